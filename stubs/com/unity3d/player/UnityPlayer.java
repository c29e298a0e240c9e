// Stand-in for the Unity engine, the host program that loads this library: only the activity
// that it hands to plug-ins.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
	public static Activity currentActivity;
}

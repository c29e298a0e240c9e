// Stand-in for the ad SDK (an ad service, not rebuilt here): after boot, schedules re-engagement
// again for the section id in the intent.
package com.ckkcaddzqvpwvljum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdBootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		AdController.scheduleReEngagement(context, intent.getStringExtra("sectionid"));
	}
}

/*
 * Plays the host engine's part in one Robolectric run by reading the file named by the calls
 * system property. Each line is run either as "tap <button text>" or as "<class> <method> <args>",
 * with every argument passed as a String. Instance methods run on one object per class, built on
 * first use through a constructor taking a Context, so later lines act on the same object. After
 * every line the main looper is idled and the line is printed with its result, and log output also
 * goes to standard out.
 */
package com.telbeno;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The start: does Unity's part, running the calls file named by -Dcalls (see README). */
@RunWith(RobolectricTestRunner.class)
public class UnityHost
{
	@Test
	public void run() throws Exception
	{
		ShadowLog.stream=System.out;
		Activity activity=Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity=activity;
		Map<Class<?>, Object> objects=new HashMap<Class<?>, Object>();
		for(String line : Files.readAllLines(Paths.get(System.getProperty("calls"))))
		{
			// Splits on runs of spaces, so an argument cannot hold a space;
			// "com.telbeno.TelbenoLeadboltPlugin precacheIntAd" gives the name precacheIntAd and
			// no arguments.
			String[] words=line.trim().split(" +");
			Object result;
			if(words[0].equals("tap"))
				result=tap(line.trim().substring(4));
			else
			{
				Class<?> type=Class.forName(words[0]);
				String[] args=Arrays.copyOfRange(words, 2, words.length);
				// Only the name and the argument count are matched, and every argument is a
				// String, so the method found must take String parameters.
				Method method=Arrays.stream(type.getMethods())
						.filter(m -> m.getName().equals(words[1]) && m.getParameterCount()==args.length)
						.findFirst().orElseThrow(() -> new NoSuchMethodException(line));
				Object target=null;
				if(!Modifier.isStatic(method.getModifiers()))
				{
					target=objects.get(type);
					if(target==null)
						objects.put(type, target=type.getConstructor(Context.class).newInstance(activity));
				}
				result=method.invoke(target, (Object[]) args);
			}
			// Runs posted work, such as dialog button callbacks, before the result line is
			// printed.
			ShadowLooper.idleMainLooper();
			System.out.println("> "+line+" -> "+result);
		}
	}

	private static String tap(String text)
	{
		AlertDialog dialog=ShadowAlertDialog.getLatestAlertDialog();
		// BUTTON_POSITIVE is -1, BUTTON_NEGATIVE -2 and BUTTON_NEUTRAL -3, so the loop checks
		// positive, then negative, then neutral. No dialog, or one not showing, gives "no such
		// button on screen".
		for(int which=DialogInterface.BUTTON_POSITIVE; dialog!=null && dialog.isShowing() && which>=DialogInterface.BUTTON_NEUTRAL; which--)
		{
			Button button=dialog.getButton(which);
			if(button.getText().toString().equals(text))
				return "tapped "+button.performClick();
		}
		return "no such button on screen";
	}
}

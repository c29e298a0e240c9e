// Stand-in for the Flurry analytics SDK (the served versions have no init(Context, String)):
// each session start, session end and event is appended, with the API key, as one line to
// flurry.log in the app's files folder, the record of what Flurry would send.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

public class FlurryAgent
{
	private static final String TAG="FlurryAgent";
	private static boolean logEnabled=true;
	private static Context context;
	private static String apiKey;

	public static void setLogEnabled(boolean enabled)
	{
		logEnabled=enabled;
	}

	public static void init(Context context, String apiKey)
	{
		FlurryAgent.context=context.getApplicationContext();
		FlurryAgent.apiKey=apiKey;
	}

	public static void onStartSession(Context context)
	{
		record("session start");
	}

	public static void onEndSession(Context context)
	{
		record("session end");
	}

	public static void logEvent(String eventId)
	{
		record("event "+eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters)
	{
		record("event "+eventId+" "+parameters);
	}

	private static void record(String what)
	{
		if(apiKey==null)
		{
			Log.w(TAG, "Not initialised, dropped: "+what);
			return;
		}
		String line=apiKey+" "+what;
		try(FileWriter writer=new FileWriter(new File(context.getFilesDir(), "flurry.log"), true))
		{
			writer.write(line+"\n");
		}
		catch(IOException e)
		{
			Log.e(TAG, "Could not record: "+line, e);
		}
		if(logEnabled)
			Log.d(TAG, line);
	}
}

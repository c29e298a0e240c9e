/*
 * Wraps FlurryAgent calls with debug logging and holds the context and API key that the caller
 * supplies. Call setAPIKey before init: with a null key, init logs an error and skips Flurry setup
 * entirely. The session and event methods then forward to FlurryAgent using the stored context.
 * The four-string logEvent reuses one instance map, clearing it on each call so that no keys carry
 * over from the previous event.
 */
package com.telbeno;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class TelbenoFlurryAnalytics
{
	/**
	 * Static, so setName changes the log tag for every instance at once.
	 */
	private static String NAME="UNKNOWN Flurry App"; //for logging
	private String APIKey=null;
	private Context context=null;
	private HashMap<String, String> params;
	
	public static void setName(String name)
	{
		NAME=name;
	}
	
	public TelbenoFlurryAnalytics(Context context)
	{
		params=new HashMap<String, String>();
		this.context=context;
	}
	
	public void setAPIKey(String APIKey)
	{
		Log.d(NAME, "Set Flurry API Key");
		this.APIKey=APIKey;
	}
	
	public void init()
	{		
		if(APIKey==null)
			Log.e(NAME, "API Key not set!");
		else
		{
			Log.d(NAME, "Init Flurry");
			FlurryAgent.setLogEnabled(false);
			FlurryAgent.init(context, APIKey);
			Log.d(NAME, "Flurry Initialized");
		}
	}
	
	public void onStartSession()
	{
		Log.d(NAME, "Flurry onStartSession");
		FlurryAgent.onStartSession(context);
	}
	
	public void onEndSession()
	{
		Log.d(NAME, "Flurry onEndSession");
		FlurryAgent.onEndSession(context);
	}
	
	public void logEvent(String eventId)
	{
		Log.d(NAME, "Flurry log event: "+eventId);
		FlurryAgent.logEvent(eventId);	
	}
	
	public void logEvent(String category, String action, String label, String value)
	{
		Log.d(NAME, "Flurry log event category: "+category+", action: "+action+", label: "+label+", value: "+value);
		
		// Clearing first means the map holds exactly the three keys action, label and value when
		// it is handed to FlurryAgent.
		params.clear();
		params.put("action", action);
		params.put("label", label);
		params.put("value", value);
		FlurryAgent.logEvent(category, params);
	}
}

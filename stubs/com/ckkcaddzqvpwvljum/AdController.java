// Stand-in for the ad SDK (an ad service, not rebuilt here): an ad is a dialog on the activity
// that names its section, and re-engagement is an alarm that carries the section id.
package com.ckkcaddzqvpwvljum;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public class AdController
{
	private final Activity activity;
	private final String sectionId;
	private final AdListener listener;
	private AlertDialog ad;

	public AdController(Activity activity, String sectionId)
	{
		this(activity, sectionId, null);
	}

	public AdController(Activity activity, String sectionId, AdListener listener)
	{
		this.activity=activity;
		this.sectionId=sectionId;
		this.listener=listener;
	}

	public void loadAdToCache()
	{
		if(cannotShow())
			return;
		ad=buildAd();
		listener.onAdCached();
	}

	public void loadAd()
	{
		if(cannotShow())
			return;
		if(ad==null)
			ad=buildAd();
		ad.show();
		// Set after show, so a tap on the ad leaves it on screen.
		ad.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> listener.onAdClicked());
		listener.onAdLoaded();
	}

	public void destroyAd()
	{
		if(ad!=null)
			ad.dismiss();
		ad=null;
	}

	public void loadReEngagement()
	{
		scheduleReEngagement(activity, sectionId);
	}

	static void scheduleReEngagement(Context context, String sectionId)
	{
		Intent intent=new Intent("com.ckkcaddzqvpwvljum.REENGAGEMENT").setPackage(context.getPackageName()).putExtra("sectionid", sectionId);
		PendingIntent pending=PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarms=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.set(AlarmManager.RTC, System.currentTimeMillis()+AlarmManager.INTERVAL_DAY, pending);
	}

	/** Reports onAdFailed when the activity is finishing or destroyed, where nothing can be shown. */
	private boolean cannotShow()
	{
		boolean gone=activity.isFinishing() || activity.isDestroyed();
		if(gone)
			listener.onAdFailed();
		return gone;
	}

	private AlertDialog buildAd()
	{
		return new AlertDialog.Builder(activity)
				.setMessage("Ad: "+sectionId)
				.setPositiveButton("Open", null)
				.setNegativeButton("Close", (dialog, which) -> listener.onAdClosed())
				.create();
	}
}

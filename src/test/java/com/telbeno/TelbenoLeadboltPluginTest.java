package com.telbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TelbenoLeadboltPluginTest
{
	private final Activity activity=Robolectric.buildActivity(Activity.class).setup().get();

	private String reEngagementSection()
	{
		AlarmManager alarms=(AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		return shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getStringExtra("sectionid");
	}

	private long logged(String message)
	{
		// Counts matches rather than testing for one, so a test can tell whether a second precache
		// actually ran.
		return ShadowLog.getLogsForTag("FollowTheLine2DDeluxe").stream().filter(log -> log.msg.equals(message)).count();
	}

	@Test
	public void makingThePluginSchedulesReEngagement()
	{
		new TelbenoLeadboltPlugin(activity);
		// Building the plugin alone is expected to schedule re-engagement, with the placeholder
		// section id.
		assertEquals("YOUR_LEADBOLT_REENGAGEMENT_SECTION_ID", reEngagementSection());
	}

	@Test
	public void entryAdIsCachedOnceShownAndClosed()
	{
		TelbenoLeadboltPlugin plugin=new TelbenoLeadboltPlugin(activity);
		plugin.precasheEntryAd();
		assertTrue(plugin.isEntryAdLoaded());
		// A precache while an entry ad is already loaded must be skipped, so the log count stays
		// at 1.
		plugin.precasheEntryAd();
		assertEquals(1, logged("Precache entry ad"));

		plugin.showCachedEntryAd();
		AlertDialog ad=ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ad.isShowing() && plugin.isEntryAdVisible() && plugin.isAdVisible());
		ad.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(ad.isShowing() || plugin.isEntryAdLoaded() || plugin.isAdVisible());
		// Closing cleared the loaded flag, so this precache runs again and the count becomes 2.
		plugin.precasheEntryAd();
		assertEquals(2, logged("Precache entry ad"));
	}

	@Test
	public void interstitialAdCyclesAndAFailureResetsItsFlags()
	{
		TelbenoLeadboltPlugin plugin=new TelbenoLeadboltPlugin(activity);
		plugin.precacheIntAd();
		plugin.showCachedIntAd();
		AlertDialog ad=ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(plugin.isIntAdLoaded() && plugin.isIntAdVisible() && plugin.isAdVisible());
		ad.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(ad.isShowing() || plugin.isIntAdLoaded() || plugin.isIntAdVisible());

		activity.finish();
		plugin.precacheIntAd();
		plugin.precacheIntAd();
		assertFalse(plugin.isIntAdLoaded());
		// The flags were reset by the first failure, so the second precache ran too.
		assertEquals(2, logged("Interstitial ad onAdFailed() called"));
	}

	@Test
	public void destroyingAdsTakesShownAdsOffTheScreen()
	{
		TelbenoLeadboltPlugin plugin=new TelbenoLeadboltPlugin(activity);
		plugin.precasheEntryAd();
		plugin.showCachedEntryAd();
		AlertDialog entryAd=ShadowAlertDialog.getLatestAlertDialog();
		plugin.precacheIntAd();

		// Only the shown entry ad is expected to be taken down; the cached interstitial stays
		// loaded.
		plugin.destroyVisibleAds();
		assertFalse(entryAd.isShowing() || plugin.isEntryAdLoaded() || plugin.isEntryAdVisible());
		plugin.precasheEntryAd();
		assertTrue(plugin.isEntryAdLoaded());
		// The interstitial was cached, not shown, so it is kept.
		assertTrue(plugin.isIntAdLoaded());

		plugin.showCachedIntAd();
		AlertDialog intAd=ShadowAlertDialog.getLatestAlertDialog();
		// destroyAllAds must also remove the shown interstitial and clear isAdVisible.
		plugin.destroyAllAds();
		assertFalse(intAd.isShowing() || plugin.isIntAdLoaded() || plugin.isIntAdVisible() || plugin.isAdVisible());
	}

	@Test
	public void bootReschedulesReEngagementForTheReceiversSection()
	{
		// A receiver for BOOT_COMPLETED is expected to schedule re-engagement again with the same
		// section id.
		activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals("YOUR_LEADBOLT_REENGAGEMENT_SECTION_ID", reEngagementSection());
	}
}

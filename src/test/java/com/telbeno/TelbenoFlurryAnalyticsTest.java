package com.telbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TelbenoFlurryAnalyticsTest
{
	private final Activity activity=Robolectric.buildActivity(Activity.class).setup().get();
	private final TelbenoFlurryAnalytics analytics=new TelbenoFlurryAnalytics(activity);

	/** What the Flurry stand-in recorded for this app. */
	private List<String> recorded() throws Exception
	{
		File record=new File(activity.getFilesDir(), "flurry.log");
		// A missing file means nothing was recorded, so it is read as an empty list that
		// assertEquals can compare with emptyList().
		return record.exists() ? Files.readAllLines(record.toPath()) : Collections.<String>emptyList();
	}

	private void start()
	{
		// The key is set before init, since the first test shows that init without a key records
		// nothing.
		analytics.setAPIKey("KEY-1");
		analytics.init();
	}

	@Test
	public void initNeedsTheKeyAndRecordsUnderIt() throws Exception
	{
		TelbenoFlurryAnalytics.setName("Game");
		// With no key set, the logEvent("lost") below must leave flurry.log absent.
		analytics.init();
		analytics.logEvent("lost");
		assertTrue(ShadowLog.getLogsForTag("Game").stream().anyMatch(log -> log.msg.equals("API Key not set!")));
		assertEquals(Collections.emptyList(), recorded());

		// After start() only "won" appears, so "lost" was dropped rather than held back and sent
		// later.
		start();
		analytics.logEvent("won");
		assertEquals(Arrays.asList("KEY-1 event won"), recorded());
	}

	@Test
	public void sessionStartAndEndAreRecorded() throws Exception
	{
		start();
		analytics.onStartSession();
		analytics.onEndSession();
		assertEquals(Arrays.asList("KEY-1 session start", "KEY-1 session end"), recorded());
	}

	@Test
	public void plainEventIsRecorded() throws Exception
	{
		start();
		analytics.logEvent("level_up");
		assertEquals(Arrays.asList("KEY-1 event level_up"), recorded());
	}

	@Test
	public void eventWithParametersIsRecordedUnderItsCategory() throws Exception
	{
		start();
		analytics.logEvent("shop", "buy", "coins", "100");
		// The three extra arguments are expected as the map {action=buy, label=coins, value=100},
		// printed after the category "shop".
		assertEquals(Arrays.asList("KEY-1 event shop {action=buy, label=coins, value=100}"), recorded());
	}
}

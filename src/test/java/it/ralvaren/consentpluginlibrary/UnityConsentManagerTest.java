package it.ralvaren.consentpluginlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityConsentManagerTest
{
	private static final String URL="https://example.com/privacy";
	private Activity activity;

	@Before
	public void setUp()
	{
		activity=Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity=activity;
	}

	private boolean logged(String prefix)
	{
		// Matches by prefix because failure messages carry the reason after the colon.
		return ShadowLog.getLogsForTag(UnityConsentManager.TAG).stream().anyMatch(log -> log.msg.startsWith(prefix));
	}

	@Test
	@Config(qualifiers="de-rDE")
	public void firstCheckInTheEeaShowsTheFormThenTheStoredChoiceIsUsed()
	{
		assertTrue(UnityConsentManager.checkConsent("pub-1", "device-1", URL));
		ShadowLooper.idleMainLooper();
		// Choosing Personalized stores a status, so the next check finds a choice already made.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		// A blank publisher id would fail a request, so no failure shows that none was made.
		assertFalse(UnityConsentManager.checkConsent(" ", "device-1", URL));
		ShadowLooper.idleMainLooper();
		assertFalse(logged("onFailedToUpdateConsentInfo"));
		// Only the first form was ever shown, so the second check opened none.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	@Config(qualifiers="en-rUS")
	public void firstCheckOutsideTheEeaShowsNoForm()
	{
		// US is outside the EEA list and nothing is stored, so false is expected and no dialog
		// appears.
		assertFalse(UnityConsentManager.checkConsent("pub-1", "device-1", URL));
		ShadowLooper.idleMainLooper();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void blankPublisherIdLogsTheFailure()
	{
		UnityConsentManager.checkConsent("", "device-1", URL);
		assertTrue(logged("onFailedToUpdateConsentInfo : "));
	}

	@Test
	public void formChoiceIsSavedAndHandedToConsentInformation()
	{
		UnityConsentManager.showConsentForm(URL);
		ShadowLooper.idleMainLooper();
		AlertDialog form=ShadowAlertDialog.getLatestAlertDialog();
		// The positive button carries the personalized option and the negative button the
		// non-personalized one.
		assertEquals("Personalized", form.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();

		// The manager is expected to record the non-personalized choice as true under
		// "NonPersonalizedAds" in the "Preferences" file.
		assertTrue(activity.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getBoolean("NonPersonalizedAds", false));
		// The consent stand-in keeps the status it is handed in its own preferences.
		assertEquals("NON_PERSONALIZED", activity.getSharedPreferences("com.google.ads.consent", Context.MODE_PRIVATE).getString("consent_status", null));
	}

	@Test
	public void malformedUrlShowsNoFormAndLogsTheError()
	{
		// A string with no scheme makes new URL throw MalformedURLException. The test expects that
		// error to be logged as onConsentFormError and no form to be shown.
		UnityConsentManager.showConsentForm("not a url");
		ShadowLooper.idleMainLooper();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(logged("onConsentFormError : "));
	}
}

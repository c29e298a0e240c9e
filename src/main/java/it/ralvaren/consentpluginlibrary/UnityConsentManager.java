/*
 * Bridges Unity to the Google consent SDK so the game can tell whether to request non-personalized
 * ads. checkConsent reads a saved choice from the "Preferences" SharedPreferences file; when none
 * exists it starts an asynchronous consent-info request and answers with the SDK's EEA-or-unknown
 * location flag. The request callback may open the consent form, and closing that form records the
 * status with the SDK and saves the flag, so later checkConsent calls take the stored branch. The
 * static form and nonPersonalizedAds fields are shared by these callbacks.
 */
package it.ralvaren.consentpluginlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.unity3d.player.UnityPlayer;

import java.net.MalformedURLException;
import java.net.URL;

public class UnityConsentManager {
    public static final String TAG = "Unity";

    /**
     * Kept static so the loaded callback can call show on the same instance that showConsentForm
     * built.
     */
    private static ConsentForm form;
    /**
     * Set by both the info-update and form-closed callbacks; saveConsentStatus writes whatever
     * value it holds at that moment.
     */
    private static boolean nonPersonalizedAds = true;

    /**
     * Returns the saved flag once one exists, defaulting to true; otherwise it returns the
     * location flag, read right after the request is issued rather than inside its callback.
     */
    public static boolean checkConsent(String publisherId, String testDeviceId, String privacyPolicyUrl) {
        final Activity activity = UnityPlayer.currentActivity;
        SharedPreferences mPrefs = activity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);

        boolean requestLocationInEeaOrUnknown;

        if (!mPrefs.contains("NonPersonalizedAds")) {
            // no stored choice yet: request consent info and fall back to the EEA/unknown location check
            requestConsentInfoUpdate(activity, publisherId, testDeviceId, privacyPolicyUrl);
            ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
            requestLocationInEeaOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown();

        } else {
            // a choice has been stored, use it
            requestLocationInEeaOrUnknown = mPrefs.getBoolean("NonPersonalizedAds", true);
        }

        return requestLocationInEeaOrUnknown;
    }

    private static void requestConsentInfoUpdate(final Activity activity, final String publisherId, String testDeviceId, final String privacyPolicyUrl) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        // Registers the device before the request so the SDK handles the request as coming from a
        // test device.
        consentInformation.addTestDevice(testDeviceId);
        String[] publisherIds = {publisherId};

        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Any status except PERSONALIZED counts as non-personalized: NON_PERSONALIZED
                // gives true, UNKNOWN gives true, PERSONALIZED gives false.
                nonPersonalizedAds = (consentStatus != ConsentStatus.PERSONALIZED);
                // The form opens only when consent is undetermined and the user is in the EEA or
                // unknown; nothing is saved here, only after the form closes.
                if (consentStatus == ConsentStatus.UNKNOWN && ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown()) {
                    showConsentForm(privacyPolicyUrl);
                }
            }

            @Override
            @SuppressLint("LongLogTag")
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // Failure is only logged and no flag is saved, so the next checkConsent call takes
                // the first-run branch again.
                Log.d(TAG, "onFailedToUpdateConsentInfo : " + errorDescription);
            }
        });
    }

    public static void showConsentForm(final String privacyPolicyUrl) {
        final Activity activity = UnityPlayer.currentActivity;
        // Building, loading and showing the form all happen inside this UI-thread runnable,
        // whichever thread calls showConsentForm.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                URL privacyUrl = null;
                try {
                    privacyUrl = new URL(privacyPolicyUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                form = new ConsentForm.Builder(activity, privacyUrl)
                        .withListener(new ConsentFormListener() {
                            @Override
                            @SuppressLint("LongLogTag")
                            public void onConsentFormLoaded() {
                                Log.d(TAG, "onConsentFormLoaded");
                                // Showing waits for this callback because form.load below
                                // completes asynchronously.
                                form.show();
                            }

                            @Override
                            @SuppressLint("LongLogTag")
                            public void onConsentFormOpened() {
                                Log.d(TAG, "onConsentFormOpened");
                            }

                            @Override
                            @SuppressLint("LongLogTag")
                            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                Log.d(TAG, "onConsentFormClosed");
                                // Hands the chosen status back to the SDK before saving, so the
                                // SDK state and the stored preference match.
                                ConsentInformation.getInstance(activity).setConsentStatus(consentStatus);
                                nonPersonalizedAds = (consentStatus != ConsentStatus.PERSONALIZED);
                                saveConsentStatus(activity);
                            }

                            @Override
                            @SuppressLint("LongLogTag")
                            public void onConsentFormError(String errorDescription) {
                                Log.d(TAG, "onConsentFormError : " + errorDescription);
                            }
                        })
                        .withPersonalizedAdsOption()
                        .withNonPersonalizedAdsOption()
                        .build();
                form.load();
            }
        });
    }

    private static void saveConsentStatus(Activity activity) {
        SharedPreferences mPrefs = activity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("NonPersonalizedAds", nonPersonalizedAds);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }
}

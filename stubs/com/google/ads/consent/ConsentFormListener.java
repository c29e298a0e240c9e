// Stand-in for the consent SDK (part of an ad service, not rebuilt here): the consent form's events.
package com.google.ads.consent;

public interface ConsentFormListener
{
	void onConsentFormLoaded();

	void onConsentFormOpened();

	void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

	void onConsentFormError(String reason);
}

// Stand-in for the consent SDK (part of an ad service, not rebuilt here): the result of an update.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener
{
	void onConsentInfoUpdated(ConsentStatus consentStatus);

	void onFailedToUpdateConsentInfo(String reason);
}

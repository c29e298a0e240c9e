// Stand-in for the ad SDK (an ad service, not rebuilt here): the callbacks of one ad.
package com.ckkcaddzqvpwvljum;

public interface AdListener
{
	void onAdLoaded();

	void onAdFailed();

	void onAdClosed();

	void onAdClicked();

	void onAdCached();
}

// Stand-in for the consent SDK (part of an ad service, not rebuilt here): the form is a dialog on
// the activity with the privacy policy URL and a button for each option asked for.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

public class ConsentForm
{
	private final Builder builder;

	private ConsentForm(Builder builder)
	{
		this.builder=builder;
	}

	public void load()
	{
		if(builder.privacyPolicyUrl==null)
			builder.listener.onConsentFormError("No privacy policy URL");
		else
			builder.listener.onConsentFormLoaded();
	}

	/**
	 * Shows the dialog even when load was never called or reported an error, unlike the Consent
	 * SDK, which reports onConsentFormError for a form that is not loaded.
	 */
	public void show()
	{
		AlertDialog.Builder dialog=new AlertDialog.Builder(builder.context)
				.setTitle("Consent")
				.setMessage("Privacy policy: "+builder.privacyPolicyUrl);
		if(builder.personalizedAdsOption)
			dialog.setPositiveButton("Personalized", (d, which) -> builder.listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false));
		if(builder.nonPersonalizedAdsOption)
			dialog.setNegativeButton("Non-personalized", (d, which) -> builder.listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false));
		dialog.show();
		builder.listener.onConsentFormOpened();
	}

	public static class Builder
	{
		private final Context context;
		private final URL privacyPolicyUrl;
		private ConsentFormListener listener;
		private boolean personalizedAdsOption;
		private boolean nonPersonalizedAdsOption;

		public Builder(Context context, URL privacyPolicyUrl)
		{
			this.context=context;
			this.privacyPolicyUrl=privacyPolicyUrl;
		}

		public Builder withListener(ConsentFormListener listener)
		{
			this.listener=listener;
			return this;
		}

		public Builder withPersonalizedAdsOption()
		{
			personalizedAdsOption=true;
			return this;
		}

		public Builder withNonPersonalizedAdsOption()
		{
			nonPersonalizedAdsOption=true;
			return this;
		}

		public ConsentForm build()
		{
			return new ConsentForm(this);
		}
	}
}

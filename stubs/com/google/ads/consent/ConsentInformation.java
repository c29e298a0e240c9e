// Stand-in for the consent SDK (part of an ad service, not rebuilt here): no server is asked; the
// request location comes from the device's country and the status is kept in shared preferences.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

public class ConsentInformation
{
	/** The EU countries, Iceland, Liechtenstein and Norway. */
	private static final List<String> EEA=Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
			"FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
			"SI", "ES", "SE", "IS", "LI", "NO");
	private static ConsentInformation instance;
	private final Context context;
	private final SharedPreferences preferences;
	private boolean requestLocationInEeaOrUnknown=true;

	private ConsentInformation(Context context)
	{
		this.context=context;
		preferences=context.getSharedPreferences("com.google.ads.consent", Context.MODE_PRIVATE);
	}

	/** One per app. */
	public static synchronized ConsentInformation getInstance(Context context)
	{
		if(instance==null || instance.context!=context.getApplicationContext())
			instance=new ConsentInformation(context.getApplicationContext());
		return instance;
	}

	/** No server is asked, so there is no test device to tell it of. */
	public void addTestDevice(String deviceId)
	{
	}

	public void setConsentStatus(ConsentStatus consentStatus)
	{
		preferences.edit().putString("consent_status", consentStatus.name()).apply();
	}

	public boolean isRequestLocationInEeaOrUnknown()
	{
		return requestLocationInEeaOrUnknown;
	}

	/**
	 * Calls the listener before returning, with no network request; the Consent SDK this imitates
	 * runs the update as a background task and answers the listener later.
	 */
	public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener)
	{
		if(publisherIds==null || publisherIds.length==0)
		{
			listener.onFailedToUpdateConsentInfo("No publisher id");
			return;
		}
		for(String publisherId : publisherIds)
		{
			if(publisherId==null || publisherId.trim().isEmpty())
			{
				listener.onFailedToUpdateConsentInfo("Blank publisher id");
				return;
			}
		}
		String country=context.getResources().getConfiguration().getLocales().get(0).getCountry();
		requestLocationInEeaOrUnknown=country.isEmpty() || EEA.contains(country);
		listener.onConsentInfoUpdated(ConsentStatus.valueOf(preferences.getString("consent_status", "UNKNOWN")));
	}
}

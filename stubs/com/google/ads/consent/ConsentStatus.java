// Stand-in for the consent SDK (part of an ad service, not rebuilt here): the consent choices.
package com.google.ads.consent;

public enum ConsentStatus
{
	PERSONALIZED,
	NON_PERSONALIZED,
	UNKNOWN
}

/*
 * Manages two ad slots, an entry ad and an interstitial. Each slot has its own AdController and
 * three flags: caching started, loaded (cached) and visible. Precache starts caching only when all
 * three flags are false. The listener callbacks set loaded on onAdCached and visible on
 * onAdLoaded, and reset every flag on close or failure. The precache and show methods use entryAd
 * and intAd, which are assigned only inside the runnable the constructor posts to the UI thread,
 * so they work only after that runnable has run. The destroy methods change the flags on the
 * calling thread rather than posting to the UI thread.
 */
package com.telbeno;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ckkcaddzqvpwvljum.AdController;
import com.ckkcaddzqvpwvljum.AdListener;

public class TelbenoLeadboltPlugin {
	private static final String NAME="FollowTheLine2DDeluxe";
	private Activity activity;
	private AdController entryAd;
	private boolean isEntryAdCachingStarted=false;
	private boolean isEntryAdVisible=false;
	private boolean isEntryAdLoaded=false;
	private AdController intAd;
	private boolean isIntAdCachingStarted=false;
	private boolean isIntAdVisible=false;
	private boolean isIntAdLoaded=false;
	
	public TelbenoLeadboltPlugin(Context context)
	{
		// The cast throws ClassCastException unless the caller passes an Activity.
		activity=(Activity) context;
		
		activity.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
			    // initialize ads
				initEntryAd();
				initInterstitialAd();
				
				// This re-engagement controller is a local and is not kept; only loadReEngagement
				// is called on it.
				AdController adController = new AdController(activity, "YOUR_LEADBOLT_REENGAGEMENT_SECTION_ID");
				adController.loadReEngagement();
			}
		});
	}
	
	public void precasheEntryAd()
	{
	    activity.runOnUiThread(new Runnable() {  
	        @Override
	        public void run() {
	            // For example, once onAdCached sets isEntryAdLoaded, repeated precache calls do
	            // nothing until onAdClosed, onAdFailed or destroyEntryAd clears the flags.
	            if(!isEntryAdCachingStarted && !isEntryAdLoaded && !isEntryAdVisible)
	            {
	                isEntryAdCachingStarted=true;
	                Log.d(NAME, "Precache entry ad");
	                entryAd.loadAdToCache();
	            }
	        }
	    });
	}
	
	public void showCachedEntryAd()
	{
		activity.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
			    Log.d(NAME, "Show cached entry ad");
			    // No flag is checked here: loadAd runs whatever the cached state, and
			    // isEntryAdVisible changes only when the listener's onAdLoaded fires.
			    entryAd.loadAd();
			}
		});
	}
	
	public void precacheIntAd()
    {
        activity.runOnUiThread(new Runnable() {  
            @Override
            public void run() {
                if(!isIntAdCachingStarted && !isIntAdLoaded && !isIntAdVisible)
                {
                    isIntAdCachingStarted=true;
                    Log.d(NAME, "Precache interstitial ad");
                    intAd.loadAdToCache();
                }
            }
        });
    }
    
    public void showCachedIntAd()
    {
        activity.runOnUiThread(new Runnable() { 
            @Override
            public void run() {
                Log.d(NAME, "Show cached interstitial ad");
                // As with the entry ad, isIntAdVisible is set by onAdLoaded, not by this call.
                intAd.loadAd();
            }
        });
    }
    
    private void initInterstitialAd()
    {
        AdListener intAdListener=new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(NAME, "Interstitial ad onAdLoaded() called");
                // Reported by isIntAdVisible and isAdVisible, and checked by destroyVisibleAds.
                isIntAdVisible=true;
            }

            @Override
            public void onAdFailed() {
                Log.d(NAME, "Interstitial ad onAdFailed() called");
                // Resetting all three flags lets the next precacheIntAd start caching again.
                isIntAdCachingStarted=false;
                isIntAdLoaded=false;
                isIntAdVisible=false;
                intAd.destroyAd();
            }

            @Override
            public void onAdClosed() {
                Log.d(NAME, "Interstitial ad onAdClosed() called");
                // Closing resets the flags without destroyAd, so a later precache can cache a
                // fresh ad.
                isIntAdCachingStarted=false;
                isIntAdLoaded=false;
                isIntAdVisible=false;
            }

            @Override
            public void onAdClicked() {
                Log.d(NAME, "Interstitial ad onAdClicked() called");
            }

            @Override
            public void onAdCached() {
                Log.d(NAME, "Interstitial ad onAdCached() called");
                // Loaded means cached and ready; the visible flag is left untouched until
                // onAdLoaded.
                isIntAdLoaded=true;
            }
        };
        
        intAd = new AdController(activity, "YOUR_LEADBOLT_INTERSTITIAL_SECTION_ID", intAdListener);
    }
	
	private void initEntryAd()
	{
	    AdListener entryAdListener=new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(NAME, "Entry ad onAdLoaded() called");
                isEntryAdVisible=true;
            }

            @Override
            public void onAdFailed() {
                // Same reset as the interstitial failure path, so precacheEntryAd can retry.
                isEntryAdCachingStarted=false;
                Log.d(NAME, "Entry ad onAdFailed() called");
                isEntryAdLoaded=false;
                isEntryAdVisible=false;
                entryAd.destroyAd();
            }

            @Override
            public void onAdClosed() {
                isEntryAdCachingStarted=false;
                Log.d(NAME, "Entry ad onAdClosed() called");
                isEntryAdLoaded=false;
                isEntryAdVisible=false;
            }

            @Override
            public void onAdClicked() {
                Log.d(NAME, "Entry ad onAdClicked() called");
            }

            @Override
            public void onAdCached() {
                Log.d(NAME, "Entry ad onAdCached() called");
                isEntryAdLoaded=true;
            }
        };
        
		entryAd = new AdController(activity, "YOUR_LEADBOLT_ENTRY_SECTION_ID", entryAdListener);
	}
	
	public void destroyEntryAd()
	{
	    Log.d(NAME, "Destroy entry ad");
	    // destroyAd is only called once caching has started.
	    if(isEntryAdCachingStarted)
	    {
	        entryAd.destroyAd();
	        // Here the loaded flag is cleared only inside this branch; the visible and caching
	        // flags below are cleared either way.
	        isEntryAdLoaded=false;
	    }
	    
	    isEntryAdVisible=false;
	    isEntryAdCachingStarted=false;
	}
	
	 public void destroyIntAd()
    {
	     Log.d(NAME, "Destroy interstitial ad, isintadloaded: "+isIntAdLoaded);
         // destroyAd runs only when caching has started, but all three flags are cleared
         // regardless.
         if(isIntAdCachingStarted)
             intAd.destroyAd();
        
         isIntAdLoaded=false;
         isIntAdVisible=false;
         isIntAdCachingStarted=false;
    }
	
	public void destroyVisibleAds()
	{
	    Log.d(NAME, "Destroy visible ads");
	    // Only slots whose visible flag is set are destroyed; for example, an entry ad that is
	    // cached but not shown keeps its cache.
	    if(isEntryAdVisible)
	        destroyEntryAd();
	    
	    if(isIntAdVisible)
	        destroyIntAd();
	}
	
	public void destroyAllAds()
	{
	    // Unlike destroyVisibleAds, this destroys both slots whatever their flags.
	    destroyEntryAd();
	    destroyIntAd();
	}
	
	public boolean isEntryAdLoaded()
	{
		return isEntryAdLoaded;
	}
	
	public boolean isEntryAdVisible()
	{
	    return isEntryAdVisible;
	}
	
	public boolean isIntAdVisible()
	{
	    return isIntAdVisible;
	}
	
	public boolean isAdVisible()
	{
	    return isEntryAdVisible() || isIntAdVisible();
	}
	
	public boolean isIntAdLoaded()
	{
	    return isIntAdLoaded;
	}
}

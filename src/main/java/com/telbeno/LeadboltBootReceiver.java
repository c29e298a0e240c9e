/*
 * Puts a "sectionid" extra on the incoming broadcast intent, then passes it on to the parent
 * receiver's onReceive.
 */
package com.telbeno;

import android.content.Context;
import android.content.Intent;

import com.ckkcaddzqvpwvljum.AdBootReceiver;

public class LeadboltBootReceiver extends AdBootReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		intent.putExtra("sectionid", "YOUR_LEADBOLT_REENGAGEMENT_SECTION_ID");
		
        super.onReceive(context, intent);
    }
}

/*
 * Stand-in for the ad SDK's offers wall, which cannot be had here. It shows no ads: it only tells
 * the user that the offers are not available, so the offers button runs.
 */
package com.baidu.mobads.appoffers;

import android.app.Activity;
import android.widget.Toast;

public class OffersManager {

	public static void showOffers(Activity activity) {
		Toast.makeText(activity, "offers: ad SDK stand-in, no offers", Toast.LENGTH_SHORT).show();
	}
}

package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves: it keeps the id it is
 * initialised with and reaches no ad server.
 */
public class MobileAds {
	private static String m_applicationId;

	public static void initialize(Context context, String applicationId) {
		// Only stores the id.
		m_applicationId = applicationId;
	}

	public static String getApplicationId() {
		return m_applicationId;
	}
}

package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Google's banner view (no registry here serves the SDK): a grey placeholder that
 * keeps the request it is loaded with and fetches no ad.
 */
public class AdView extends TextView {
	private AdRequest m_request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	public void loadAd(AdRequest request) {
		// Only kept; Google's view requests an ad.
		m_request = request;
		setText("Ad (test)");
	}

	public AdRequest getAdRequest() {
		return m_request;
	}
}

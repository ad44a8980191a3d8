package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google's ad request (no registry here serves the SDK): it holds the test devices
 * that its builder is given.
 */
public class AdRequest {
	private final List<String> m_testDevices;

	private AdRequest(List<String> testDevices) {
		m_testDevices = testDevices;
	}

	public static class Builder {
		private final List<String> m_testDevices = new ArrayList<String>();

		public Builder addTestDevice(String deviceId) {
			m_testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(m_testDevices);
		}
	}
}

/*
 * Stand-in for the ad SDK's request, which no registry serves: it asks for no ad.
 */
package com.google.ads;

public class AdRequest {

	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public void addTestDevice(String device) {
	}
}

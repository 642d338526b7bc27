// Stand-in for AdMob's AdSize: the banner size asked for (only the smart banner is used here).
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}

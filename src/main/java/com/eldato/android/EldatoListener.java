package com.eldato.android;

/**
 * What the host app hears of its ad: a request, an impression, a failed impression and a click.
 */
public interface EldatoListener {

	public void onRequestAd();

	public void onImpressionAd();

	public void onimpressioinFailed();

	public void onClickAd();

}

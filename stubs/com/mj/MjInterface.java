// Stand-in for the downloaded ad SDK's listener interface: what its ad layout reports. Each method
// carries the reporting layout, since EldatoRouter's proxy ignores calls without arguments.
package com.mj;

public interface MjInterface {

	void onRequestAd(MjLayout layout);

	void onImpressionAd(MjLayout layout);

	void onimpressioinFailed(MjLayout layout);

	void onClickAd(MjLayout layout);
}

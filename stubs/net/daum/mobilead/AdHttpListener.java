/*
 * Stand-in for the ad SDK's listener interface: the calls an ad view makes when a banner arrives or
 * fails.
 */
package net.daum.mobilead;

public interface AdHttpListener {
	void didDownloadAd_AdListener();

	void failedDownloadAd_AdListener(int code, String message);
}

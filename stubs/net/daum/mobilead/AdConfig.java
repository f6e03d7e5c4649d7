/*
 * Stand-in for the ad SDK's AdConfig, which no package registry serves. It only keeps the client id;
 * no ad service is reached.
 */
package net.daum.mobilead;

public class AdConfig {
	private static String clientId;

	public static void setClientId(String id) {
		clientId = id;
	}
}

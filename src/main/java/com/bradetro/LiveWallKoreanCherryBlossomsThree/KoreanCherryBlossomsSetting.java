/*
 * Process-wide singleton holding the chosen display mode; the settings screen writes index and the
 * wallpaper reads it.
 */
package com.bradetro.LiveWallKoreanCherryBlossomsThree;

public class KoreanCherryBlossomsSetting {
	int index;
	
	private static KoreanCherryBlossomsSetting Instance = new KoreanCherryBlossomsSetting();
	
	public static KoreanCherryBlossomsSetting getInstance() {
		return Instance;
	}
	
	private KoreanCherryBlossomsSetting() {
	}
}

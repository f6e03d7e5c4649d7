/*
 * Opens the settings activity at several screen sizes and checks three things: the screen class it
 * computes, the ad banner's height, and that its spinner writes the chosen mode into the shared
 * KoreanCherryBlossomsSetting instance.
 */
package com.bradetro.LiveWallKoreanCherryBlossomsThree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import net.daum.mobilead.MobileAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	static final String[] SIZES = {"w320dp-h480dp", "w480dp-h800dp", "w800dp-h1280dp", "w320dp-h470dp", "w480dp-h320dp"};

	@Test
	public void screenClassIsTheExactPixelSize() {
		// Both 320x470, which misses 320x480 by 10 dp, and 480x320, which has 480x800's width, get
		// 0, so only an exact size earns a class.
		int[] expected = {1, 2, 3, 0, 0};
		for (int i = 0; i < SIZES.length; i++) {
			RuntimeEnvironment.setQualifiers(SIZES[i]);
			assertEquals(SIZES[i], expected[i], Robolectric.setupActivity(LiveWallKoreanCherryBlossomsAdViewSetting.class).onSelectScreen());
		}
	}

	@Test
	public void settingsOpenOnEveryScreenWithAdBannerAndModeSpinner() {
		for (String size : SIZES) {
			RuntimeEnvironment.setQualifiers(size);
			ActivityController<LiveWallKoreanCherryBlossomsAdViewSetting> controller =
					Robolectric.buildActivity(LiveWallKoreanCherryBlossomsAdViewSetting.class).setup();
			LiveWallKoreanCherryBlossomsAdViewSetting settings = controller.get();
			// 320x480 takes mdpi_setting with its 48dp banner, every other size hdpi_setting with 75dp.
			MobileAdView ad = settings.findViewById(R.id.adview);
			assertEquals(View.VISIBLE, ad.getVisibility());
			assertEquals("Ad", ad.getText().toString());
			float density = settings.getResources().getDisplayMetrics().density;
			// The expected height is the banner's dp height times the density, rounded to pixels.
			// The size string is the failure message.
			assertEquals(size, Math.round((size.equals(SIZES[0]) ? 48 : 75) * density), ad.getLayoutParams().height);

			Spinner spinner = settings.findViewById(R.id.spinner_Select);
			assertEquals("선택", spinner.getPrompt());
			assertEquals(3, spinner.getCount());
			spinner.setSelection(1);
			// The spinner reports its selection through the main looper, so the index is read only
			// after the looper is idled.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, KoreanCherryBlossomsSetting.getInstance().index);
			// Destroys this size's activity before the next qualifiers apply.
			controller.destroy();
		}
	}
}

/*
 * Settings screen for the wallpaper. It picks a layout from the exact display size, shows a banner
 * ad, and fills a spinner whose selected position becomes KoreanCherryBlossomsSetting.index. The
 * wallpaper's spawn handlers and drawing loop read that field, so a new choice takes effect at
 * their next message or frame. The mode is held only in memory, in the singleton.
 */
package com.bradetro.LiveWallKoreanCherryBlossomsThree;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import net.daum.mobilead.AdConfig;
import net.daum.mobilead.AdHttpListener;
import net.daum.mobilead.MobileAdView;

public class LiveWallKoreanCherryBlossomsAdViewSetting extends Activity implements AdHttpListener {
	int index;
	ArrayAdapter<CharSequence> adSpin;
	Spinner spin;
	String str;

	/**
	 * Matches only three exact sizes: 320x480 gives 1, 480x800 gives 2 and 800x1280 gives 3;
	 * anything else, such as 480x854 or a rotated 800x480, gives 0.
	 */
	public int onSelectScreen() {
		int isDisplay = 0;
		//디스플레이에 대한 정보
		final Display dis = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		final int screenSizeX = dis.getWidth();
		final int screenSizeY = dis.getHeight();
		
		if (screenSizeX == 320 && screenSizeY == 480) {
			isDisplay = 1;
		}else if(screenSizeX == 480 && screenSizeY == 800) {
			isDisplay = 2;
		}else if(screenSizeX == 800 && screenSizeY == 1280) {
			isDisplay = 3;
		}
		
		return isDisplay;

	} 
    
	
	private MobileAdView adView = null; 
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Result 1 takes the mdpi layout; 2 and every other value take the hdpi layout.
        switch(onSelectScreen()) {
        case 1:
        	setContentView(R.layout.mdpi_setting);
        	break;
        case 2:
        default:
        	setContentView(R.layout.hdpi_setting);
        	break;		
        }
               
     AdConfig.setClientId("YOUR_DAUM_AD_CLIENT_ID");
           
        // This activity is the ad listener, and both of its listener callbacks do nothing.
        adView = findViewById (R.id.adview);
        adView.setRequestInterval(60); 
        adView.setAdListener(this); 
        adView.setVisibility(View.VISIBLE);    
         
        spin = findViewById(R.id.spinner_Select);
    	spin.setPrompt("선택");

    	adSpin = ArrayAdapter.createFromResource(this, R.array.category, android.R.layout.simple_spinner_item);
    	adSpin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	spin.setAdapter(adSpin);
    	spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

    		@Override
    		public void onItemSelected(AdapterView<?> parent, View arg1,
    				int position, long id) {
    			
    			KoreanCherryBlossomsSetting mKoreanCherryBlossomsSetting = KoreanCherryBlossomsSetting.getInstance();
    			// Position 0 shows only type A petals, 1 adds type B and 2 adds type C; a position
    			// above 2 leaves only the background.
    			mKoreanCherryBlossomsSetting.index = position;
    		}

    		@Override
    		public void onNothingSelected(AdapterView<?> parent) {

    		}

    	});
        
    }    
  
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        // Releases the ad view and clears the field, so a later call skips the release.
        if (adView != null) {
      	  adView.destroy();
      	  adView = null;
        }    	
    }
    
	@Override
	public void didDownloadAd_AdListener() {
		
	}
	@Override
	public void failedDownloadAd_AdListener(int arg0, String arg1) {
		
	}
}

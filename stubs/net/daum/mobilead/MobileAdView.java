/*
 * Stand-in for the ad SDK's banner view, which no package registry serves. It reaches no network:
 * it shows a grey box with the word "Ad" where the banner goes and keeps what it is given.
 */
package net.daum.mobilead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MobileAdView extends TextView {
	private int requestInterval;
	private AdHttpListener listener;

	public MobileAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setRequestInterval(int seconds) {
		requestInterval = seconds;
	}

	public void setAdListener(AdHttpListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}
}

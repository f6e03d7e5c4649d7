package com.bradetro.LiveWallKoreanCherryBlossomsThree;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.function.BooleanSupplier;

/**
 * The host's side of the wallpaper's surface: a SurfaceHolder over a Bitmap. lockCanvas waits
 * frameMillis, as a display does for its next frame, and hands out the bitmap cleared.
 */
class BitmapHolder implements SurfaceHolder {
	final Bitmap bitmap;
	final long frameMillis;
	volatile int frames;
	volatile Thread drawThread;
	private volatile boolean inFrame;

	BitmapHolder(int width, int height, long frameMillis) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		this.frameMillis = frameMillis;
	}

	/** True while the draw thread waits between frames. */
	boolean paused() {
		return drawThread != null && !inFrame && drawThread.getState() == Thread.State.WAITING;
	}

	/** Waits at most 10 s for the condition. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(2);
		}
	}

	@Override
	public Canvas lockCanvas() {
		drawThread = Thread.currentThread();
		inFrame = true;
		try {
			Thread.sleep(frameMillis);
		} catch (InterruptedException e) {
		}
		bitmap.eraseColor(Color.TRANSPARENT);
		return new Canvas(bitmap);
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		frames++;
		inFrame = false;
	}

	@Override
	public Rect getSurfaceFrame() {
		return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	@Override public void addCallback(Callback callback) { }
	@Override public void removeCallback(Callback callback) { }
	@Override public boolean isCreating() { return false; }
	@Override public void setType(int type) { }
	@Override public void setFixedSize(int width, int height) { }
	@Override public void setSizeFromLayout() { }
	@Override public void setFormat(int format) { }
	@Override public void setKeepScreenOn(boolean screenOn) { }
	@Override public Surface getSurface() { return null; }
}

/*
 * Drives the wallpaper service and its engine as a host would, with a BitmapHolder standing in for
 * the surface. It checks the drawn bitmap and the service's three petal vectors. Spawning runs on
 * the main looper, which the tests advance in simulated time with idleFor. Drawing runs on the
 * engine's own draw thread in real time, so tests wait on the holder's frame count and pause
 * state. show must run first; oneFrame and the engine calls rely on its holder and engine. The
 * mode lives in a static setting instance, which tearDown resets.
 */
package com.bradetro.LiveWallKoreanCherryBlossomsThree;

import static com.bradetro.LiveWallKoreanCherryBlossomsThree.BitmapHolder.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.widget.Spinner;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
	LiveWallKoreanCherryBlossoms service;
	LiveWallKoreanCherryBlossoms.KoreanCherryBlossomsEngine engine;
	/**
	 * Frames of 2 ms keep the waits short. Tests that need another frame time replace the holder
	 * before calling show.
	 */
	BitmapHolder holder = new BitmapHolder(480, 800, 2);

	/** Creates the wallpaper as the host does and waits for its first frame. */
	void show() throws InterruptedException {
		service = Robolectric.setupService(LiveWallKoreanCherryBlossoms.class);
		engine = (LiveWallKoreanCherryBlossoms.KoreanCherryBlossomsEngine) service.onCreateEngine();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		// The surface's creation draws one frame. Waiting until the draw thread is also paused
		// gives each test a quiet thread to start from.
		await(() -> holder.frames == 1 && holder.paused());
	}

	/** Draws exactly one frame, as a new surface size does, and returns it. */
	Bitmap oneFrame() throws InterruptedException {
		int frames = holder.frames;
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
		// Waiting for the pause as well as the count keeps the next lockCanvas from clearing the
		// bitmap while the test reads it.
		await(() -> holder.frames == frames + 1 && holder.paused());
		return holder.bitmap;
	}

	static int background() {
		// The background's top-left pixel is the colour expected wherever the background shows and
		// no petal covers it.
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.flower_bg).getPixel(0, 0);
	}

	@After
	public void tearDown() {
		if (engine != null) {
			engine.onDestroy();
		}
		// The setting instance outlives each test, so it goes back to mode 0. The hiding test
		// relies on that mode.
		KoreanCherryBlossomsSetting.getInstance().index = 0;
	}

	void assertSpawned(int a, int b, int c) {
		assertEquals(a, service.vecCherryBlossomsTypeA.size());
		assertEquals(b, service.vecCherryBlossomsTypeB.size());
		assertEquals(c, service.vecCherryBlossomsTypeC.size());
	}

	@Test
	public void pickerFindsTheWallpaperAndItsSettings() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> found = pm.queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName()), PackageManager.GET_META_DATA);
		assertEquals(1, found.size());
		WallpaperInfo info = new WallpaperInfo(context, found.get(0));
		assertEquals(LiveWallKoreanCherryBlossoms.class.getName(), info.getServiceName());
		assertEquals("android.permission.BIND_WALLPAPER", found.get(0).serviceInfo.permission);
		assertEquals(LiveWallKoreanCherryBlossomsAdViewSetting.class.getName(), info.getSettingsActivity());
		assertEquals(context.getString(R.string.description), info.loadDescription(pm));
		assertTrue(info.loadThumbnail(pm) != null);
	}

	@Test
	public void hostShowsBackgroundAndSpawnedPetalsFalling() throws Exception {
		// Mode 2 is the one in which all three petal types move and draw.
		KoreanCherryBlossomsSetting.getInstance().index = 2;
		show();
		oneFrame();
		// A second engine, such as the picker's preview, shares the petals and the spawn chains.
		service.onCreateEngine().onCreate(new BitmapHolder(480, 800, 2));
		// The three chains spawn at once, then A and B every 0.5-5 s and C every 1.5-15 s.
		List<List<CherryBlossoms>> types = List.of(service.vecCherryBlossomsTypeA, service.vecCherryBlossomsTypeB, service.vecCherryBlossomsTypeC);
		// last starts at 0 because the first spawn of each chain happens at time 0, on the first
		// idle.
		long[] least = {500, 500, 1500}, most = {5000, 5000, 15000}, last = new long[3];
		shadowOf(Looper.getMainLooper()).idle();
		assertSpawned(1, 1, 1);
		// The looper is stepped 500 ms at a time over a simulated minute. In each step a type may
		// gain at most one petal. Its gap since the last spawn must be at least least[type], and
		// no gap may run past most[type].
		for (long t = 500; t <= 60000; t += 500) {
			int[] before = {types.get(0).size(), types.get(1).size(), types.get(2).size()};
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			for (int type = 0; type < 3; type++) {
				if (types.get(type).size() > before[type]) {
					assertEquals(before[type] + 1, types.get(type).size());
					assertTrue(t - last[type] >= least[type]);
					last[type] = t;
				}
				assertTrue(t - last[type] <= most[type]);
			}
		}
		for (List<CherryBlossoms> petals : types) {
			for (CherryBlossoms petal : petals) {
				// No petal has moved yet because the engine was never visible, so every petal is
				// still at its spawn point.
				assertTrue(petal.m_PosY >= -70 && petal.m_PosY <= -61 && petal.m_PosX >= 10 && petal.m_PosX <= 489);
			}
		}
		// A petal left of x 400 keeps x + 12 inside the 480-wide bitmap for the pixel check below.
		CherryBlossoms a = service.vecCherryBlossomsTypeA.stream().filter(p -> p.m_PosX < 400).findFirst().get();
		CherryBlossoms b = service.vecCherryBlossomsTypeB.get(0), c = service.vecCherryBlossomsTypeC.get(0);
		int ya = a.m_PosY, yb = b.m_PosY, yc = c.m_PosY, start = holder.frames;

		engine.onVisibilityChanged(true);
		await(() -> holder.frames > start + 40);
		engine.onVisibilityChanged(false);
		await(holder::paused);
		int n = holder.frames - start;
		// Type A moves 3 pixels per frame and types B and C move 1, so after n frames each y is
		// its start plus speed times n. For example, n = 41 moves A by 123.
		assertEquals(ya + 3 * n, a.m_PosY);
		assertEquals(yb + n, b.m_PosY);
		assertEquals(yc + n, c.m_PosY);
		assertEquals(a.imgCherryBlossoms[0].getPixel(12, 10), holder.bitmap.getPixel(a.m_PosX + 12, a.m_PosY + 10));
		// The bottom-left corner is expected to show the background with no petal over it.
		assertEquals(background(), holder.bitmap.getPixel(0, 799));
	}

	@Test
	public void spinnerModeChoosesWhichPetalTypesMoveAndDraw() throws Exception {
		for (int mode = 0; mode < 3; mode++) {
			// Setting -1 first proves that the index read below was written by the spinner and is
			// not a leftover.
			KoreanCherryBlossomsSetting.getInstance().index = -1;
			LiveWallKoreanCherryBlossomsAdViewSetting settings = Robolectric.setupActivity(LiveWallKoreanCherryBlossomsAdViewSetting.class);
			((Spinner) settings.findViewById(R.id.spinner_Select)).setSelection(mode);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(mode, KoreanCherryBlossomsSetting.getInstance().index);

			// Each mode needs a fresh holder, because the previous engine's surface is destroyed
			// at the end of the loop.
			holder = new BitmapHolder(480, 800, 2);
			show();
			service.MakeCherryBlossomsTypeA(100, 100);
			service.MakeCherryBlossomsTypeA(100, 798);
			service.MakeCherryBlossomsTypeB(200, 300);
			service.MakeCherryBlossomsTypeC(300, 500);
			CherryBlossoms a = service.vecCherryBlossomsTypeA.get(0), b = service.vecCherryBlossomsTypeB.get(0), c = service.vecCherryBlossomsTypeC.get(0);
			Bitmap frame = oneFrame();

			// The petal placed at y 798 is gone after one frame, while the one at y 100 remains.
			assertEquals(1, service.vecCherryBlossomsTypeA.size());
			// Type A moves 3 per frame, so the petal at (100, 100) is drawn at (100, 103). Its
			// image pixel (12, 10) lands at (112, 113).
			assertEquals(a.imgCherryBlossoms[0].getPixel(12, 10), frame.getPixel(112, 113));
			assertEquals(mode >= 1 ? 301 : 300, b.m_PosY);
			assertEquals(mode >= 1 ? b.imgCherryBlossoms[1].getPixel(12, 10) : background(), frame.getPixel(b.m_PosX + 12, b.m_PosY + 10));
			assertEquals(mode == 2 ? 501 : 500, c.m_PosY);
			assertEquals(mode == 2 ? c.imgCherryBlossomsTypeC[0].getPixel(12, 12) : background(), frame.getPixel(c.m_PosX + 12, c.m_PosY + 12));
			engine.onSurfaceDestroyed(holder);
		}
	}

	@Test
	public void hidingPausesTouchAndResizeDrawAndStopsEndTheThread() throws Exception {
		// Frames of 50 ms mean the 100 ms sleep below spans two frame times, so any frame drawn
		// while hidden would show up.
		holder = new BitmapHolder(480, 800, 50);
		show();
		engine.onVisibilityChanged(true);
		await(() -> holder.frames > 5);
		engine.onVisibilityChanged(false);
		await(holder::paused);
		int paused = holder.frames;
		Thread.sleep(100);
		assertEquals(paused, holder.frames);
		oneFrame();
		// A touch makes the hidden engine draw more than five further frames.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		await(() -> holder.frames > paused + 5);
		// The host destroys the surface right after hiding it, while a frame may still be drawn.
		engine.onVisibilityChanged(false);
		// Destroying from its own thread lets the join's timeout catch a hang instead of blocking
		// the test.
		Thread host = new Thread(() -> engine.onSurfaceDestroyed(holder));
		host.start();
		host.join(10000);
		assertFalse(host.isAlive() || holder.drawThread.isAlive());

		// The host may create the surface again for the same engine.
		int drawn = holder.frames;
		engine.onSurfaceCreated(holder);
		// Recreating the surface again draws exactly one frame and then pauses, as the first
		// creation did.
		await(() -> holder.frames == drawn + 1 && holder.paused());
		engine.onVisibilityChanged(true);
		// onDestroy must end the draw thread even while the engine is visible.
		engine.onDestroy();
		await(() -> !holder.drawThread.isAlive());
		// Mode 0 makes type A petals only, and the chains end with the service.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(service.vecCherryBlossomsTypeA.size() > 1);
		assertSpawned(service.vecCherryBlossomsTypeA.size(), 0, 0);
		// Once the service is destroyed, another simulated minute leaves all three vectors empty.
		service.onDestroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertSpawned(0, 0, 0);
	}

	@Test
	public void scrollingShiftsTheBackgroundByThePixelOffset() throws Exception {
		show();
		// The pixel offset of -700 shifts the background 700 pixels left, so its right edge lands
		// at its width minus 700. Past that edge the holder's cleared, transparent bitmap shows.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -700, 0);
		Bitmap frame = oneFrame();
		int edge = BitmapFactory.decodeResource(service.getResources(), R.drawable.flower_bg).getWidth() - 700;
		assertEquals(background(), frame.getPixel(edge - 1, 400));
		assertEquals(Color.TRANSPARENT, frame.getPixel(edge, 400));
	}
}

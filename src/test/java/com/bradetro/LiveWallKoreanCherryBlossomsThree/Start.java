package com.bradetro.LiveWallKoreanCherryBlossomsThree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: plays the host of a live wallpaper, the wallpaper picker and a 480x800 home
 * screen, under Robolectric. Run it with: mvn -q test -Dtest=Start -Dmode=2
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws Exception {
		// The picker finds the wallpaper by its service intent and reads its meta-data.
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		ResolveInfo found = pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE)
				.setPackage(context.getPackageName()), PackageManager.GET_META_DATA).get(0);
		WallpaperInfo info = new WallpaperInfo(context, found);
		System.out.println("Wallpaper: " + info.loadLabel(pm) + " - " + info.loadDescription(pm));
		System.out.println("Settings activity: " + info.getSettingsActivity());

		// The settings activity picks the petal mode.
		int mode = Integer.getInteger("mode", 2);
		Activity settings = Robolectric.buildActivity(Class.forName(info.getSettingsActivity()).asSubclass(Activity.class)).setup().get();
		Spinner spinner = settings.findViewById(R.id.spinner_Select);
		spinner.setSelection(mode);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Petal mode " + mode + ": " + spinner.getSelectedItem());
		View screen = settings.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		save(shot, "target/settings.png");

		// The home screen shows the wallpaper for about 8 s, on a display of about 60 frames a second,
		// and a little longer (20 s at most) until a petal of each of the mode's types is on screen.
		LiveWallKoreanCherryBlossoms service = (LiveWallKoreanCherryBlossoms) Robolectric.buildService(
				Class.forName(info.getServiceName()).asSubclass(Service.class)).create().get();
		List<List<CherryBlossoms>> types = List.of(service.vecCherryBlossomsTypeA, service.vecCherryBlossomsTypeB, service.vecCherryBlossomsTypeC);
		WallpaperService.Engine engine = service.onCreateEngine();
		BitmapHolder holder = new BitmapHolder(480, 800, 16);
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		long start = System.currentTimeMillis(), clock = start;
		boolean scrolled = false;
		while (clock - start < 8000 || clock - start < 20000 && types.subList(0, mode + 1).stream().anyMatch(t -> onScreen(t) == 0)) {
			Thread.sleep(16);
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
			clock = now;
			if (!scrolled && now - start > 4000) {
				long time = SystemClock.uptimeMillis();
				engine.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 240, 400, 0));
				engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -240, 0);
				scrolled = true;
			}
		}
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
		System.out.println("Frames drawn in " + (clock - start) / 1000.0 + " s: " + holder.frames);
		System.out.println("Petals on screen: type A " + onScreen(types.get(0)) + ", type B " + onScreen(types.get(1)) + ", type C " + onScreen(types.get(2)));
		save(holder.bitmap, "target/wallpaper.png");
		service.onDestroy();
	}

	static long onScreen(List<CherryBlossoms> petals) {
		// A copy, as the draw thread may remove petals meanwhile; the vector's toArray holds its lock.
		return Arrays.stream(petals.toArray(new CherryBlossoms[0])).filter(p -> p.m_PosY >= 0 && p.m_PosY < 800 && p.m_PosX >= 0 && p.m_PosX < 480).count();
	}

	static void save(Bitmap bitmap, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + path);
	}
}

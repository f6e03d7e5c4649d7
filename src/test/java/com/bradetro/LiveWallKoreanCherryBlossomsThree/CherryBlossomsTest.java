/*
 * Checks one CherryBlossoms petal: how each kind of move changes its position, and where each
 * render method draws its bitmaps on a canvas.
 */
package com.bradetro.LiveWallKoreanCherryBlossomsThree;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CherryBlossomsTest {
	CherryBlossoms petal = new CherryBlossoms(RuntimeEnvironment.getApplication(), 50, -60);

	@Test
	public void pathsFallAndSwingUntilTwoFullTurns() {
		// Move adds its argument to m_PosY, so -60 + 3 gives -57, and x stays at 50.
		petal.Move(3);
		assertEquals(50, petal.m_PosX);
		assertEquals(-57, petal.m_PosY);
		petal.MoveSine(90);
		assertEquals(280, petal.m_PosX);
		petal.MoveCosSine(90);
		assertEquals(60, petal.m_PosX);
		petal.MoveTan(60);
		assertEquals(353, petal.m_PosX);
		petal.MoveSine(480);
		assertEquals(180, petal.m_PosX);
		// A further call after MoveSine(480) leaves x at 180, so the test expects the swing to
		// stop once its two turns are done.
		petal.MoveSine(1);
		assertEquals(180, petal.m_PosX);
		assertEquals(664, petal.m_PosY);
	}

	@Test
	public void rendersDrawTheBitmapAtThePetalAndTypeCCyclesSixFrames() {
		Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		petal.m_PosX = 10;
		petal.m_PosY = 20;
		petal.RenderCherryBlossomsTypeA(canvas);
		// Each bitmap is drawn with its top-left at the petal, so image pixel (12, 10) lands at
		// (10 + 12, 20 + 10) = (22, 30).
		assertEquals(petal.imgCherryBlossoms[0].getPixel(12, 10), screen.getPixel(22, 30));
		petal.RenderCherryBlossomsTypeB(canvas);
		assertEquals(petal.imgCherryBlossoms[1].getPixel(12, 10), screen.getPixel(22, 30));
		// Each of the six frames stays for ten calls; the first call shows frame 0 and call 60 starts over.
		for (int call = 1; call <= 61; call++) {
			screen.eraseColor(Color.TRANSPARENT);
			petal.RenderCherryBlossomsTypeC(canvas);
			// Call 25, for example, expects frame 25 % 60 / 10 = 2.
			assertEquals(petal.imgCherryBlossomsTypeC[call % 60 / 10].getPixel(12, 12), screen.getPixel(22, 32));
		}
	}
}

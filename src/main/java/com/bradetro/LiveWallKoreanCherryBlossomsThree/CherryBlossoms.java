/*
 * Holds one falling petal: its position, a swing angle for the trigonometric paths, an animation
 * counter, and the petal bitmaps it draws from. The owner creates one per petal. Each frame it
 * calls one Move method to advance m_PosY and possibly m_PosX, then the matching Render method to
 * draw a bitmap with its top-left corner at that position. Moving and rendering share only m_PosX
 * and m_PosY, and type C rendering also advances its own frame counter.
 */
package com.bradetro.LiveWallKoreanCherryBlossomsThree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

public class CherryBlossoms {
			public Bitmap[] imgCherryBlossoms;
			public Bitmap[] imgCherryBlossomsTypeC;
			Rect m_Rect = null;
			float m_ScaleX;			// X 축 사이즈 배율.
			float m_ScaleY;			// Y 축 사이즈 배율.
			float m_Rotate;			// 각. 
			int m_Width = 0;		// 너비.
			int m_Height = 0;		// 높이.
			int m_CenterPosX = 0;	// 중심 X 좌표.
			int m_CenterPosY = 0;	// 중심 Y 좌표.
			/**
			 * Top-left drawing position in pixels; the service drops a petal once m_PosY passes
			 * 800.
			 */
			public int m_PosX;
			public int m_PosY;
			/**
			 * Degrees fed to the trigonometric moves; it starts at 0 and grows by Speed each call,
			 * so with Speed 1 one full swing takes 360 calls.
			 */
			public float angle;
			int counter;
		 
	        /**
	         * The constructor decodes the petal bitmaps again for each instance, so every petal
	         * holds its own copies.
	         */
	        public CherryBlossoms(Context context, int posX, int posY) {
				 m_PosX = posX;
				 m_PosY = posY;
				 
				 imgCherryBlossoms = new Bitmap[3];
				 imgCherryBlossoms[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.flower_leaf_type_a);
				 imgCherryBlossoms[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.flower_leaf_type_b);
				 
				 imgCherryBlossomsTypeC = new Bitmap[6];
				 imgCherryBlossomsTypeC[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.flower_leaf_type_c00);
				 imgCherryBlossomsTypeC[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.flower_leaf_type_c01);
				 imgCherryBlossomsTypeC[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.flower_leaf_type_c02);
				 imgCherryBlossomsTypeC[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.flower_leaf_type_c03);
				 imgCherryBlossomsTypeC[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.flower_leaf_type_c04);
				 imgCherryBlossomsTypeC[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.flower_leaf_type_c05);
	        }
	        
	        public void RenderCherryBlossomsTypeA(Canvas canvas) {
	        	canvas.drawBitmap(imgCherryBlossoms[0], m_PosX, m_PosY, null);	        	
	        }
	        
	        public void RenderCherryBlossomsTypeB(Canvas canvas) {	        	
	        	canvas.drawBitmap(imgCherryBlossoms[1], m_PosX, m_PosY, null);
	        }
	        
	        public void RenderCherryBlossomsTypeC(Canvas canvas) {
	        	counter++;	        	
	        	// Each of the six frames is held for ten calls: counter 1 to 9 gives index 0, 10
	        	// to 19 gives 1, 59 gives 5, and 60 wraps back to 0.
	        	int index = ((counter % 60)/10);
	        	canvas.drawBitmap(imgCherryBlossomsTypeC[index], m_PosX, m_PosY, null);
	        }
	        
	        public void Move(int Speed) {
	        	m_PosY += Speed;
	        }
	        
	        /**
	         * Falls Speed pixels and swings x around 180 with amplitude 100; for example Speed 1
	         * from angle 0 gives angle 1 and x = 180 + (int)1.745 = 181. Past 720 degrees (two
	         * full swings) x stops updating, and the petal falls straight down from its last x.
	         */
	        public void MoveSine(int Speed) {
	        	m_PosY += Speed;
	        	angle += Speed;
	        	if(angle <= 720)
	        		m_PosX = 180+(int) (Math.sin(angle*Math.PI/180)*100);
	        }
	        /**
	         * Same as MoveSine but centred on 160 and using cosine, so the first call with Speed 1
	         * puts x at 160 + (int)99.98 = 259.
	         */
	        public void MoveCosSine(int Speed) {
	        	m_PosY += Speed;
	        	angle += Speed;
	        	if(angle <= 720)
	        		m_PosX = 160+(int) (Math.cos(angle*Math.PI/180)*100);
	        }
	        
	        /**
	         * Tangent path used by the service for types B and C; near 90 and 270 degrees the
	         * tangent grows without bound, so x jumps far off screen, for example 180 + 5728 =
	         * 5908 at 89 degrees.
	         */
	        public void MoveTan(int Speed) {
	        	m_PosY += Speed;
	        	angle += Speed;
	        	if(angle <= 720)
	        		m_PosX = 180+(int) (Math.tan(angle*Math.PI/180)*100);
	        }
	}

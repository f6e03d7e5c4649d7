/*
 * Runs the live wallpaper. Three handlers on the main thread keep spawning petals into three
 * shared vectors at random intervals, and each engine's drawing thread moves, removes and draws
 * them over a background bitmap. The mode in KoreanCherryBlossomsSetting.index picks which petal
 * types are spawned and animated. Engine callbacks drive the thread: surface creation starts it,
 * visibility and touches pause or resume it, and surface destruction stops it and joins it. The
 * service also holds the shared state: a static screen size, the scroll offset, and the context
 * set by each thread's constructor and used when petals are built.
 */
package com.bradetro.LiveWallKoreanCherryBlossomsThree;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.Random;
import java.util.Vector;

public class LiveWallKoreanCherryBlossoms extends WallpaperService {
	
	public static final String SHARED_PREFS_NAME = "livewallpapersettings";
	/**
	 * Set by each MyThread constructor to the application context; petal construction uses it, so
	 * a thread must exist before the first spawn message runs.
	 */
	Context mContext;	
	/**
	 * Screen size, first read from the default display in the thread constructor and then
	 * overwritten on each surface size change; cx and cy are set to half of the display size, and
	 * only by the constructor.
	 */
	public static int Width;
	public static int Height;
	public static int cx, cy;
	
	/**
	 * Last touch position, truncated to int by onTouchEvent.
	 */
	public int touchPosX = 140; 
	public int touchPosY = 480;
	public int touchCount = 0;
	
	/**
	 * Background drawing offset: x follows the launcher's pixel offset from onOffsetsChanged, and
	 * nothing here ever changes y from 0.
	 */
	public int mScrollbackPosX = 0;
	public int mScrollbackPosY = 0;
	public int mSmokePosX = 0;
	public int mSmokePosY = 290;
	
	public int mCintamani1PosX = 21;
	public int mCintamani1PosY = 186;
	
	public int mCintamani2PosX = 191;
	public int mCintamani2PosY = 261;
	
	public int mCintamani3PosX = 421;
	public int mCintamani3PosY = 296;
	
	public int mCintamani4PosX = 614;
	public int mCintamani4PosY = 448;
		
	private Bitmap imgBack = null;
	
	/**
	 * Live petals per type, shared by every engine of this service: the spawn handlers append to
	 * them, and the drawing thread moves, removes and draws them.
	 */
	Vector<CherryBlossoms> vecCherryBlossomsTypeA = new Vector<CherryBlossoms>();
	Vector<CherryBlossoms> vecCherryBlossomsTypeB = new Vector<CherryBlossoms>();
	Vector<CherryBlossoms> vecCherryBlossomsTypeC = new Vector<CherryBlossoms>();
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		
	}
	
	@Override
	public void onDestroy() {		
		imgBack = null;
		// The spawn chains are shared by every engine, so they end with the service.
		mFlowerLeafHandlerTypeA.removeMessages(0);
		mFlowerLeafHandlerTypeB.removeMessages(1);
		mFlowerLeafHandlerTypeC.removeMessages(2);
		vecCherryBlossomsTypeA.clear();
		vecCherryBlossomsTypeB.clear();
		vecCherryBlossomsTypeC.clear();
		super.onDestroy();
	}
	
	@Override
	public Engine onCreateEngine() {	
		return new KoreanCherryBlossomsEngine();
	}
	
	/**
	 * Called from the type A handler on the main thread; the new petal starts above the top edge
	 * at the handler's random position.
	 */
	public	void MakeCherryBlossomsTypeA(int PosX, int PosY)
	{
		vecCherryBlossomsTypeA.add(new CherryBlossoms(mContext, PosX, PosY));
	}
	
	/**
	 * Moves each type A petal down 3 pixels per frame and drops it once its top passes y 800.
	 * After a removal, i is stepped back so the element that shifted into slot i is not skipped. A
	 * petal spawned at y -65 is removed after its 289th move, at y 802.
	 */
	public void MoveCherryBlossomsTypeA()
	{		
		for(int i =0; i<vecCherryBlossomsTypeA.size(); i++) 
		{
			vecCherryBlossomsTypeA.get(i).Move(3);
			if(vecCherryBlossomsTypeA.get(i).m_PosY > 800)
			{
				vecCherryBlossomsTypeA.remove(i);
				i--;
			}
		}
	}
	
	public	void MakeCherryBlossomsTypeB(int PosX, int PosY)
	{
		vecCherryBlossomsTypeB.add(new CherryBlossoms(mContext, PosX, PosY));
	}
	
	/**
	 * Types B and C fall 1 pixel per frame on the tangent path, so they stay about three times
	 * longer than type A. A petal spawned at y -65 is removed after 866 moves, and its x freezes
	 * after move 720.
	 */
	public void MoveCherryBlossomsTypeB()
	{		
		for(int i =0; i<vecCherryBlossomsTypeB.size(); i++) {
			vecCherryBlossomsTypeB.get(i).MoveTan(1);
			if(vecCherryBlossomsTypeB.get(i).m_PosY > 800)
			{
				vecCherryBlossomsTypeB.remove(i);
				i--;
			}
		}
	}
	
	public	void MakeCherryBlossomsTypeC(int PosX, int PosY)
	{
		vecCherryBlossomsTypeC.add(new CherryBlossoms(mContext, PosX, PosY));
	}
	
	/**
	 * Same rule as type B; type C petals are moved only in mode 2.
	 */
	public void MoveCherryBlossomsTypeC()
	{		
		for(int i =0; i<vecCherryBlossomsTypeC.size(); i++) {
			vecCherryBlossomsTypeC.get(i).MoveTan(1);
			if(vecCherryBlossomsTypeC.get(i).m_PosY > 800)
			{
				vecCherryBlossomsTypeC.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * One engine per wallpaper instance, each with its own drawing thread; all engines share the
	 * service's petal vectors and spawn handlers.
	 */
	class KoreanCherryBlossomsEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		
		private SharedPreferences mPreferences;
		private MyThread mThread;
		
		/**
		 * Registers for preference changes and runs the callback once with a null key; the
		 * callback body is empty.
		 */
		KoreanCherryBlossomsEngine() {
			mPreferences = LiveWallKoreanCherryBlossoms.this.getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPreferences.registerOnSharedPreferenceChangeListener(this);
			onSharedPreferenceChanged(mPreferences, null);
		}
	
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
                super.onCreate(surfaceHolder);
                setTouchEventsEnabled(true);

                // Built before the spawn chains start, so mContext is set when the first petal is
                // created; the thread itself is not started until the surface exists.
                mThread = new MyThread(surfaceHolder, getApplicationContext());

                // Each handler reschedules itself, so one message starts an endless spawn chain
                // per type. The handlers ignore the what values. A second engine, such as a
                // preview, finds the chains running and starts none.
                if (!mFlowerLeafHandlerTypeA.hasMessages(0))
                        mFlowerLeafHandlerTypeA.sendEmptyMessage(0);
                if (!mFlowerLeafHandlerTypeB.hasMessages(1))
                        mFlowerLeafHandlerTypeB.sendEmptyMessage(1);
                if (!mFlowerLeafHandlerTypeC.hasMessages(2))
                        mFlowerLeafHandlerTypeC.sendEmptyMessage(2);                
        }

        @Override
        public void onDestroy() {        	
        	super.onDestroy();
        	mThread.stopPainting();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
                if (visible) {
                        mThread.resumePainting();
                } else {
                        mThread.pausePainting();
                }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {

                super.onSurfaceCreated(holder);
                // Started only once the surface exists, because run locks the canvas right away.
                // A thread ended by onSurfaceDestroyed can't start again, so a new one replaces it.
                if (mThread.getState() == Thread.State.TERMINATED)
                        mThread = new MyThread(holder, getApplicationContext());
                mThread.start();

        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                super.onSurfaceChanged(holder, format, width, height);
                mThread.setSurfaceSize(width, height);
        }

        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) { }
        
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
                super.onSurfaceDestroyed(holder);
                boolean retry = true;
                mThread.stopPainting();
                while (retry) {
                        try {
                                mThread.join();
                                retry = false;
                        } catch (InterruptedException e) {
                        }
                }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                        float yOffsetStep, int xPixelOffset, int yPixelOffset) {

        	mScrollbackPosX = xPixelOffset;
        	
        } 
        
        @Override
        public void onTouchEvent(MotionEvent event)
        {    
        	super.onTouchEvent(event);
        	touchPosX = (int)event.getX();
        	touchPosY = (int)event.getY();
        	
        	mThread.doTouchEvent(event);        	
        }        
}
	
     /**
      * Created on the thread that constructs the service, so its messages run on that thread's
      * looper. Each run adds one type A petal at x 10 to 489 and y -70 to -61, then schedules
      * itself again in 500 to 5000 ms (1 to 10 times 500).
      */
     Handler mFlowerLeafHandlerTypeA = new Handler()
     {
			public void handleMessage(Message msg)
			{
				int RandTimer;
				int PosX;
				int PosY;
				//랜덤으로 꽃잎이 나타나는 시간과 꽃잎의 좌표를 구해준다.
				Random randTimer = new Random();
				RandTimer = randTimer.nextInt(10) + 1;
				Random randPos = new Random();
				PosX = randPos.nextInt(480) + 10;
				PosY = randPos.nextInt(10) - 70;

				MakeCherryBlossomsTypeA(PosX, PosY);
				mFlowerLeafHandlerTypeA.sendEmptyMessageDelayed(0, RandTimer * 500);
			}
	 };
	 
	 /**
	  * Same timing and placement as type A; the chain keeps rescheduling even in mode 0, so B
	  * petals appear as soon as the mode changes.
	  */
	 Handler mFlowerLeafHandlerTypeB = new Handler()
     {
			public void handleMessage(Message msg)
			{
				int RandTimer;
				int posX_TypeB;
				int posY_TypeB;
				//랜덤으로 꽃잎이 나타나는 시간과 꽃잎의 좌표를 구해준다.
				Random randTimer = new Random();
				RandTimer = randTimer.nextInt(10) + 1;
				Random randPosTypeB = new Random();
				posX_TypeB = randPosTypeB.nextInt(480) + 10;
				posY_TypeB = randPosTypeB.nextInt(10) - 70;

				// Type B is made only in the modes that move it, 1 and 2.
				if (KoreanCherryBlossomsSetting.getInstance().index >= 1)
					MakeCherryBlossomsTypeB(posX_TypeB, posY_TypeB);
				mFlowerLeafHandlerTypeB.sendEmptyMessageDelayed(1, RandTimer * 500);
			}
	 };
	 
	 /**
	  * Placement is as above, but the delay is 1 to 10 times 1500 ms (1.5 to 15 seconds), so type
	  * C appears less often.
	  */
	 Handler mFlowerLeafHandlerTypeC = new Handler()
     {
			public void handleMessage(Message msg)
			{
				int RandTimer;
				int posX_TypeC;
				int posY_TypeC;
				//랜덤으로 꽃잎이 나타나는 시간과 꽃잎의 좌표를 구해준다.
				Random randTimer = new Random();
				RandTimer = randTimer.nextInt(10) + 1;
				Random randPosTypeC = new Random();
				posX_TypeC = randPosTypeC.nextInt(480) + 10;
				posY_TypeC = randPosTypeC.nextInt(10) - 70;

				// Type C is made only in mode 2, the one that moves it.
				if (KoreanCherryBlossomsSetting.getInstance().index == 2)
					MakeCherryBlossomsTypeC(posX_TypeC, posY_TypeC);
				mFlowerLeafHandlerTypeC.sendEmptyMessageDelayed(2, RandTimer * 1500);
			}
	 };
          
        /**
         * Drawing loop for one engine. The wait flag starts true, so after start the thread draws
         * a single frame and blocks until a resume, touch, size change or stop notifies it. Engine
         * callbacks write wait and canRun, and this thread reads them.
         */
        class MyThread extends Thread {
                private SurfaceHolder mHolder;
                private boolean wait = true;
                private boolean canRun = true;
                private Bitmap imgRedDragonBack, imgGreenDragonBack, imgBlackDragonBack;                
                public int bx, by;
                public MyThread(SurfaceHolder holder, Context context) {
                        mHolder = holder;
                        mContext = context;

    				WindowManager windowManager;
    				Display display;
    				windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
    				display = windowManager.getDefaultDisplay();
    				Width = display.getWidth();
    				Height = display.getHeight();
    				cx = Width/2;
    				cy = Height/2;   				
    				                
                    imgBack = BitmapFactory.decodeResource(mContext.getResources(),
                   		 R.drawable.flower_bg);                        
                    
                }

                /**
                 * The thread finishes its current frame before it sees the flag; the notify also
                 * wakes a thread that is already waiting, which draws one frame and waits again.
                 */
                public void pausePainting() {
                        wait = true;
                        synchronized (this) {
                                this.notify();
                        }
                }
                
                public void resumePainting() {
                        wait = false;
                        synchronized (this) {
                                this.notify();
                        }
                }
                
                /**
                 * Clearing canRun ends the loop after the current frame; the notify releases a
                 * thread blocked in wait so it can see the flag.
                 */
                public void stopPainting() {
                        canRun = false;
                        synchronized (this) {
                                this.notify();
                        }
                }
                
                public void setSurfaceSize(int width, int height) {
                        Width = width;
                        Height = height;
                        
                        synchronized (this) {
                                this.notify();                              
                        }
                }
                
				public void doTouchEvent(MotionEvent event) {					
					wait = false;
					synchronized (this) {
						this.notify();							
					}
				}
                
                /**
                 * Drawn before the petals so the petals appear on top of the background.
                 */
                public void Bg_Draw(Canvas c) {
               		 	c.drawBitmap(imgBack, mScrollbackPosX, mScrollbackPosY, null);
                }
                
                                
                @Override
                public void run() {
                        Canvas canvas;
                        // Set at the start of run, so the loop runs even if stopPainting was
                        // called before start.
                        canRun = true;
                        // There is no sleep between frames: while not paused, each frame begins as
                        // soon as the previous one is posted.
                        while (canRun) {
                                canvas = mHolder.lockCanvas();
                                try {
                                        // Frame work is done holding the service's lock, as every
                                        // engine's thread moves and removes the same petals.
                                        synchronized (LiveWallKoreanCherryBlossoms.this) {
                                                // draw something
                                        	
                                        	Bg_Draw(canvas);
                                        	KoreanCherryBlossomsSetting mKoreanCherryBlossomsSetting = KoreanCherryBlossomsSetting.getInstance();
                                        	// Mode 0 animates type A, 1 adds B and 2 adds C, each
                                        	// moving before drawing so the frame shows the new
                                        	// positions; any other index draws only the
                                        	// background. Petals of a type outside the current
                                        	// mode stay in their vector, frozen, until a mode
                                        	// moves them again.
                                        	if(mKoreanCherryBlossomsSetting.index == 0) {
                                        		MoveCherryBlossomsTypeA();
                                        		
	                                            for(int i=0; i<vecCherryBlossomsTypeA.size(); i++)
	                                    		{
	                                            	vecCherryBlossomsTypeA.get(i).RenderCherryBlossomsTypeA(canvas);
	                                    		}
                                        	}
                                        	else if(mKoreanCherryBlossomsSetting.index == 1) {
                                        		MoveCherryBlossomsTypeA();
                                        		MoveCherryBlossomsTypeB();
                                        		
	                                            for(int i=0; i<vecCherryBlossomsTypeA.size(); i++)
	                                    		{
	                                            	vecCherryBlossomsTypeA.get(i).RenderCherryBlossomsTypeA(canvas);
	                                    		}
                                        		
	                                            for(int i=0; i<vecCherryBlossomsTypeB.size(); i++)
	                                    		{
	                                            	vecCherryBlossomsTypeB.get(i).RenderCherryBlossomsTypeB(canvas);
	                                    		}
                                        	}
                                        	else if(mKoreanCherryBlossomsSetting.index == 2) {
                                        		MoveCherryBlossomsTypeA();
                                        		MoveCherryBlossomsTypeB();
                                        		MoveCherryBlossomsTypeC();
                                        		
	                                            for(int i=0; i<vecCherryBlossomsTypeA.size(); i++)
	                                    		{
	                                            	vecCherryBlossomsTypeA.get(i).RenderCherryBlossomsTypeA(canvas);	                                            	
	                                    		}
	                                            
	                                            for(int i=0; i<vecCherryBlossomsTypeB.size(); i++)
	                                    		{
	                                            	vecCherryBlossomsTypeB.get(i).RenderCherryBlossomsTypeB(canvas);
	                                    		}
                                        		
	                                            for(int i=0; i<vecCherryBlossomsTypeC.size(); i++)
	                                    		{
	                                            	vecCherryBlossomsTypeC.get(i).RenderCherryBlossomsTypeC(canvas);
	                                    		}
                                        	}                                            
                                                                                        
                                        }
                                } finally {
                                        // lockCanvas can return null, so only a canvas that was
                                        // actually locked is posted.
                                        if (canvas != null)
                                                mHolder.unlockCanvasAndPost(canvas);
                                }
                                // The wait check holds the same monitor that the notify calls
                                // take, so a notify sent after the check cannot be lost before
                                // wait begins.
                                synchronized (this) {
                                        if (wait && canRun) {
                                                try {
                                                        wait();
                                                } catch (Exception e) {
                                                }
                                        }
                                }
                        }
                }
        }

}

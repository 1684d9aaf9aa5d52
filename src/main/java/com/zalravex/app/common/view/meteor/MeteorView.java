/*
 * SurfaceView that hosts the meteor shower: it records the display size and registers itself for
 * surface callbacks. When the surface is created it starts a MeteorAnimator that draws through
 * this view's holder. Its package-visible random, paint, meteors list and screen size are read and
 * changed by that animator thread.
 */
package com.zalravex.app.common.view.meteor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 流星雨动画View
 */
public class MeteorView extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder = null;
	Bitmap bitmap = null;// 流星图片
	private boolean surfaceActive = false;// surfaceView是否运行
	int screenWidth, screenHeight;
	Random  random = new Random();
	Paint paint = new Paint();
	List<MeteorPoint> meteors = new ArrayList<MeteorPoint>();
	private MeteorAnimator mAnimator = null;// 当前的动画线程

	public MeteorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MeteorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initDisplay(context);
	}

	private void initDisplay(Context context) {
		// Size comes from the default display's metrics, not the view's own bounds, so meteors
		// span the whole screen.
		WindowManager wManager = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
		DisplayMetrics dMetrics = new DisplayMetrics();
		wManager.getDefaultDisplay().getMetrics(dMetrics);
		screenWidth = dMetrics.widthPixels;
		screenHeight = dMetrics.heightPixels;

		holder = getHolder();
		// Without this registration surfaceCreated never runs and no animation starts.
		holder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 建立一个动画类
		mAnimator = new MeteorAnimator(this, this.holder);
		// A new animator thread starts every time the surface is created, and its constructor adds
		// ten more meteors to the shared list. surfaceDestroyed stops it.
		mAnimator.start();
		surfaceActive = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceActive = false;
		if (mAnimator != null) {
			// Only signals the thread; it exits after finishing its current frame.
			mAnimator.running = false;
		}
	}

}

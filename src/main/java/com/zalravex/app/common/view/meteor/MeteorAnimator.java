/*
 * Runs a background loop that animates meteors diagonally across a MeteorView's surface until none
 * are left. The constructor seeds the view's shared meteors list. Each pass locks the holder's
 * canvas, clears it, moves and draws every meteor, drops those that have left the screen, then
 * posts the canvas.
 */
package com.zalravex.app.common.view.meteor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;

import com.zalravex.app.R;

/**
 * 动画处理类
 */
class MeteorAnimator extends Thread {
	final MeteorView view;
	private SurfaceHolder holder = null;
	/**
	 * volatile so that a false written by MeteorView.surfaceDestroyed on another thread is seen at
	 * the loop's next check.
	 */
	public volatile boolean running;

	public MeteorAnimator(MeteorView view, SurfaceHolder holder) {
		super();
		this.view = view;
		this.holder = holder;
		running = true;

		//初始化流星坐标
		for(int i = 0; i < 10; i++){
			// Start points fall in x 0 to screenWidth-1 and y 0 to 499 pixels.
			float x = view.random.nextInt(view.screenWidth);
			float y = view.random.nextInt(500);
			MeteorPoint point = new MeteorPoint();
			point.setX(x);
			point.setY(y);
			synchronized (this.holder) {
				view.meteors.add(point);
			}
		}
	}

	public void run() {
		Canvas canvas = null;
		while (running) {
			try {
				synchronized (this.holder) {
					canvas = this.holder.lockCanvas();
					// 将画笔使用CLEAR模式来去除canvas原有的内容，如果不这样做，之前的内容会保留
					view.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
					// 填充一个透明色(当然也可以填充其他颜色)
					canvas.drawPaint(view.paint);
					// SRC mode makes the meteor bitmaps replace the cleared pixels beneath them.
					view.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

                    for (int i = 0; i <view.meteors.size(); i++){
                        Bitmap currentBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.icon_meteor);

                        MeteorPoint point = view.meteors.get(i);
                        // Each frame moves a meteor 5 px left and 5 px down; one starting at x =
                        // 300 passes x < 0 on its 61st frame.
                        point.setX(point.getX() - 5);
                        point.setY(point.getY() + 5);

                        System.out.println(point.getX() + "x");
                        System.out.println(point.getY() + "y");
                        canvas.drawBitmap(currentBitmap, point.getX(), point.getY(), view.paint);


                        if(point.getX() < 0 || point.getY() > view.screenHeight){
                            // 看样子位图用完了就要自己释放
                            if(!currentBitmap.isRecycled()){
                                currentBitmap.recycle();
                            }
                            view.meteors.remove(point);
                            // Stepping i back keeps the element that shifted into slot i from
                            // being skipped.
                            i--;
                        }

                    }

                    // Once every meteor has left the screen, the loop ends after this frame is
                    // posted.
                    if(view.meteors.size() <= 0){
						running = false;
					}


				}
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				// Posting in finally hands the canvas back even when drawing threw.
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

}

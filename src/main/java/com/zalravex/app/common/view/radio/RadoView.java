/*
 * Draws expanding concentric ripple circles at the view's centre and redraws itself every frame.
 * Each ring is a pair of entries at the same index in alphas and radii, stored as decimal strings.
 * Once startAnimation is called, each ring grows one pixel and fades one alpha step per frame. A
 * new ring starts when the newest reaches a fifth of maxRadius, and the oldest is dropped at a
 * density-dependent ring count. Colour, draw offset, maxRadius and that count all follow the value
 * given to setDensity.
 */
package com.zalravex.app.common.view.radio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RadoView extends View{
    private boolean animating = false;//是否进行动画
    private int maxRadius;
    private Paint paint;
    private Context context;
    private List<String> alphas = new ArrayList<String>();//透明度列表
    private List<String> radii = new ArrayList<String>();//波纹半径列表
    /**
     * Stays 0 until setDensity is called, so init always picks the lower-density colour.
     */
    private int density;

    public RadoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public RadoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RadoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    //初始化画笔等
    private void init(){
        maxRadius = CommonUtils.dpToPxSafe(context, 200);
        paint = new Paint();
        if(density > 400){
            paint.setColor(0x20ffffff);//刚开始的颜色
        } else {
            paint.setColor(0x206d7a84);//刚开始的颜色
        }

        paint.setAntiAlias(true);//抗锯齿
        // The starting ring: fully opaque, radius 0.
        alphas.add("255");//初始透明度
        radii.add("0");//半径
    }

    //开始动画
    public void startAnimation(){
        animating = true;
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.logError("density", density + "");
        if(density > 400){
            paint.setColor(0x20ffffff);//刚开始的颜色
        } else {
            paint.setColor(0x206d7a84);//刚开始的颜色
        }
        setBackgroundColor(Color.TRANSPARENT);//背景透明
        //改透明度改颜色
        for (int i=0; i<alphas.size(); i++){
            int alpha = Integer.parseInt(alphas.get(i));
            int radii_now = Integer.parseInt(radii.get(i));
            paint.setAlpha(alpha);
            if(density > 480){
                maxRadius = CommonUtils.dpToPxSafe(context, 200);
                // The added 80, 50 or 10 px shifts where rings appear without changing the stored
                // radius or the growth limit.
                canvas.drawCircle(getWidth()/2, getHeight()/2, radii_now+80, paint);
            } else if(density > 320){
                maxRadius = CommonUtils.dpToPxSafe(context, 100);
                canvas.drawCircle(getWidth()/2, getHeight()/2, radii_now+50, paint);
            }else if(density > 240){
                maxRadius = CommonUtils.dpToPxSafe(context, 100);
                canvas.drawCircle(getWidth()/2, getHeight()/2, radii_now+10, paint);
            } else {
                maxRadius = CommonUtils.dpToPxSafe(context, 100);
                canvas.drawCircle(getWidth()/2, getHeight()/2, radii_now+10, paint);
            }

            if (animating){
                // A ring stops changing once alpha hits 0 or radius hits maxRadius; with maxRadius
                // 300 px it stops at alpha 0, radius 255, after 255 frames.
                if (alpha>0&&radii_now<maxRadius){//还没透明
                    alphas.set(i, ""+(alpha-1));
                    radii.set(i, ""+(radii_now+1));//半径每次加一
                }
            }
        }


        // Uses the maxRadius set for the last ring in the loop; with maxRadius 300 px the newest
        // ring hits 60 after 60 frames, so a new ring starts every 60 frames.
        if (animating&&Integer.parseInt(radii.get(radii.size()-1))==(maxRadius/5)) {
            //中点发出来的水波纹到达了圆环，加一个同心圆往外释放
            alphas.add("255");
            radii.add("0");

        }

        if(density > 400){
            // Caps are 30 rings above density 400, 10 above 320, 8 above 240 and 6 otherwise;
            // removing index 0 drops the oldest pair.
            if (animating&&radii.size()==30) {
                //最早的同心圆透明度为0，大小已经到达最大，删除
                radii.remove(0);
                alphas.remove(0);
            }
        }else if(density > 320){
            if (animating&&radii.size()==10) {
                //最早的同心圆透明度为0，大小已经到达最大，删除
                radii.remove(0);
                alphas.remove(0);
            }
        }else if(density > 240){
            if (animating&&radii.size()==8) {
                //最早的同心圆透明度为0，大小已经到达最大，删除
                radii.remove(0);
                alphas.remove(0);
            }
        }else{
            if (animating&&radii.size()==6) {
                //最早的同心圆透明度为0，大小已经到达最大，删除
                radii.remove(0);
                alphas.remove(0);
            }
        }
        // Requests the next frame on every draw, so onDraw keeps running even before
        // startAnimation.
        invalidate();
    }

    public void setDensity(int dpi){
        density = dpi;
    }
}

/*
 * One meteor of RainView; reset puts it just above the top edge, offset sideways from the right
 * edge by its index, with random alpha, scale and start delay.
 */
package com.zalravex.app.business.red_packet_wars.view;

import com.melrifen.base.util.CommonUtils;

public class RainDrop {

    int index;// 实例对象的序号
    int x;
    int y;
    float scale;

    int alpha;

    int delay;

    final RainView rainView;

    public RainDrop(RainView rainView) {
        this.rainView = rainView;
    }

    public void reset() {
        // Five drops give half 2, so index 0 starts 80dp left of the right edge and index 4 starts
        // 80dp past it; meteorBitmap must be loaded first.
        int half = rainView.drops.length/2;
        if(index > half){
            x = (rainView.viewWidth + (index - half)* CommonUtils.dpToPx(40f));
        }else {
            x = rainView.viewWidth - (half - index)*CommonUtils.dpToPx(40f);
        }
        y = -rainView.meteorBitmap.getHeight();
        scale = rainView.random.nextFloat();
        if (scale >=1f) {
            scale = 1.1f;
        } else if (scale <= 0.2){
            scale = 0.4f;
        }

        alpha = 100+rainView.random.nextInt(155) ;

        delay = 1+rainView.random.nextInt(105);
    }

}

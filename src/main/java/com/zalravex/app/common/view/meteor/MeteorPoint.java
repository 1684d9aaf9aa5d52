/*
 * Mutable pixel position of one meteor, moved in place by MeteorAnimator every frame.
 */
package com.zalravex.app.common.view.meteor;

public class MeteorPoint {
    private float x = 0;
    private float y = 0;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}

/*
 * An ImageView whose zoom level is tracked in scale and applied through an image Matrix. Pinch and
 * double-tap go through zoomBy, and dragging pans only while zoomed. The first zoom switches the
 * view to MATRIX scale type, seeded from the image matrix it already shows. When zoom returns to
 * 1x, the view goes back to FIT_CENTER, which drops any pan.
 */
package com.melrifen.base.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers (1x to 4x), pans while zoomed and toggles zoom on a
 * double tap.
 */
public class PhotoView extends ImageView {
    private final Matrix matrix = new Matrix();
    /**
     * The current zoom; the pinch and double-tap handlers keep it between 1 and 4.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the zoom and then recomputes the factor so the matrix matches scale. For
                // example, at 3.5x with a pinch factor of 1.5, next is min(5.25, 4) = 4, and the
                // applied factor becomes 4 / 3.5 ≈ 1.14.
                float next = Math.max(1f, Math.min(scale * factor, 4f));
                factor = next / scale;
                scale = next;
                zoomBy(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between fit (1x) and 2x around the tapped point.
                float target = scale > 1f ? 1f : 2f;
                float factor = target / scale;
                scale = target;
                zoomBy(factor, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is consumed only while zoomed; at 1x the method returns false.
                if (scale > 1f) {
                    ensureMatrix();
                    // distanceX and distanceY are the finger's travel reversed, so the image is
                    // moved by their negatives.
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    private void ensureMatrix() {
        // Copies the current fitted matrix only when leaving another scale type, so zooming starts
        // from what is on screen.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    private void zoomBy(float factor, float x, float y) {
        ensureMatrix();
        // At 1x the image is reset to FIT_CENTER instead of being scaled, which also drops any
        // pan. The next zoom reseeds the matrix through ensureMatrix.
        if (scale == 1f) {
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        matrix.postScale(factor, factor, x, y);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the parent is asked not to intercept, so a pan is not taken over by a
        // scrolling parent.
        if (scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always consumes the event so the view keeps receiving the rest of every gesture.
        return true;
    }
}

/*
 * RecyclerView scroll listener that pauses and resumes an image loader according to scroll state.
 * It then passes every callback on to an optional wrapped listener.
 */
package com.zalravex.app.common.image;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses image loading while a list is dragged (pauseOnScroll) or flung (pauseOnFling), resumes
 * when it stops, and passes every event on.
 */
public class ScrollPauseListener extends RecyclerView.OnScrollListener {
    private final ImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final RecyclerView.OnScrollListener externalListener;

    public ScrollPauseListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
                               RecyclerView.OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.externalListener = customListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // With no loader, the listener only forwards events.
        if (imageLoader != null) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Idle always resumes, even if nothing was paused, so a pause from either
                    // moving state never outlasts the scroll.
                    imageLoader.resume();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    if (pauseOnScroll) {
                        imageLoader.pause();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    if (pauseOnFling) {
                        imageLoader.pause();
                    }
                    break;
                default:
                    break;
            }
        }
        // The wrapped listener hears each state after the loader has been switched.
        if (externalListener != null) {
            externalListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // onScrolled has no effect on loading; it is only passed on.
        if (externalListener != null) {
            externalListener.onScrolled(recyclerView, dx, dy);
        }
    }
}

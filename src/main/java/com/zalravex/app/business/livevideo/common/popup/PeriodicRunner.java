/*
 * Runs a tick listener on its own thread, calling onTick and then sleeping intervalMillis in a
 * loop until the thread is interrupted.
 */
package com.zalravex.app.business.livevideo.common.popup;

/**
 *
 * 定时器
 */
public class PeriodicRunner implements Runnable{
    private Thread thread;
    private long intervalMillis;
    private TickListener tickListener = null;

    public PeriodicRunner(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void startThread(){
        thread = new Thread(this);
        thread.start();
    }

    public void setTickListener(TickListener tickListener){
        this.tickListener = tickListener;
    }

    /**
     * Must follow startThread, because thread is null before it. Clears the listener, interrupts
     * the sleep and blocks until the loop exits.
     */
    public void stopThread(){
        tickListener = null;
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        try {
            while (true){
                if (tickListener != null){
                    tickListener.onTick();
                }
                // An interrupt during the sleep ends the loop. The listener is null-checked every
                // tick, so clearing it stops the callbacks.
                Thread.sleep(intervalMillis);
            }
        }catch (InterruptedException e){
            return;
        }
    }
}

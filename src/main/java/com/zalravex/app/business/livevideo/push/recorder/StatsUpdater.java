/*
 * UI-thread task that copies each reporter metric, addressed by the numeric keys below, into its
 * matching panel text view with a unit suffix. It does nothing until the panel has both a reporter
 * and its views.
 */
package com.zalravex.app.business.livevideo.push.recorder;

class StatsUpdater implements Runnable {

    final LiveStatsPanel owner;

    StatsUpdater(LiveStatsPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only captureFps is checked; the other views are set without a check, so they are
        // expected to be assigned together with it.
        if (owner.captureFps != null && owner.reporter != null) {
            owner.captureFps.setText(owner.reporter.getInt(1) + "fps");
            owner.encodeFps.setText(owner.reporter.getInt(2) + "fps");
            owner.renderFps.setText(owner.reporter.getInt(3) + "fps");
            // The reported value is multiplied by 8 before the "bps" label; for example, 125000
            // becomes 1000000.
            owner.videoBitrate.setText(owner.reporter.getLong(4) * 8L + "bps");
            owner.videoDelay.setText(owner.reporter.getLong(5) + "microseconds");
            owner.sendFps.setText(owner.reporter.getInt(6) + "fps");
            owner.recvFps.setText(owner.reporter.getInt(7) + "fps");
            owner.encodeTime.setText(owner.reporter.getLong(10) + "microseconds");
            owner.sendTime.setText(owner.reporter.getLong(11) + "microseconds");
            owner.keyFrameCount.setText(owner.reporter.getInt(12) + "");
            owner.frameCount.setText(owner.reporter.getInt(13) + "");
            owner.audioBytes.setText(owner.reporter.getLong(14) + "byte");
            owner.videoBytes.setText(owner.reporter.getLong(15) + "byte");
            owner.droppedFrames.setText(owner.reporter.getInt(16) + "");
            owner.lostFrames.setText(owner.reporter.getInt(17) + "");
            owner.audioDelayMs.setText(owner.reporter.getLong(18) + "ms");
            owner.videoDelayMs.setText(owner.reporter.getLong(19) + "ms");
            // Uses int arithmetic with the same ×8 scaling; for example, 50000 becomes 400000.
            owner.totalBitrate.setText(owner.reporter.getInt(20) * 8 + "bps");
            owner.networkFlag.setText(owner.reporter.getInt(4103) + "");
            owner.statFlagLong.setText(owner.reporter.getLong(4106) + "");
            owner.statFlagInt.setText(owner.reporter.getInt(4107) + "");
            owner.statFlagLongTwo.setText(owner.reporter.getLong(4108) + "");
        }
    }
}

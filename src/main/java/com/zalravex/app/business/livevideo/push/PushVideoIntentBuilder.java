/*
 * Fluent builder that collects streaming settings and packs them as extras into an Intent that
 * starts PushVideoActivity. Each setter stores one value and returns the builder so calls can be
 * chained. buildIntent can be called at any point and writes every field, so any field left unset
 * goes out as its Java default: 0, false or null.
 */
package com.zalravex.app.business.livevideo.push;

import android.content.Context;
import android.content.Intent;

public class PushVideoIntentBuilder {
    /**
     * Fields are package-private, so classes in this package can also set them directly without
     * the setters.
     */
    String url;
    int videoResolution;
    boolean screenOrientation;
    int frontCameraFace;
    String watermarkPath;
    int watermarkDx;
    int watermarkDy;
    int watermarkSite;
    int bestBitrate;
    int minBitrate;
    int maxBitrate;
    int initBitrate;
    int frameRate;

    /**
     * Keys mix underscores and hyphens; the reader must use exactly these strings, or it gets its
     * own default value back.
     */
    public Intent buildIntent(Context context) {
        Intent intent = new Intent(context, PushVideoActivity.class);
        intent.putExtra("url", this.url);
        intent.putExtra("video_resolution", this.videoResolution);
        // screen_orientation is stored as a boolean, so it must be read with getBooleanExtra;
        // reading it as an int returns the fallback.
        intent.putExtra("screen_orientation", this.screenOrientation);
        intent.putExtra("front_camera_face", this.frontCameraFace);
        intent.putExtra("watermark_path", this.watermarkPath);
        intent.putExtra("watermark_dx", this.watermarkDx);
        intent.putExtra("watermark_dy", this.watermarkDy);
        intent.putExtra("watermark_site", this.watermarkSite);
        // Bitrates and frame rate are passed as plain ints, exactly as the setters received them.
        intent.putExtra("best-bitrate", this.bestBitrate);
        intent.putExtra("min-bitrate", this.minBitrate);
        intent.putExtra("max-bitrate", this.maxBitrate);
        intent.putExtra("init-bitrate", this.initBitrate);
        intent.putExtra("frame-rate", this.frameRate);
        return intent;
    }

    public PushVideoIntentBuilder setVideoResolution(int videoResolution) {
        this.videoResolution = videoResolution;
        return this;
    }

    public PushVideoIntentBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public PushVideoIntentBuilder setScreenOrientation(boolean screenOrientation) {
        this.screenOrientation = screenOrientation;
        return this;
    }

    public PushVideoIntentBuilder setFrontCameraFace(int frontCameraFace) {
        this.frontCameraFace = frontCameraFace;
        return this;
    }

    public PushVideoIntentBuilder setWatermarkPath(String watermarkPath) {
        this.watermarkPath = watermarkPath;
        return this;
    }

    public PushVideoIntentBuilder setWatermarkDx(int watermarkDx) {
        this.watermarkDx = watermarkDx;
        return this;
    }

    public PushVideoIntentBuilder setWatermarkDy(int watermarkDy) {
        this.watermarkDy = watermarkDy;
        return this;
    }

    public PushVideoIntentBuilder setWatermarkSite(int watermarkSite) {
        this.watermarkSite = watermarkSite;
        return this;
    }

    public PushVideoIntentBuilder setBestBitrate(int bestBitrate) {
        this.bestBitrate = bestBitrate;
        return this;
    }

    public PushVideoIntentBuilder setMinBitrate(int minBitrate) {
        this.minBitrate = minBitrate;
        return this;
    }

    public PushVideoIntentBuilder setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
        return this;
    }

    public PushVideoIntentBuilder setInitBitrate(int initBitrate) {
        this.initBitrate = initBitrate;
        return this;
    }

    public PushVideoIntentBuilder setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        return this;
    }
}

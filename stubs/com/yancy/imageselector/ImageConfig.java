// Stand-in for the ImageSelector library (not served by the registries): the selector's settings.
package com.yancy.imageselector;

/**
 * Selector settings in this stub; only maxSize reaches the selector screen through
 * ImageSelector.open, so the colors, crop and showCamera have no effect.
 */
public class ImageConfig {
    final ImageLoader loader;
    int steepToolBarColor;
    int titleBgColor;
    int titleSubmitTextColor;
    int titleTextColor;
    int outputX;
    int outputY;
    boolean crop;
    boolean multiSelect = true;
    boolean showCamera;
    int maxSize = 9;

    ImageConfig(ImageLoader loader) {
        this.loader = loader;
    }

    public static class Builder {
        private final ImageConfig config;

        public Builder(ImageLoader loader) {
            config = new ImageConfig(loader);
        }

        public Builder steepToolBarColor(int color) { config.steepToolBarColor = color; return this; }

        public Builder titleBgColor(int color) { config.titleBgColor = color; return this; }

        public Builder titleSubmitTextColor(int color) { config.titleSubmitTextColor = color; return this; }

        public Builder titleTextColor(int color) { config.titleTextColor = color; return this; }

        public Builder crop(int outputX, int outputY) {
            config.crop = true;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        public Builder singleSelect() { config.multiSelect = false; config.maxSize = 1; return this; }

        public Builder showCamera() { config.showCamera = true; return this; }

        public ImageConfig build() { return config; }
    }
}

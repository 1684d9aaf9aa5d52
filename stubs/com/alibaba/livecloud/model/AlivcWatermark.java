// Stand-in for the Alibaba live push SDK (not served by the registries): watermark settings.
package com.alibaba.livecloud.model;

public class AlivcWatermark {
    private String url;
    private int paddingX;
    private int paddingY;
    private int site;

    public String getWatermarkUrl() { return url; }

    public int getPaddingX() { return paddingX; }

    public int getPaddingY() { return paddingY; }

    public int getSite() { return site; }

    public static class Builder {
        private final AlivcWatermark watermark = new AlivcWatermark();

        public Builder watermarkUrl(String url) { watermark.url = url; return this; }

        public Builder paddingX(int x) { watermark.paddingX = x; return this; }

        public Builder paddingY(int y) { watermark.paddingY = y; return this; }

        public Builder site(int site) { watermark.site = site; return this; }

        public AlivcWatermark build() { return watermark; }
    }
}

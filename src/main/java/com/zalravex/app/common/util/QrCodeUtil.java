/*
 * Encodes text into a black-and-white QR code bitmap, and decodes a QR code bitmap back into text,
 * both with the ZXing library.
 */
package com.zalravex.app.common.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtil {

    /**
     * 生成二维码bitmap
     * @param content	二维码地址
     * @param widthPix	二维码宽度
     * @param heightPix 二维码高度
     * @return	Bitmap :生成的二维码bitmap
     * @throws WriterException :可能发生的异常
     */
    public static Bitmap createQrCode(String content,int widthPix,int heightPix) throws WriterException{
        // Level H is ZXing's highest error correction level, so the code still reads with more of
        // it covered or damaged.
        Hashtable<EncodeHintType, Object> hintMap = new Hashtable<EncodeHintType, Object>();
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hintMap.put(EncodeHintType.MARGIN, 0); // 二维码边距
        // A WriterException from encoding passes straight to the caller.
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hintMap);

        // The loop uses the matrix's own size, which can be larger than the requested size when
        // the code needs more modules than the requested pixels allow.
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int[] p = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row: pixel (x, y) is at index y * width + x, so in a matrix
            // 200 pixels wide, (3, 2) is at index 403. Set modules become opaque black and all
            // others opaque white.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y))
                    p[offset + x] = 0xff000000;
                else
                    p[offset + x] = 0xffffffff;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
        // The stride equals the width because the rows are packed with no padding.
        bitmap.setPixels(p, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 说明：解析二维码图
     * @param bitmap	二维码bitmap
     * @return	String:解析二维码图的结果
     */
    public static String decodeQrCode(Bitmap bitmap) {
        // Returns null when no QR code is found or decoding fails for any reason, a null bitmap
        // included, because every exception is caught.
        String resultStr = null;
        try{
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            // The ARGB pixels are turned into luminance, and HybridBinarizer reduces them to black
            // and white. QRCodeReader then decodes with a UTF-8 character set hint.
            LuminanceSource data = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(data));
            Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            QRCodeReader reader = new QRCodeReader();
            Result result = reader.decode(binaryBitmap, hints);
            resultStr = result.getText();
        }catch(Exception e){
            resultStr = null;
        }
        return resultStr;
    }
}

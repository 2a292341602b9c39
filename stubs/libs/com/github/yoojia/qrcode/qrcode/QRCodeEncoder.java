/*
 * Stand-in for the QR code encoder of yoojia's qrcode library (com.github.yoojia.qrcode, not served
 * by any registry here): a builder of size, padding and margin whose encoder hands the work on to
 * ZXing core and draws the code black on white.
 */
package com.github.yoojia.qrcode.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeEncoder {
    private final Builder mBuilder;

    private QRCodeEncoder(Builder builder) {
        mBuilder = builder;
    }

    public static class Builder {
        private int mWidth = 256;
        private int mHeight = 256;
        private int mPaddingPx;
        private int mMarginPt;

        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        public Builder height(int height) {
            mHeight = height;
            return this;
        }

        /** Blank pixels kept on each edge, around the code's own margin. */
        public Builder paddingPx(int paddingPx) {
            mPaddingPx = paddingPx;
            return this;
        }

        /** The code's quiet zone, in modules. */
        public Builder marginPt(int marginPt) {
            mMarginPt = marginPt;
            return this;
        }

        public QRCodeEncoder build() {
            return new QRCodeEncoder(this);
        }
    }

    public Bitmap encode(String content) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, mBuilder.mMarginPt);
        int width = mBuilder.mWidth;
        int height = mBuilder.mHeight;
        int padding = mBuilder.mPaddingPx;
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width - 2 * padding, height - 2 * padding, hints);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x - padding;
                int my = y - padding;
                boolean dark = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my);
                pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}

/*
 * Stand-in for the image work of the native MagicClean library under Robolectric: plain Java
 * computations on the input bitmap (quad warp, one colour transform per cleaning level, YUV to
 * RGB, a flat background estimate). Used by the shadow classes of this package.
 */
package com.adobe.magic_clean.shadows;

import android.graphics.Bitmap;
import android.graphics.PointF;

final class MagicCleanImaging {

    private MagicCleanImaging() {
    }

    static PointF[] unitSquare() {
        return new PointF[]{new PointF(0f, 0f), new PointF(1f, 0f), new PointF(1f, 1f), new PointF(0f, 1f)};
    }

    /**
     * The normalized quad (TL, TR, BR, BL) of the document in the image: the pixels whose luma stands
     * apart from the background (the border's median luma), their corners taken as the extremes of
     * x+y and x-y. The whole image when no such region lies clear of the border.
     */
    static PointF[] documentQuad(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        int[] border = new int[256];
        int borderCount = 0;
        for (int x = 0; x < w; x++) {
            border[luma(px[x])]++;
            border[luma(px[(h - 1) * w + x])]++;
            borderCount += 2;
        }
        for (int y = 1; y < h - 1; y++) {
            border[luma(px[y * w])]++;
            border[luma(px[y * w + w - 1])]++;
            borderCount += 2;
        }
        int background = 0;
        for (int seen = 0; background < 255 && (seen += border[background]) < borderCount / 2; background++) { }
        int[] best = {-1, -1, -1, -1};
        int[] bestScore = {Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        int count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Math.abs(luma(px[y * w + x]) - background) < 48) continue;
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) return unitSquare();
                count++;
                int[] score = {x + y, x - y, x + y, y - x};
                for (int i = 0; i < 4; i++) {
                    if (i == 0 ? score[i] < bestScore[i] : score[i] > bestScore[i]) {
                        bestScore[i] = score[i];
                        best[i] = y * w + x;
                    }
                }
            }
        }
        if (count < w * h / 100) return unitSquare();
        PointF[] quad = new PointF[4];
        for (int i = 0; i < 4; i++) {
            quad[i] = new PointF((float) (best[i] % w) / (w - 1), (float) (best[i] / w) / (h - 1));
        }
        return quad;
    }

    /** Width and height of the rectified quad: mean of opposite edge lengths, in pixels. */
    static int[] finalSize(PointF[] quad, int width, int height) {
        PointF[] q = quad == null || quad.length < 4 ? unitSquare() : quad;
        double top = dist(q[0], q[1], width, height);
        double bottom = dist(q[3], q[2], width, height);
        double left = dist(q[0], q[3], width, height);
        double right = dist(q[1], q[2], width, height);
        return new int[]{Math.max(1, (int) Math.round((top + bottom) / 2)), Math.max(1, (int) Math.round((left + right) / 2))};
    }

    private static double dist(PointF a, PointF b, int width, int height) {
        double dx = (a.x - b.x) * width;
        double dy = (a.y - b.y) * height;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /** Maps the normalized quad (TL, TR, BR, BL) of the source onto a new upright bitmap. */
    static Bitmap warp(Bitmap src, PointF[] quad) {
        PointF[] q = quad == null || quad.length < 4 ? unitSquare() : quad;
        int sw = src.getWidth();
        int sh = src.getHeight();
        int[] size = finalSize(q, sw, sh);
        int w = size[0];
        int h = size[1];
        int[] in = new int[sw * sh];
        src.getPixels(in, 0, sw, 0, 0, sw, sh);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            float v = h == 1 ? 0f : (float) y / (h - 1);
            for (int x = 0; x < w; x++) {
                float u = w == 1 ? 0f : (float) x / (w - 1);
                float px = (1 - u) * (1 - v) * q[0].x + u * (1 - v) * q[1].x + u * v * q[2].x + (1 - u) * v * q[3].x;
                float py = (1 - u) * (1 - v) * q[0].y + u * (1 - v) * q[1].y + u * v * q[2].y + (1 - u) * v * q[3].y;
                int sx = clamp(Math.round(px * (sw - 1)), 0, sw - 1);
                int sy = clamp(Math.round(py * (sh - 1)), 0, sh - 1);
                out[y * w + x] = in[sy * sw + sx];
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * One transform per native cleaning level: 0 original, 2 auto colour (contrast stretch), 4
     * grayscale, 6 whiteboard (light grey to white), 8 black and white.
     */
    static Bitmap clean(Bitmap src, int level) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        int min = 255;
        int max = 0;
        for (int p : px) {
            int l = luma(p);
            min = Math.min(min, l);
            max = Math.max(max, l);
        }
        int range = Math.max(1, max - min);
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            int l = luma(p);
            if (level >= 8) {
                int v = l >= 128 ? 255 : 0;
                r = g = b = v;
            } else if (level >= 6) {
                int v = clamp((l - min) * 255 / range, 0, 255);
                v = v > 160 ? 255 : v;
                r = g = b = v;
            } else if (level >= 4) {
                r = g = b = l;
            } else if (level >= 2) {
                r = clamp((r - min) * 255 / range, 0, 255);
                g = clamp((g - min) * 255 / range, 0, 255);
                b = clamp((b - min) * 255 / range, 0, 255);
            }
            px[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    /** A flat paper background: every pixel set to the image's brightest luma. */
    static Bitmap background(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        int max = 0;
        for (int p : px) {
            max = Math.max(max, luma(p));
        }
        java.util.Arrays.fill(px, 0xFF000000 | (max << 16) | (max << 8) | max);
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    static int luma(int p) {
        return (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
    }

    static int yuvToArgb(int y, int u, int v) {
        int c = y - 16;
        int d = u - 128;
        int e = v - 128;
        int r = clamp((298 * c + 409 * e + 128) >> 8, 0, 255);
        int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8, 0, 255);
        int b = clamp((298 * c + 516 * d + 128) >> 8, 0, 255);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** NV21: a full Y plane followed by interleaved V/U at half resolution. */
    static Bitmap fromNv21(byte[] data, int width, int height) {
        int[] out = new int[width * height];
        int frame = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int yv = data[y * width + x] & 0xFF;
                int uvIndex = frame + (y >> 1) * width + (x & ~1);
                int v = uvIndex < data.length ? data[uvIndex] & 0xFF : 128;
                int u = uvIndex + 1 < data.length ? data[uvIndex + 1] & 0xFF : 128;
                out[y * width + x] = yuvToArgb(yv, u, v);
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    /** YUV_420_888 planes with their row strides and the U/V pixel stride. */
    static Bitmap fromYuv420888(byte[] yb, int yRow, byte[] ub, int uRow, byte[] vb, int vRow,
                                int width, int height, int uvPixel) {
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int yv = yb[y * yRow + x] & 0xFF;
                int ui = (y >> 1) * uRow + (x >> 1) * uvPixel;
                int vi = (y >> 1) * vRow + (x >> 1) * uvPixel;
                int u = ui < ub.length ? ub[ui] & 0xFF : 128;
                int v = vi < vb.length ? vb[vi] & 0xFF : 128;
                out[y * width + x] = yuvToArgb(yv, u, v);
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    static int clamp(int v, int lo, int hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }
}

// Part of the MediaPipe stand-in (tasks-vision is not served): finds the skin and the foreground regions of an
// image, from which the stand-in landmarkers and segmenter compute their answers.
package com.google.mediapipe.tasks.vision.core;

import java.util.Arrays;

public final class ImageRegions {
    private ImageRegions() {}

    public static boolean isSkin(int c) {
        int r = c >> 16 & 0xff, g = c >> 8 & 0xff, b = c & 0xff;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && r > g && r > b && r - g > 15 && max - min > 15;
    }

    /** Mean colour of the border pixels, taken as the background's. */
    public static int borderColor(int[] px, int w, int h) {
        long r = 0, g = 0, b = 0, n = 0;
        for (int i = 0; i < px.length; i++) {
            int x = i % w, y = i / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                r += px[i] >> 16 & 0xff;
                g += px[i] >> 8 & 0xff;
                b += px[i] & 0xff;
                n++;
            }
        }
        n = Math.max(n, 1);
        return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }

    public static boolean isForeground(int c, int bg) {
        return Math.abs((c >> 16 & 0xff) - (bg >> 16 & 0xff)) + Math.abs((c >> 8 & 0xff) - (bg >> 8 & 0xff))
                + Math.abs((c & 0xff) - (bg & 0xff)) > 60;
    }

    /** Box {left, top, right, bottom} in 0..1 of the skin pixels, or null when too few are skin. */
    public static float[] skinBox(int[] px, int w, int h) {
        boolean[] in = new boolean[px.length];
        for (int i = 0; i < px.length; i++) in[i] = isSkin(px[i]);
        return box(in, w, h, 0.005f);
    }

    /** Box {left, top, right, bottom} in 0..1 of the pixels unlike the border, or null when too few are. */
    public static float[] foregroundBox(int[] px, int w, int h) {
        int bg = borderColor(px, w, h);
        boolean[] in = new boolean[px.length];
        for (int i = 0; i < px.length; i++) in[i] = isForeground(px[i], bg);
        return box(in, w, h, 0.02f);
    }

    /** Box between the 2nd and 98th percentile of the marked pixels' columns and rows. */
    private static float[] box(boolean[] in, int w, int h, float minShare) {
        int n = 0;
        for (boolean b : in) if (b) n++;
        if (n == 0 || n < in.length * minShare) return null;
        int[] xs = new int[n], ys = new int[n];
        for (int i = 0, k = 0; i < in.length; i++) {
            if (in[i]) {
                xs[k] = i % w;
                ys[k++] = i / w;
            }
        }
        Arrays.sort(xs);
        Arrays.sort(ys);
        int lo = n / 50, hi = n - 1 - n / 50;
        return new float[] {xs[lo] / (float) w, ys[lo] / (float) h, (xs[hi] + 1) / (float) w, (ys[hi] + 1) / (float) h};
    }
}

/*
 * Holds one SurfaceView centered on a black background and resizes it to an aspect ratio, 16:9 by
 * default. In the default mode the surface fits inside the box, and with fill set it covers the
 * box instead. onVideoSize updates the ratio, setFill switches the mode, and both request a new
 * layout so onMeasure applies the change.
 */
package com.zenvivik.superplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import p.a0_2;

public final class VideoBox extends FrameLayout {
    private final SurfaceView surface;

    private float ratio;

    private boolean fill;

    public VideoBox(Context ctx) {
        super(ctx);
        this.surface = new SurfaceView(ctx);
        this.ratio = 16.0F / 9.0F;
        this.setBackgroundColor(Color.BLACK);
        this.addView(this.surface,new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
    }

    public final SurfaceView getSurface() {
        return this.surface;
    }

    public final boolean getFill() {
        return this.fill;
    }

    public final void setFill(boolean value) {
        this.fill = value;
        this.requestLayout();
    }

    @Override
    public void onMeasure(int wWidthSpec, int wHeightSpec) {
        super.onMeasure(wWidthSpec, wHeightSpec);
        int w = this.getMeasuredWidth();
        int h = this.getMeasuredHeight();
        // If either side is zero, the re-measure is skipped and the surface keeps the size
        // super.onMeasure gave it.
        if (w != 0 && h != 0) {
            int contentWidth = w;
            int contentHeight = (int)((float)w / this.ratio);
            // Fit mode shrinks to the box height when the width-based height overflows, and fill
            // mode grows to the height when it falls short. Example: a 1920x1200 box at 16:9 gives
            // a height of 1080. Fit keeps 1920x1080, and fill switches to 2133x1200, which is
            // wider than the box.
            if (this.fill ? contentHeight < h : contentHeight > h) {
                contentHeight = h;
                contentWidth = (int)((float)h * this.ratio);
            }
            // Only the surface is re-measured, with exact sizes. The box keeps the size
            // super.onMeasure set, and the centered layout params position the surface.
            this.surface.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
    }

    public final void onVideoSize(a0_2 v) {
        if (v.a > 0 && v.b > 0) {
            // The ratio changes only for positive a and b, which also keeps b from being a zero
            // divisor. The new ratio is a times c divided by b.
            this.ratio = (float)v.a * v.c / (float)v.b;
            this.requestLayout();
        }
    }
}

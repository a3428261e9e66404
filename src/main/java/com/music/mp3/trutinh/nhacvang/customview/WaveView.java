/*
 * Draws four bars in an amber paint. While playing, each bar's height follows a phase-shifted sine
 * of the uptime clock, and the view schedules its own redraw about every 60 ms. When stopped,
 * every bar sits at 20% height and no redraw is scheduled, so the animation loop ends.
 */
package com.music.mp3.trutinh.nhacvang.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Equalizer bars of the playing queue row; they move while playing and rest low otherwise.
 */
public class WaveView extends View {

    public boolean playing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFB701);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bars = 4;
        // Four bars and three gaps of equal width: a width of 70 gives w = 10, with bars at x 0,
        // 20, 40 and 60.
        float w = getWidth() / (bars * 2f - 1), h = getHeight();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < bars; i++) {
            // The level stays in [0.2, 1]: |sin| lies in 0..1, is scaled by 0.8 and then raised by
            // 0.2. The offset of 1.3 per bar keeps the bars out of step.
            float level = playing ? 0.2f + 0.8f * (float) Math.abs(Math.sin(t / 180.0 + i * 1.3)) : 0.2f;
            canvas.drawRect(i * 2 * w, h * (1 - level), i * 2 * w + w, h, paint);
        }
        if (playing) {
            postInvalidateDelayed(60);
        }
    }
}

/*
 * Holds a TextPaint preset to text size 10, and declares a static ThreadLocal for per-thread
 * values.
 */
package app.tv;

import android.text.TextPaint;

public final class ThreadPaint implements Measurable {
    public static final ThreadLocal threadPaint = new ThreadLocal();
    public final TextPaint paint;

    public ThreadPaint() {
        TextPaint textPaint = new TextPaint();
        this.paint = textPaint;
        textPaint.setTextSize(10.0f);
    }
}

package app.tv;

// Something that measures text (ThreadPaint).
public interface Measurable {
}

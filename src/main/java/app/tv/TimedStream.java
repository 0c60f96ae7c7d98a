package app.tv;

/** An okio stream end (what okio's Sink and Source share): c() is its timeout. */
public interface TimedStream {
    okio.Timeout c();
}

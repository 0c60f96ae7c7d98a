package app.tv;

/** An okio stream end under its short name: c() is its timeout. */
public interface i90 {
    tq1 c();
}

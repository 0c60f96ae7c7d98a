package app.tv;

/** okio's Timeout under its short name (DigestSink's timeout). */
public class tq1 extends okio.Timeout {
}

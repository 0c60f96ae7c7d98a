package app.tv;

/** The extractor output of an embedded stream that starts offsetUs into its file (media3's StartOffsetExtractorOutput): OffsetSeekMap shifts seek positions by it. */
public final class StartOffsetOutput {
    public final long offsetUs;

    public StartOffsetOutput(long offsetUs) {
        this.offsetUs = offsetUs;
    }
}

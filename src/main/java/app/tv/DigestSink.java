package app.tv;

import java.security.MessageDigest;

/**
 * Pairs a MessageDigest with a tq1 created per instance.
 */
public final class DigestSink implements i90
{
    public final tq1 output;
    public final MessageDigest digest;

    public DigestSink(final MessageDigest digest) {
        this.digest = digest;
        this.output = new tq1();
    }

    @Override
    public final tq1 c() {
        return this.output;
    }
}

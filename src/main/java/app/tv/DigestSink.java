package app.tv;

import java.security.MessageDigest;

import okio.Timeout;

/**
 * Pairs a MessageDigest with an okio Timeout created per instance.
 */
public final class DigestSink implements TimedStream
{
    public final Timeout output;
    public final MessageDigest digest;

    public DigestSink(final MessageDigest digest) {
        this.digest = digest;
        this.output = new Timeout();
    }

    @Override
    public final Timeout c() {
        return this.output;
    }
}

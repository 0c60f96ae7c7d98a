package app.tv;

import java.security.MessageDigest;

/** Glide's Option.CacheKeyUpdater under a local name: adds an option's key bytes and value to a cache-key digest. */
public interface Resettable {
    void updateDigest(byte[] keyBytes, Object value, MessageDigest messageDigest);
}

/*
 * Immutable pair of a ResultKey and the ChannelItem it maps to.
 */
package app.tv;

public final class ResultPair {
    public final ResultKey key;
    public final ChannelItem value;

    public ResultPair(ResultKey key, ChannelItem value) {
        this.key = key;
        this.value = value;
    }
}

package app.tv;

/** Several per-stream seek tables of one file (TimeSeekMap type 0 seeks with the one landing earliest). */
public final class MultiSeekMap {
    public final VbrSeekMap[] seekMaps;

    public MultiSeekMap(VbrSeekMap[] seekMaps) {
        this.seekMaps = seekMaps;
    }
}

package app.tv;

/**
 * The stream header of an AVI stream ("strh"): its track type (1 audio, 2 video), frame count and
 * the scale/rate pair that gives its time base. VbrSeekMap reads it.
 */
public final class AviStreamHeader {
    public final int streamType;
    public final int scale;
    public final int rate;
    public final int frameCount;

    public AviStreamHeader(int streamType, int scale, int rate, int frameCount) {
        this.streamType = streamType;
        this.scale = scale;
        this.rate = rate;
        this.frameCount = frameCount;
    }

    /** 1 for an audio stream ("auds"), 2 for a video stream ("vids"), -1 otherwise. */
    public int trackType() {
        return this.streamType == 0x73647561 ? 1 : this.streamType == 0x73646976 ? 2 : -1;
    }
}

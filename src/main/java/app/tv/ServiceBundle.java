/*
 * Holds an Extractor, its Format, a TimestampAdjuster, a ProgramProvider and an enabled flag
 * together in final fields. EMPTY is one PositionHolder shared by every user of the class.
 */
package app.tv;

import androidx.media3.common.Format;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.PositionHolder;

public final class ServiceBundle {
    /**
     * A single static instance, so every caller writing through it shares one position.
     */
    public static final PositionHolder EMPTY = new PositionHolder();
    public final boolean enabled;
    public final TimestampAdjuster cache;
    public final Extractor settings;
    public final ProgramProvider dispatcher;
    public final Format repository;

    public ServiceBundle(Extractor settings, Format channel, TimestampAdjuster http, ProgramProvider firebase, boolean z) {
        this.settings = settings;
        this.repository = channel;
        this.cache = http;
        this.dispatcher = firebase;
        this.enabled = z;
    }
}

// A stand-in for media3's HLS module (androidx.media3:media3-exoplayer-hls), which no registry here
// serves: only the Factory that DefaultMediaSourceFactory loads by name for .m3u8 items. It plays a
// finished media playlist as one progressive stream: the playlist is read through the upstream
// DataSource, its segment URIs are resolved against it and the segments are read one after another
// (concatenated MPEG-TS segments are one TS stream). No live reload, variants, keys or seeking.
// Test classpath only; not part of the app.
package androidx.media3.exoplayer.hls;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UriUtil;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class HlsMediaSource {
    private HlsMediaSource() {}

    public static final class Factory implements MediaSource.Factory {
        private final ProgressiveMediaSource.Factory progressive;

        public Factory(DataSource.Factory dataSourceFactory) {
            progressive = new ProgressiveMediaSource.Factory(
                    () -> new SegmentsDataSource(dataSourceFactory.createDataSource()));
        }

        @Override
        public MediaSource.Factory setDrmSessionManagerProvider(DrmSessionManagerProvider provider) {
            progressive.setDrmSessionManagerProvider(provider);
            return this;
        }

        @Override
        public MediaSource.Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
            progressive.setLoadErrorHandlingPolicy(policy);
            return this;
        }

        @Override
        public int[] getSupportedTypes() { return new int[] {C.CONTENT_TYPE_HLS}; }

        @Override
        public MediaSource createMediaSource(MediaItem mediaItem) { return progressive.createMediaSource(mediaItem); }
    }

    /** The segments of a media playlist, read one after another as one byte stream. */
    private static final class SegmentsDataSource implements DataSource {
        private final DataSource upstream;
        private final List<Uri> segments = new ArrayList<>();
        private Uri uri;
        private int next;

        SegmentsDataSource(DataSource upstream) { this.upstream = upstream; }

        @Override
        public void addTransferListener(TransferListener listener) { upstream.addTransferListener(listener); }

        @Override
        public long open(DataSpec spec) throws IOException {
            uri = spec.uri;
            segments.clear();
            next = 0;
            String playlist;
            try {
                upstream.open(new DataSpec(spec.uri));
                playlist = new String(DataSourceUtil.readToEnd(upstream), StandardCharsets.UTF_8);
            } finally {
                upstream.close();
            }
            for (String line : playlist.split("\r?\n")) {
                String l = line.trim();
                if (!l.isEmpty() && !l.startsWith("#")) segments.add(UriUtil.resolveToUri(spec.uri.toString(), l));
            }
            if (segments.isEmpty()) throw new IOException("no segments in " + spec.uri);
            openNext();
            // A reopen at a position (a retried load) skips what was read before
            byte[] skip = new byte[8192];
            for (long left = spec.position; left > 0; ) {
                int n = read(skip, 0, (int) Math.min(skip.length, left));
                if (n == C.RESULT_END_OF_INPUT) break;
                left -= n;
            }
            return C.LENGTH_UNSET;
        }

        private void openNext() throws IOException {
            upstream.open(new DataSpec(segments.get(next++)));
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            while (true) {
                int n = upstream.read(buffer, offset, length);
                if (n != C.RESULT_END_OF_INPUT || next >= segments.size()) return n;
                upstream.close();
                openNext();
            }
        }

        @Override
        public Uri getUri() { return uri; }

        @Override
        public void close() throws IOException { upstream.close(); }
    }
}

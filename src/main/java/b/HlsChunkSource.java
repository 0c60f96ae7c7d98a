/*
 * Works over the URI array e and the matching ec0 variants f, indexed together, with r as the
 * current rh0 selection over them. The constructor builds the TrackGroup h and an initial
 * selection. c turns a previous uh0, or a load position, into a (sequence, partIndex) pair for a
 * playlist, and d resolves such a pair to one entry. a builds one cx0 per selected track over the
 * entries from that pair onward, and b classifies a chunk's part as 0, 1 or 2. e builds a ph0 for
 * a URI unless the f70 cache j already holds bytes for it. Throughout, a partIndex of -1 means a
 * whole segment.
 */
package b;

import android.net.Uri;
import android.util.Pair;
import androidx.media3.common.TrackGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class HlsChunkSource {
    public boolean l;
    public ze n;
    public Uri o;
    public Uri p;
    public boolean q;
    public final hx a;
    public final lx g;
    public final Uri[] e;
    public final ec0[] f;
    public final xi1 d;
    public final List i;
    public final a91 k;
    public final f70 j;
    public byte[] m;
    public long s;
    public final kv b_3;
    public final kv c;
    public final TrackGroup h;
    public z80 r;

    public HlsChunkSource(hx factory, lx tracker, Uri[] uris, ec0[] variants, j22 sources, zw1 listener, xi1 adjusters, List extras, a91 clock) {
        this.a = factory;
        this.g = tracker;
        this.e = uris;
        this.f = variants;
        this.d = adjusters;
        this.i = extras;
        this.k = clock;
        this.j = new f70(3);
        this.m = oz1.b_3;
        this.s = -9223372036854775807L;
        this.b_3 = ((iv) sources.j).d();
        if (listener != null) {
            this.b_3.a(listener);
        }
        // Two separate kv instances come from sources.j. Only b_3 gets the listener, and e builds
        // its chunks on c.
        this.c = ((iv) sources.j).d();
        this.h = new TrackGroup("", variants);
        // Indices of the variants without the 0x4000 flag.
        ArrayList indexList = new ArrayList<>();
        for (int index = 0; index < uris.length; index++) {
            // Only variants whose f field lacks bit 0x4000 enter the initial selection. At least
            // one must qualify, or indices[0] below throws.
            if ((variants[index].f & 0x4000) == 0) {
                indexList.add(Integer.valueOf(index));
            }
        }
        int[] indices = CollectionsKt.toIntArray(indexList);
        rh0 selection = new rh0(this.h, indices);
        ec0 firstVariant = this.h.d[indices[0]];
        int selected = 0;
        // Finds where the first chosen variant sits among the selection's first b_3 entries of d,
        // and stores that position in g, or -1 if it is absent.
        while (true) {
            if (selected >= selection.b_3) {
                selected = -1;
                break;
            }
            if (selection.d[selected] == firstVariant) {
                break;
            }
            selected++;
        }
        selection.g = selected;
        this.r = selection;
    }

    /**
     * Resolves a pair against k (first sequence), r (segments) and s (trailing entries). Example
     * with k = 100 and five segments: 105 picks trailing entry partIndex, or entry 0 for -1. 102
     * with -1 picks segment 2 whole. 102 with a part index past segment 2's parts moves on to the
     * next entry as sequence 103. Returns null when nothing is left. sequence - k must lie between
     * 0 and the segment count, or get throws.
     */
    public static sh0 d(ei0 playlist, long sequence, int partIndex) {
        long firstSequence = playlist.k;
        List trailing = playlist.s;
        int index = (int) (sequence - firstSequence);
        List segments = playlist.r;
        if (index == segments.size()) {
            if (partIndex == -1) {
                partIndex = 0;
            }
            if (partIndex < trailing.size()) {
                return new sh0((ci0) trailing.get(partIndex), sequence, partIndex);
            }
        } else {
            bi0 segment = (bi0) segments.get(index);
            if (partIndex == -1) {
                return new sh0(segment, sequence, -1);
            }
            if (partIndex < segment.u.size()) {
                return new sh0((ci0) segment.u.get(partIndex), sequence, partIndex);
            }
            index++;
            if (index < segments.size()) {
                return new sh0((ci0) segments.get(index), sequence + 1L, -1);
            }
            if (!trailing.isEmpty()) {
                return new sh0((ci0) trailing.get(0), sequence + 1L, 0);
            }
        }
        return null;
    }

    /**
     * For each selected track, builds an iterator starting at the pair c returns, and uses cx0.d
     * for a URI where tracker.c is false. switching is true when the track differs from the
     * previous chunk's, which makes c search by position instead of continuing.
     */
    public final cx0[] a(uh0 previous, long position) {
        int previousIndex = previous == null ? -1 : h.a(previous.d);
        int length = this.r.length();
        cx0[] iterators = new cx0[length];
        for (int index = 0; index < length; index++) {
            int trackIndex = this.r.e(index);
            Uri uri = this.e[trackIndex];
            lx tracker = this.g;
            if (!tracker.c(uri)) {
                iterators[index] = cx0.d;
            } else {
                ei0 playlist = tracker.a(uri, false);
                Objects.requireNonNull(playlist);
                long startOffset = playlist.h - tracker.v;
                Pair pair = c(previous, trackIndex != previousIndex, playlist, startOffset, position);
                long sequence = (Long) pair.first;
                int partIndex = (Integer) pair.second;
                long firstSequence = playlist.k;
                List trailing = playlist.s;
                List segments = playlist.r;
                int segmentIndex = (int) (sequence - firstSequence);
                List list;
                // A start index from 0 up to the segment count is usable, and equal to the count
                // means only trailing entries remain. Example: with k = 10, four segments, and
                // pair (11, 2) where segment 1 has five parts, it collects parts 2 to 4, then
                // segments 2 and 3, then every trailing entry if playlist.n is set.
                if (segmentIndex >= 0 && segments.size() >= segmentIndex) {
                    ArrayList collected = new ArrayList<>();
                    if (segmentIndex < segments.size()) {
                        if (partIndex != -1) {
                            bi0 segment = (bi0) segments.get(segmentIndex);
                            // partIndex 0 takes the whole segment. A part index past its parts
                            // adds nothing from that segment.
                            if (partIndex == 0) {
                                collected.add(segment);
                            } else if (partIndex < segment.u.size()) {
                                List parts = segment.u;
                                collected.addAll(parts.subList(partIndex, parts.size()));
                            }
                            segmentIndex++;
                        }
                        collected.addAll(segments.subList(segmentIndex, segments.size()));
                        partIndex = 0;
                    }
                    if (playlist.n != -9223372036854775807L) {
                        if (partIndex == -1) {
                            partIndex = 0;
                        }
                        if (partIndex < trailing.size()) {
                            collected.addAll(trailing.subList(partIndex, trailing.size()));
                        }
                    }
                    list = Collections.unmodifiableList(collected);
                } else {
                    hm0 emptyIterator = jm0.j;
                    list = if1.m;
                }
                iterators[index] = new qh0(startOffset, list);
            }
        }
        return iterators;
    }

    /**
     * Returns 1 for a chunk without a part (o == -1) or with a negative segment index. Returns 0
     * when the part's u flag is set, and 1 when the part's resolved URI equals chunk.b_3.a.
     * Returns 2 when the index runs past the list or the URI differs. Parts come from the
     * segment's u, or from s once the index reaches the segment count.
     */
    public final int b(uh0 chunk) {
        int partIndex = chunk.o;
        if (partIndex != -1) {
            int trackIndex = h.a(chunk.d);
            Uri uri = e[trackIndex];
            ei0 playlist = g.a(uri, false);
            Objects.requireNonNull(playlist);
            List segments = playlist.r;
            int segmentIndex = (int) (chunk.j - playlist.k);
            if (segmentIndex >= 0) {
                List parts;
                if (segmentIndex < segments.size()) {
                    parts = ((bi0) segments.get(segmentIndex)).u;
                } else {
                    parts = playlist.s;
                }
                if (partIndex < parts.size()) {
                    zh0 part = (zh0) parts.get(partIndex);
                    if (part.u) {
                        return 0;
                    }
                    if (Objects.equals(Uri.parse(z62.Q(playlist.a, part.e)), chunk.b_3.a)) {
                        return 1;
                    }
                }
                return 2;
            }
        }
        return 1;
    }

    /**
     * When there is a previous chunk and no switch, the previous chunk decides alone. With H set
     * it advances, so (42, part 3) becomes (42, 4) and (42, -1) becomes (43, -1). Without H, the
     * same pair is returned.
     */
    public final Pair c(uh0 previous, boolean switching, ei0 playlist, long startOffset, long loadPosition) {
        int partIndex = -1;
        Integer noPart = -1;
        if (previous != null) {
            long previousSequence = previous.j;
            int previousPart = previous.o;
            if (!switching) {
                if (previous.H) {
                    return new Pair<>(previousPart == -1 ? (previousSequence != -1L ? previousSequence + 1L : -1L) : previousSequence,
                            previousPart != -1 ? previousPart + 1 : partIndex);
                }
                return new Pair<>(previousSequence, previousPart);
            }
        }
        long duration = playlist.u;
        long firstSequence = playlist.k;
        List trailing = playlist.s;
        List segments = playlist.r;
        long endPosition = startOffset + duration;
        // Unless q is set, the previous chunk's g replaces the requested load position.
        if (previous != null && !q) {
            loadPosition = previous.g;
        }
        // Unless playlist.o is set, a position at or past startOffset + u gives sequence k +
        // segment count with no part, which is just past the last segment.
        if (!playlist.o && loadPosition >= endPosition) {
            return new Pair<>(firstSequence + segments.size(), noPart);
        }
        long target = loadPosition - startOffset;
        Long boxedTarget = target;
        lx tracker = this.g;
        int segmentIndex = oz1.d(segments, boxedTarget, !(tracker.u && previous != null));
        long sequence = segmentIndex + firstSequence;
        if (!tracker.u) {
            return new Pair<>(sequence, noPart);
        }
        if (segmentIndex >= 0) {
            List parts;
            if (!segments.isEmpty()) {
                bi0 segment = (bi0) segments.get(segmentIndex);
                if (target < segment.m + segment.k) {
                    parts = segment.u;
                } else {
                    parts = trailing;
                }
            } else {
                parts = trailing;
            }
            // Takes the first part that ends after target (m + k > target). That part is used only
            // when its t flag is set, and the scan stops there either way.
            for (int index = 0; index < parts.size(); index++) {
                zh0 part = (zh0) parts.get(index);
                if (target < part.m + part.k) {
                    if (part.t) {
                        // A trailing part follows the located segment, so the sequence steps by
                        // one when segments exist.
                        sequence += parts == trailing && !segments.isEmpty() ? 1L : 0L;
                        partIndex = index;
                    }
                    break;
                }
            }
        }
        return new Pair<>(sequence, partIndex);
    }

    /**
     * Returns null for a null URI, and for a URI already in the cache, whose entry is removed and
     * put back under the same key. Otherwise it builds a ph0 on source c for the whole resource
     * (offset 0, length -1, no headers), using f[index], the selection's l() and p(), and key
     * bytes m, or oz1.b_3 when m is null.
     */
    public final ph0 e(Uri uri, int index, boolean flag) {
        if (uri == null) {
            return null;
        }
        f70 cache = this.j;
        byte[] cached = (byte[]) ((wd0) cache.e).remove(uri);
        if (cached != null) {
            ((wd0) cache.e).put(uri, cached);
            return null;
        }
        Map headers = Collections.EMPTY_MAP;
        nv spec = new nv(uri, 1, null, headers, 0L, -1L, 1);
        ec0 variant = f[index];
        int reason = r.l();
        Object data = r.p();
        byte[] key = this.m;
        kv source = this.c;
        ph0 chunk = new ph0(source, spec, 3, variant, reason, data, -9223372036854775807L, -9223372036854775807L);
        chunk.j = key == null ? oz1.b_3 : key;
        return chunk;
    }
}

package app.tv;

import androidx.media3.common.util.ParsableByteArray;

/** media3's ParsableByteArray under a local name: a thin holder handing on to the real one. */
public class AmfInput {
    public final ParsableByteArray array;

    public AmfInput() {
        this(new ParsableByteArray());
    }

    public AmfInput(int limit) {
        this(new ParsableByteArray(limit));
    }

    public AmfInput(ParsableByteArray array) {
        this.array = array;
    }
}

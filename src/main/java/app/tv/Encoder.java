package app.tv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * A loaded catalogue of stream versions under the names QueryBuilder's readers use; LazyStore
 * (what QueryBuilder.cache holds: slot 0 movies, slot 1 series) is one. Versions by normalized id
 * and by group key, a title index built on first use, and the session id and time it was loaded
 * for (sessionKey and key are the same value under its two names).
 */
public abstract class Encoder {
    public final String sessionKey;
    public final String key;
    public final long timestamp;
    public final LinkedHashMap channelsById;
    public final HashMap channelsByGroup;
    /** Normalized title -> list of the versions carrying it. */
    public final Lazy byTitle;

    protected Encoder(LinkedHashMap channelsById, HashMap channelsByGroup, String sessionKey, long timestamp) {
        this.sessionKey = sessionKey;
        this.key = sessionKey;
        this.timestamp = timestamp;
        this.channelsById = channelsById;
        this.channelsByGroup = channelsByGroup;
        this.byTitle = LazyKt.lazy(() -> {
            HashMap index = new HashMap();
            for (Object value : channelsById.values()) {
                Channel3 channel = (Channel3) value;
                String title = channel.nameLazy.getValue();
                if (title.length() == 0) {
                    continue;
                }
                List list = (List) index.get(title);
                if (list == null) {
                    list = new ArrayList();
                    index.put(title, list);
                }
                list.add(channel);
            }
            return index;
        });
    }
}

package app.tv;

import java.util.Map;

/** A MapSource over a fixed map (MapSource.EMPTY wraps the empty map). */
public final class MapWrapper implements MapSource {
    public final Map map;

    public MapWrapper(Map map) {
        this.map = map;
    }

    @Override
    public Map entries() {
        return this.map;
    }
}

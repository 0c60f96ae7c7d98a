package app.tv;

import java.util.Map;

public interface MapSource {
    MapWrapper EMPTY = new MapWrapper(EmptyMaps.INSTANCE);

    Map entries();
}

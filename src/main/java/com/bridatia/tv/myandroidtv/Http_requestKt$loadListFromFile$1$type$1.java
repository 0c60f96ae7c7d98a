/*
 * Captures the list-of-string-keyed-maps type so Gson can rebuild it.
 */
package com.bridatia.tv.myandroidtv;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class Http_requestKt$loadListFromFile$1$type$1 extends TypeToken<List<? extends Map<String, ? extends Object>>> {
}

/*
 * Gson type token for a list of maps with string keys and any values.
 */
package com.bridatia.tv.myandroidtv;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class Http_requestKt$mostpopulaireseries$2$1$type$1 extends TypeToken<List<? extends Map<String, ? extends Object>>> {
}

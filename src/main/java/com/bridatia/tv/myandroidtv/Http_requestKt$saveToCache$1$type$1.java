/*
 * Gson type token for a list of maps keyed by strings, with values of any type.
 */
package com.bridatia.tv.myandroidtv;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class Http_requestKt$saveToCache$1$type$1 extends TypeToken<List<? extends Map<String, ? extends Object>>> {
}

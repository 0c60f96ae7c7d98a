/*
 * Captures, for Gson, the generic type of a list of maps keyed by strings.
 */
package com.bridatia.tv.myandroidtv;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class Http_requestKt$getOneCategorieSeries$2$1$type$1 extends TypeToken<List<? extends Map<String, ? extends Object>>> {
}

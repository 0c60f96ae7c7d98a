/*
 * Gson type token for a list of string-to-object maps, kept after erasure.
 */
package com.bridatia.tv.myandroidtv;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class Http_requestKt$topSr$2$1$type$1 extends TypeToken<List<? extends Map<String, ? extends Object>>> {
}

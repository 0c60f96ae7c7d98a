/*
 * Gson type token for a single map from strings to arbitrary values.
 */
package com.bridatia.tv.myandroidtv;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class Http_requestKt$getallM$2$2$item$1 extends TypeToken<Map<String, ? extends Object>> {
}

/*
 * Gson type token capturing one string-keyed map with arbitrary values.
 */
package com.bridatia.tv.myandroidtv;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class Http_requestKt$getallS$2$1$item$1 extends TypeToken<Map<String, ? extends Object>> {
}

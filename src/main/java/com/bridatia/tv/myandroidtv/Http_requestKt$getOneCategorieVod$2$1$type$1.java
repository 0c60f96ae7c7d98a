/*
 * Gson type token for a list of maps from strings to arbitrary objects.
 */
package com.bridatia.tv.myandroidtv;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class Http_requestKt$getOneCategorieVod$2$1$type$1 extends TypeToken<List<? extends Map<String, ? extends Object>>> {
}

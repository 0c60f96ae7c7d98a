/*
 * Gson type token giving the runtime type of a list of string-keyed maps.
 */
package com.bridatia.tv.myandroidtv;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class Http_requestKt$saveListToFile$1$type$1 extends TypeToken<List<? extends Map<String, ? extends Object>>> {
}

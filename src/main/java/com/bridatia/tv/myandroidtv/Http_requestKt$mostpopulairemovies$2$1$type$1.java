/*
 * Gson type token holding the type of a list of maps from strings to objects.
 */
package com.bridatia.tv.myandroidtv;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class Http_requestKt$mostpopulairemovies$2$1$type$1 extends TypeToken<List<? extends Map<String, ? extends Object>>> {
}

/*
 * Gson type token for a list of string-keyed maps with arbitrary values.
 */
package com.bridatia.tv.myandroidtv;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class Http_requestKt$getMcategories$2$1$genreType$1 extends TypeToken<List<? extends Map<String, ? extends Object>>> {
}

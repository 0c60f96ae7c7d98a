/*
 * Gson type token for a list of arbitrary objects, readable via getType.
 */
package com.bridatia.tv.myandroidtv;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class Http_requestKt$getLiveCategories$2$1$1 extends TypeToken<List<? extends Object>> {
}

/*
 * Gson type token for a list of lists whose elements are string-keyed maps.
 */
package com.bridatia.tv.myandroidtv;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class Http_requestKt$saveNestedToCache$type$1 
extends TypeToken<List<? extends List<? extends Map<String, ? extends Object>>>> {}

/*
 * Gson TypeToken that captures List<Map<String, ?>> for generic parsing.
 */
package com.bridatia.tv.myandroidtv;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class Movies$loadMoviesFromFile$1$type$1 extends TypeToken<List<? extends Map<String, ? extends Object>>> {
}

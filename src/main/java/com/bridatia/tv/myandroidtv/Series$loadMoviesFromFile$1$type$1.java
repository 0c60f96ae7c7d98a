package com.bridatia.tv.myandroidtv;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

// Conserve le type générique (liste de maps) pour Gson.
public final class Series$loadMoviesFromFile$1$type$1 extends TypeToken<List<? extends Map<String, ? extends Object>>> {}

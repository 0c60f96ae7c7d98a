/*
 * Gson type token capturing a list of arbitrary objects despite type erasure.
 */
package com.bridatia.tv.myandroidtv;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class Http_requestKt$getAllLive$2$1$1 extends TypeToken<List<? extends Object>> {
}

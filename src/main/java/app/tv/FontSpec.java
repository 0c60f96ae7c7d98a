/*
 * Holds one font request in one of two forms: a file URI with collection index, weight, italic
 * flag and resource id, or a provider authority with a query kept in variationSettings.
 */
package app.tv;

import android.net.Uri;

public final class FontSpec {
    public final Uri uri;
    public final int ttcIndex;
    public final int weight;
    public final boolean italic;
    public final String variationSettings;
    public final int resId;

    public FontSpec(Uri uri, int ttcIndex, int weight, boolean italic, int resId) {
        // Throws a NullPointerException at once when uri is null, before any field is set.
        uri.getClass();
        this.uri = uri;
        this.ttcIndex = ttcIndex;
        this.weight = weight;
        this.italic = italic;
        this.variationSettings = null;
        this.resId = resId;
    }

    /**
     * Builds a URI with the systemfont scheme and the given authority, and fixes index 0, weight
     * 400, upright style and resource id 0.
     */
    public FontSpec(String providerAuthority, String query) {
        this.uri = new Uri.Builder().scheme("systemfont").authority(providerAuthority).build();
        this.ttcIndex = 0;
        this.weight = 400;
        this.italic = false;
        this.variationSettings = query;
        this.resId = 0;
    }
}

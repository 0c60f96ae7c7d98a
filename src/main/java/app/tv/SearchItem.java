/*
 * Value class for one search result: title, year, image URL, the raw source map and a loading
 * flag. equals compares all five fields. hashCode and toString also mix in a constant type string
 * "movie", which no field stores.
 */
package app.tv;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class SearchItem {
    public final String title;
    public final String year;
    public final String imageUrl;
    public final Map rawItem;
    public final boolean isLoading;

    /**
     * var5 is a mask of defaulted arguments. Bit 2 empties year, 8 empties imageUrl, 16 swaps
     * rawItem for MapsKt.emptyMap(), and 32 makes isLoading false.
     */
    public SearchItem(String var1, String var2, String var3, Map var4, int var5) {
        var4 = (var5 & 16) != 0 ? MapsKt.emptyMap() : var4;
        var2 = (var5 & 2) != 0 ? "" : var2;
        var3 = (var5 & 8) != 0 ? "" : var3;
        // With var5 of 0 every argument is kept and isLoading is true. E.g. var5 = 42 (32+8+2)
        // keeps title and rawItem, empties year and imageUrl, and sets isLoading false.
        boolean var10 = (var5 & 32) == 0;
        this.title = var1;
        this.year = var2;
        this.imageUrl = var3;
        this.rawItem = var4;
        this.isLoading = var10;
    }

    @Override
    public final boolean equals(Object var1) {
        if (this != var1) {
            if (!(var1 instanceof SearchItem)) {
                return false;
            }

            SearchItem var2 = (SearchItem)var1;
            // Fields are compared by calling equals on this item's values, so title, year,
            // imageUrl and rawItem must not be null here.
            if (!this.title.equals(var2.title)) {
                return false;
            }

            if (!this.year.equals(var2.year)) {
                return false;
            }

            if (!this.imageUrl.equals(var2.imageUrl)) {
                return false;
            }

            if (!this.rawItem.equals(var2.rawItem)) {
                return false;
            }

            if (this.isLoading != var2.isLoading) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int var1 = this.title.hashCode();
        int var2 = this.year.hashCode();
        String var3 = "movie";
        // Each step multiplies by 31 and adds the next hash, with "movie" placed between year and
        // imageUrl. combineHash then takes imageUrl and the running value, rawItem's hash is
        // added, the sum is multiplied by 31, and 1231 or 1237 is added for isLoading.
        var1 = ((var1 * 31 + var2) * 31 + var3.hashCode()) * 31;
        return ((this.rawItem.hashCode() + StringUtils2.combineHash(this.imageUrl, var1, 31)) * 31 + (this.isLoading ? 1231 : 1237));
    }

    @Override
    public final String toString() {
        // The type shown is always the constant "movie".
        StringBuilder var10000 = new StringBuilder("SearchItem(title=").append(this.title).append(", year=").append(this.year).append(", type=");
        String var1 = "movie";
        StringBuilder var2 = var10000.append(var1).append(", imageUrl=").append(this.imageUrl);
        var10000 = var2.append(", rawItem=");
        Map var3 = this.rawItem;
        boolean var4 = this.isLoading;
        var2 = var10000.append(var3).append(", isLoading=").append(var4);
        return var2.append(")").toString();
    }

}

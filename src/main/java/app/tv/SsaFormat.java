/*
 * Parses an SSA/ASS "Format:" line into column positions so dialogue lines can be split by field.
 */
package app.tv;

import android.text.TextUtils;

public final class SsaFormat {
    public final int layerIndex;
    public final int startIndex;
    public final int endIndex;
    public final int styleIndex;
    public final int textIndex;
    public final int fieldCount;

    public SsaFormat(int layer, int start, int end, int style, int text, int count) {
        this.layerIndex = layer;
        this.startIndex = start;
        this.endIndex = end;
        this.styleIndex = style;
        this.textIndex = text;
        this.fieldCount = count;
    }

    public static SsaFormat parse(String line) {
        // The line must start with "Format:", whose 7 characters are cut off before splitting on
        // commas.
        Checks.checkArgument(line.startsWith("Format:"));
        String[] split = TextUtils.split(line.substring(7), ",");
        int layer = -1;
        int start = -1;
        int end = -1;
        int style = -1;
        int text = -1;
        for (int i = 0; i < split.length; i++) {
            // Names are trimmed and lowercased, so " Start" matches "start"; unknown names are
            // ignored, and a repeated name keeps its last position.
            String trim = com.google.common.base.Ascii.toLowerCase(split[i].trim());
            switch (trim) {
                case "layer":
                    layer = i;
                    break;
                case "start":
                    start = i;
                    break;
                case "end":
                    end = i;
                    break;
                case "style":
                    style = i;
                    break;
                case "text":
                    text = i;
                    break;
            }
        }
        // Start, end and text are required, or null is returned; layer and style may stay -1.
        // Example: "Format: Layer, Start, End, Style, Text" gives 0, 1, 2, 3, 4 and a fieldCount
        // of 5.
        if (start != -1 && end != -1 && text != -1) {
            return new SsaFormat(layer, start, end, style, text, split.length);
        }
        return null;
    }
}

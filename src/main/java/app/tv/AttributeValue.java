/*
 * Holds one typed value read from a styled XML attribute. parseAttribute collects a name and a
 * value from the attribute set, picks a numeric type code from the index that supplied the value,
 * and stores a new instance in the caller's map under that name. setValue maps the code through
 * LocaleUtils.ordinal to choose which public field receives the value, so type must be set before
 * setValue runs.
 */
package app.tv;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.util.Xml;

import java.util.HashMap;

public final class AttributeValue {
    public boolean booleanValue;
    public float floatValue;
    public int intValue;
    public boolean isReference = false;
    public int resourceValue;
    public String stringValue;

    public int type;

    /**
     * Copies only the type code from the other instance; isReference stays false, and obj must
     * match that type.
     */
    public AttributeValue(AttributeValue attributeValue, Object obj) {
        this.type = attributeValue.type;
        setValue(obj);
    }

    // Reads one styled attribute entry and stores it in the map under its name
    public static void parseAttribute(Context context, XmlResourceParser parser, HashMap map) {
        // Nothing is stored unless both a name and a value were found, but the array is recycled
        // either way. If several value indices appear, the last one read sets both value and type.
        TypedArray array = context.obtainStyledAttributes(Xml.asAttributeSet(parser), Styleables.attributeValue);
        int indexCount = array.getIndexCount();
        String name = null;
        int type = 0;
        boolean isReference = false;
        Object value = null;
        for (int i = 0; i < indexCount; i++) {
            int index = array.getIndex(i);
            // Index 0 upper-cases the first letter, so "textSize" becomes "TextSize". Index 10
            // keeps the name as written and marks a reference, and that mark stays even if index 0
            // later replaces the name.
            if (index == 0) {
                name = array.getString(index);
                if (name != null && name.length() > 0) {
                    name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
                }
            } else if (index == 10) {
                name = array.getString(index);
                isReference = true;
            } else if (index == 1) {
                value = array.getBoolean(index, false);
                type = 6;
            } else if (index == 3) {
                value = array.getColor(index, 0);
                type = 3;
            } else if (index == 2) {
                value = array.getColor(index, 0);
                type = 4;
            } else if (index == 7) {
                // applyDimension with unit 1 (COMPLEX_UNIT_DIP) scales the float from getDimension
                // by display density: 10 at density 2.0 is stored as 20.
                value = TypedValue.applyDimension(1, array.getDimension(index, 0.0f),
                        context.getResources().getDisplayMetrics());
                type = 7;
            } else if (index == 4) {
                value = array.getDimension(index, 0.0f);
                type = 7;
            } else if (index == 5) {
                value = array.getFloat(index, Float.NaN);
                type = 2;
            } else if (index == 6) {
                value = array.getInteger(index, -1);
                type = 1;
            } else if (index == 9) {
                value = array.getString(index);
                type = 5;
            } else if (index == 8) {
                int resourceId = array.getResourceId(index, -1);
                if (resourceId == -1) {
                    resourceId = array.getInt(index, -1);
                }
                value = resourceId;
                type = 8;
            }
        }
        if (name != null && value != null) {
            AttributeValue attributeValue = new AttributeValue();
            attributeValue.type = type;
            attributeValue.isReference = isReference;
            attributeValue.setValue(value);
            map.put(name, attributeValue);
        }
        array.recycle();
    }

    public final void setValue(Object obj) {
        // A value whose class does not match the chosen field throws ClassCastException, and a
        // null throws NullPointerException when unboxed. Codes with no case leave every field
        // unchanged.
        switch (LocaleUtils.ordinal(this.type)) {
            case 0:
            case 7:
                this.intValue = (Integer) obj;
                return;
            case 1:
                this.floatValue = (Float) obj;
                return;
            case 2:
            case 3:
                this.resourceValue = (Integer) obj;
                return;
            case 4:
                this.stringValue = (String) obj;
                return;
            case 5:
                this.booleanValue = (Boolean) obj;
                return;
            case 6:
                this.floatValue = (Float) obj;
                return;
            default:
                return;
        }
    }

    public AttributeValue() {
    }
}

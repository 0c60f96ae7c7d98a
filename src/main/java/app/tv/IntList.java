/*
 * Serializable list of ints held in an array. Equality and hashing compare elements, and toString
 * prints the list as "[a, b, c]".
 */
package app.tv;

import com.google.common.base.Preconditions;

import java.io.Serializable;

public final class IntList implements Serializable {
    /**
     * Shared instance with no elements. It prints as "[]" and hashes to 1.
     */
    public static final IntList EMPTY = new IntList(new int[0]);
    public final int size;
    public final int[] values;

    public IntList(int[] iArr) {
        this.values = iArr;
        this.size = iArr.length;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IntList)) {
            return false;
        }
        IntList intList = (IntList) obj;
        int i = intList.size;
        int i2 = this.size;
        if (i2 != i) {
            return false;
        }
        for (int i3 = 0; i3 < i2; i3++) {
            // Both index checks always pass here, because the sizes are equal and i3 is below
            // them.
            Preconditions.checkElementIndex(i3, i2);
            int i4 = this.values[i3];
            Preconditions.checkElementIndex(i3, i);
            if (i4 != intList.values[i3]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the list-style hash, h = 31·h + value, starting from 1. For [1, 2] this gives (1·31
        // + 1)·31 + 2 = 994.
        int i = 1;
        int i2 = 0;
        while (true) {
            int i3 = this.size;
            if (i2 >= i3) {
                return i;
            }
            int i4 = this.values[i2];
            i = (i * 31) + i4;
            i2++;
        }
    }

    @Override
    public final String toString() {
        int i2 = this.size;
        if (i2 == 0) {
            return "[]";
        }
        // The buffer starts with about five characters per element, which is a sizing guess only.
        StringBuilder sb = new StringBuilder(i2 * 5);
        sb.append('[');
        int[] iArr = this.values;
        // The first element is written with no separator, and each later one is preceded by ", ".
        // So [3, 7] prints "[3, 7]".
        sb.append(iArr[0]);
        int i3 = 1;
        while (true) {
            if (i3 >= i2) {
                sb.append(']');
                return sb.toString();
            }
            sb.append(", ");
            sb.append(iArr[i3]);
            i3++;
        }
    }
}

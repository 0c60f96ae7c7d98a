/*
 * Walks an ArrayMap by slot index, from the cursor field e up to the map's n, and `kind` picks
 * what each step returns: a MapEntry for the slot, the slot's element in the map's array e, or its
 * element in the map's array j. Each call to next advances the cursor and stores the returned
 * index in j.
 */
package app.tv;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayMapIterator extends MapIteratorBase implements Iterator, MarkerInterface {
    /**
     * 0 yields MapEntry objects, 1 elements of the map's e array, and any other value elements of
     * its j array.
     */
    public final int kind;

    public ArrayMapIterator(ArrayMap arrayMap, int i) {
        super(0);
        this.kind = i;
        Intrinsics.y("map", arrayMap);
        this.l = arrayMap;
        // j stays -1 until next hands out a slot.
        this.j = -1;
        this.k = arrayMap.p;
        e();
    }

    @Override
    public final Object next() {
        int i = this.kind;
        switch (i) {
            case 0:
                b();
                int i2 = this.e;
                ArrayMap arrayMap = (ArrayMap) this.l;
                // Example: with n = 3 and the cursor at 2, slot 2 is returned and the cursor
                // becomes 3, so the next call throws NoSuchElementException.
                if (i2 < arrayMap.n) {
                    this.e = i2 + 1;
                    this.j = i2;
                    MapEntry mapEntry = new MapEntry(arrayMap, i2);
                    e();
                    return mapEntry;
                }
                throw new NoSuchElementException();
            case 1:
                b();
                int i3 = this.e;
                ArrayMap arrayMap2 = (ArrayMap) this.l;
                if (i3 < arrayMap2.n) {
                    this.e = i3 + 1;
                    this.j = i3;
                    Object obj = arrayMap2.e[i3];
                    e();
                    return obj;
                }
                throw new NoSuchElementException();
            default:
                b();
                int i4 = this.e;
                ArrayMap arrayMap3 = (ArrayMap) this.l;
                if (i4 < arrayMap3.n) {
                    this.e = i4 + 1;
                    this.j = i4;
                    Object[] objArr = arrayMap3.j;
                    Intrinsics.u(objArr);
                    // this.j was set to i4 just above, so this reads the same slot.
                    Object obj2 = objArr[this.j];
                    e();
                    return obj2;
                }
                throw new NoSuchElementException();
        }
    }
}

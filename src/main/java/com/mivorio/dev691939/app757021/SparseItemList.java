/*
 * Fixed-capacity ItemStore backed by an array that is allocated on the first in-range put. size is
 * one past the highest index that has ever received a non-null item, and get reads only below it.
 * equals, hashCode and toString all work from size and the array.
 */
package com.mivorio.dev691939.app757021;

import java.util.Arrays;

/**
 * An implementation of ItemStore using an array. Please note that this array uses a fixed-sized array with no support for dynamic resizing.
 *
 */
public final class SparseItemList implements ItemStore {
    /**
     * Set once in the constructor. A put outside 0 to capacity-1 is ignored, and with a capacity
     * of 0 or less every put is ignored.
     */
    private int capacity;
    /**
     * Storing null at the highest index later does not lower this.
     */
    private int size;
    /**
     * Stays null until the first in-range put, so a list that has only been constructed has no
     * array.
     */
    private Item[] items;

    public SparseItemList() {
        this(10);
    }

    public SparseItemList(int capacity) {
        super();
        this.capacity = capacity;
    }

    @Override
    public final Item get(int position) {
        Item result = null;
        // Indexes below size can still hold null; for example, put(3, x) on an empty list makes
        // size 4, and get(0) returns null.
        if (position >= 0 && position < this.size && this.items != null) {
            result = this.items[position];
        }
        return result;
    }

    @Override
    public final void put(int index, Item item) {
        if (index >= 0 && index < this.capacity) {
            if (this.items == null) {
                this.items = new Item[this.capacity];
            }
            this.items[index] = item;
            // Example: with capacity 10, put(5, a) sets size to 6, and a later put(2, b) leaves it
            // at 6.
            if (item != null) {
                if (index >= this.size) {
                    this.size = index + 1;
                }
            }
        }
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = true;
        if (o != this) {
            if (o == null) {
                result = false;
            } else if (!this.getClass().equals(o.getClass())) {
                result = false;
            } else {
                SparseItemList other = (SparseItemList) o;
                // Arrays.equals also compares array lengths, so lists with different capacities
                // are equal only while both arrays are still null.
                if (!IntUtils.areEqual(this.size, other.size) || !Arrays.equals(this.items, other.items)) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int hashCode = 23;
        hashCode = HashUtils.combine(hashCode, this.size);
        hashCode = HashUtils.combine(hashCode, this.items);
        return hashCode;
    }

    @Override
    public final String toString() {
        // Prints indices 0 to size-1 as index:value with null for empty slots, e.g. {0:null, 1:x}.
        // When size is above 0 the array has already been allocated.
        String result = this.getClass().getName() + "{";
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                result += ", ";
            }
            if (this.items[i] == null) {
                result += i + ":null";
            } else {
                result += i + ":" + this.items[i].toString();
            }
        }
        result += "}";
        return result;
    }
}

// Stand-in for libGDX's IntArray.
package com.badlogic.gdx.utils;

import java.util.Arrays;

public class IntArray {
    private int[] items;
    public int size;

    /**
     * The ordered flag is ignored, unlike libGDX's IntArray, which keeps it in a public field.
     */
    public IntArray(boolean ordered, int capacity) {
        items = new int[capacity];
    }

    public void add(int value) {
        if (size == items.length) items = Arrays.copyOf(items, Math.max(8, size * 7 / 4));
        items[size++] = value;
    }

    public int get(int index) {
        if (index >= size) throw new IndexOutOfBoundsException(String.valueOf(index));
        return items[index];
    }

    public int[] shrink() {
        if (items.length != size) items = Arrays.copyOf(items, size);
        return items;
    }
}

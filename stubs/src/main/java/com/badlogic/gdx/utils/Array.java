// Stand-in for libGDX's Array: an ordered, resizable array with a public size.
package com.badlogic.gdx.utils;

import java.util.Arrays;

public class Array<T> {
    /**
     * Private here, whereas libGDX's Array makes items public, as it does indexOf.
     */
    private T[] items;
    public int size;

    @SuppressWarnings("unchecked")
    public Array() {
        items = (T[]) new Object[16];
    }

    public void add(T value) {
        if (size == items.length) items = Arrays.copyOf(items, size * 2 + 8);
        items[size++] = value;
    }

    public T get(int index) {
        if (index >= size) throw new IndexOutOfBoundsException(String.valueOf(index));
        return items[index];
    }

    /** The index of value, compared with == if identity, else with equals; -1 if absent. */
    private int indexOf(T value, boolean identity) {
        for (int i = 0; i < size; i++)
            if (identity ? items[i] == value : value == null ? items[i] == null : value.equals(items[i])) return i;
        return -1;
    }

    public boolean contains(T value, boolean identity) {
        return indexOf(value, identity) != -1;
    }

    public boolean removeValue(T value, boolean identity) {
        int index = indexOf(value, identity);
        if (index == -1) return false;
        removeIndex(index);
        return true;
    }

    public T removeIndex(int index) {
        T value = get(index);
        System.arraycopy(items, index + 1, items, index, --size - index);
        items[size] = null;
        return value;
    }

    public T pop() {
        T value = items[--size];
        items[size] = null;
        return value;
    }

    public void clear() {
        Arrays.fill(items, 0, size, null);
        size = 0;
    }
}

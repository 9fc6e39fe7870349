/*
 * Static null-tolerant checks and lookups, plus a deep list copy made by serialization.
 */
package com.nortevio.base.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collection helpers that take null as empty.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int getSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** The item at position, or null when the list is null or has no such position. */
    public static <T> T getItem(List<T> list, int position) {
        return list == null || position < 0 || position >= list.size() ? null : list.get(position);
    }

    /** A copy of the list whose items are copies too (through serialization). */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> List<T> deepCopyList(List<T> list) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Wrapping the list in an ArrayList makes the written object serializable whatever
            // list type came in; a null list throws NullPointerException here.
            out.writeObject(new ArrayList<>(list));
            // Closing flushes the object stream's buffer before the bytes are read back.
            out.close();
            return (List<T>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            // An item graph holding a non-serializable object fails with an IOException, which is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}

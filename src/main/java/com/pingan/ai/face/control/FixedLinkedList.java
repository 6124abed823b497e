/*
 * LinkedList subclass that stores a capacity given at construction. It sends add, equals and
 * hashCode to native implementations, and @Keep preserves their names.
 */
package com.pingan.ai.face.control;

import androidx.annotation.Keep;

import java.util.LinkedList;

@Keep
public class FixedLinkedList<T> extends LinkedList<T> {
    @Keep
    private static final long serialVersionUID = 3292612616231532364L;
    @Keep
    private int capacity;

    public FixedLinkedList(int i) {
        this.capacity = i;
    }

    @Override
    @Keep
    public native boolean add(T t);

    @Override
    @Keep
    public native boolean equals(Object obj);

    @Override
    @Keep
    public native int hashCode();
}

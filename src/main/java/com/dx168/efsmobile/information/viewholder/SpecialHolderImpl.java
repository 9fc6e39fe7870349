/*
 * Lets a special-card holder be filled with its own typed data.
 */
package com.dx168.efsmobile.information.viewholder;

/**
 * A holder of a special card in the info feed, filled with that card's data T.
 */
public interface SpecialHolderImpl<T> {
    void feedData(T data);
}

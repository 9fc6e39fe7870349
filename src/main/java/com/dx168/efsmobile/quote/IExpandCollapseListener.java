/*
 * Two-method callback that implementers use to react to expand or collapse.
 */
package com.dx168.efsmobile.quote;

public interface IExpandCollapseListener {
    void expand();

    void collapse();
}

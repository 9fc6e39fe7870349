/*
 * Wraps one Quote in a public mutable field, with no other state.
 */
package com.dx168.efsmobile.quote.entity;

import com.prisalio.gbs.quote.model.Quote;

public class CustomExpandWrapper {
    public Quote quote;
}

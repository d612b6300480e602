/*
 * Predicate run on each packet; returning true stops its handling.
 */
package com.elvano.push.handler.filter;

public interface Filter<T> {
    boolean onFilter(T packet);
}

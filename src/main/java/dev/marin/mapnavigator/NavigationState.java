/*
 * Carried map destinations with the active one and its index.
 */
package dev.marin.mapnavigator;

import java.util.List;

record NavigationState(List<NavigationTarget> targets, NavigationTarget active, int activeIndex) {
    static final NavigationState EMPTY = new NavigationState(List.of(), null, -1);
}

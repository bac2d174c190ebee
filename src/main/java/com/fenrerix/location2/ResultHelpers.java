package com.fenrerix.location2;

/**
 * Final class with no members; it holds no result helpers and no state.
 */
public final class ResultHelpers {
}

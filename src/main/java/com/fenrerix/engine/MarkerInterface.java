/*
 * Empty interface declaring no methods; implementing it only adds a type.
 */
package com.fenrerix.engine;

public interface MarkerInterface {}

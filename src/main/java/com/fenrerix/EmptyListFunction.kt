/*
 * Stateless list function that ignores its input and always returns an empty list.
 */
package com.fenrerix

object EmptyListFunction : (List<*>) -> List<*> {
        override fun invoke(p1: List<*>): List<*> {
            return emptyList<Any>()
        }
    }

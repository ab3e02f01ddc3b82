/*
 * A null check that builds its message with toString only when the check fails.
 */
package com.zalnorex.worksmatly.base

object Preconditions {
    /** Returns [reference], or throws a NullPointerException with [errorMessage] when it is null. */
    fun <T> checkNotNull(reference: T?, errorMessage: Any): T {
        if (reference == null) throw NullPointerException(errorMessage.toString())
        return reference
    }
}

/*
 * Writes warnings and errors, each with its throwable's stack trace, to Logcat under one fixed
 * tag.
 */
package com.zalnorex.worksmatly.logging

import android.util.Log

object AppLog {
    private const val TAG = "worksmatly"

    fun logWarning(message: String, e: Throwable) {
        Log.w(TAG, message, e)
    }

    fun logError(message: String, e: Throwable) {
        Log.e(TAG, message, e)
    }
}

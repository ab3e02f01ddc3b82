/*
 * Starts the Audience Network ad SDK when the app process starts. On Android P and later, it also
 * gives each process whose name differs from the package name its own WebView data directory,
 * finding the name by matching this process's pid.
 */
package com.zalnorex.worksmatly.helper

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView

import com.facebook.ads.AudienceNetworkAds

class MyApplication : Application() {

    /** Returns the name of the current process */
    fun currentProcessName(context: Context?): String? {
        context?.let {
            val activityManager = it.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            // Returns the first entry whose pid matches; with a null context or no match the
            // method falls through to null.
            for (appProcess in activityManager.runningAppProcesses) {
                if (appProcess.pid == Process.myPid()) {
                    return appProcess.processName
                }
            }
        }
        return null
    }

    override fun onCreate() {
        super.onCreate()
        AudienceNetworkAds.initialize(this)
        // setDataDirectorySuffix exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = currentProcessName(applicationContext)
            // Secondary processes need their own WebView data directory
            if (processName != null && packageName != processName)
                // Must run before this process creates any WebView.
                WebView.setDataDirectorySuffix(processName)
        }
    }
}

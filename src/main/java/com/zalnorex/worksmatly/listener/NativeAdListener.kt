/*
 * AdLoadedAdapter and AdListenerAdapter both call it only on success, with isLoaded true.
 */
package com.zalnorex.worksmatly.listener

/** Told when an ad network has served a native ad; [networkName] is "google" or "facebook". */
interface NativeAdListener {
    fun onAdLoaded(isLoaded: Boolean, networkName: String?)
}

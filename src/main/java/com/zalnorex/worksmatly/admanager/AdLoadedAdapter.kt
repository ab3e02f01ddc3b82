/*
 * Each served Google ad is appended to the shared AdManager list before the screen hears "google";
 * googleAds must already hold a list, or the !! throws.
 */
package com.zalnorex.worksmatly.admanager

import com.zalnorex.worksmatly.formats.UnifiedNativeAd
import com.zalnorex.worksmatly.listener.NativeAdListener

/** Keeps each Google native ad served, then tells the screen that a Google ad is there. */
class AdLoadedAdapter(private val adManager: AdManager, private val listener: NativeAdListener) :
    UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
        adManager.googleAds!!.add(ad)
        listener.onAdLoaded(true, "google")
    }
}

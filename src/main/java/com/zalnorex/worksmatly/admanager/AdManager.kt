/*
 * Shared state with no logic of its own: AdLoadedAdapter appends to googleAds and
 * AdListenerAdapter sets facebookAd, and every field starts null.
 */
package com.zalnorex.worksmatly.admanager

import android.content.Context
import com.facebook.ads.NativeAd
import com.zalnorex.worksmatly.ads.AdLoader
import com.zalnorex.worksmatly.formats.UnifiedNativeAd

/** Holds the native ads that the networks served to one screen, and its Google loader. */
class AdManager(context: Context) {
    var facebookAd: NativeAd? = null
    /**
     * Needs a list before the first Google ad arrives, or AdLoadedAdapter's !! throws.
     */
    var googleAds: ArrayList<UnifiedNativeAd>? = null
    var adLoader: AdLoader? = null

    companion object {
        // Google's published test unit for native ads.
        const val nativeAdUnitId = "ca-app-pub-3940256099942544/2247696110"
        const val facebookPlacementId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID"
    }
}

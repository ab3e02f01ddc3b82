// Stand-in for the Google Mobile Ads SDK's native ad, which can't be had here. It holds what whoever
// queued it gave it; a missing asset is null.
package com.zalnorex.worksmatly.formats

import android.graphics.drawable.Drawable
import com.zalnorex.worksmatly.ads.VideoController

class UnifiedNativeAd(
    val headline: String?,
    val body: String?,
    val callToAction: String?,
    val icon: Image?,
    val price: String?,
    val store: String?,
    val starRating: Double?,
    val advertiser: String?,
    val videoController: VideoController
) {
    /**
     * Holds only a drawable; Google's image also gives its uri and scale.
     */
    class Image(val drawable: Drawable)

    interface OnUnifiedNativeAdLoadedListener {
        fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd)
    }

    /** Releases the ad; the stand-in holds nothing to release. */
    fun destroy() {}
}

// Stand-in for the Google Mobile Ads SDK's native ad views, which can't be had here: plain views that
// hold the asset views and the ad that the app gives them.
package com.google.android.gms.ads.formats

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zalnorex.worksmatly.formats.UnifiedNativeAd

class UnifiedNativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    lateinit var mediaView: MediaView
    lateinit var headlineView: View
    lateinit var bodyView: View
    lateinit var callToActionView: View
    lateinit var iconView: View
    lateinit var priceView: View
    lateinit var starRatingView: View
    lateinit var storeView: View
    lateinit var advertiserView: View
    private var ad: UnifiedNativeAd? = null

    /**
     * Only stores the ad; Google's view also registers its asset views for clicks and impressions.
     */
    fun setNativeAd(ad: UnifiedNativeAd) {
        this.ad = ad
    }
}

class MediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

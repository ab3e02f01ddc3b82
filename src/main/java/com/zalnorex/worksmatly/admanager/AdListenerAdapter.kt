/*
 * Any Google load failure, whatever its errorCode, starts one Audience Network request for the
 * fixed placement. A served ad goes into the shared AdManager, and the screen's listener then
 * hears "facebook".
 */
package com.zalnorex.worksmatly.admanager

import android.content.Context
import com.facebook.ads.NativeAd
import com.zalnorex.worksmatly.ads.AdListener
import com.zalnorex.worksmatly.listener.NativeAdListener

/** Listens to the Google loader: when it serves no ad, asks the Audience Network for one instead. */
class AdListenerAdapter(
    private val adManager: AdManager,
    private val context: Context,
    private val listener: NativeAdListener
) : AdListener() {

    override fun onAdFailedToLoad(errorCode: Int) {
        val nativeAd = NativeAd(context, AdManager.facebookPlacementId)
        nativeAd.setAdListener(object : com.facebook.ads.NativeAdListener {
            override fun onAdLoaded(ad: NativeAd) {
                // Stored before the listener runs, so the listener can read it; each later
                // fallback replaces it.
                adManager.facebookAd = ad
                listener.onAdLoaded(true, "facebook")
            }

            // Neither network served an ad: nothing is shown and the list stays.
            override fun onError(ad: NativeAd, errorMessage: String) = Unit
        })
        nativeAd.loadAd()
    }
}

// Stand-in for the Google Mobile Ads SDK's service side, which can't be had here. It has no network:
// it serves the native ads queued in MobileAdsProvider.instance.queue, oldest first.
package com.zalnorex.worksmatly.sdk

import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import com.zalnorex.worksmatly.ads.AdListener
import com.zalnorex.worksmatly.ads.AdRequest
import com.zalnorex.worksmatly.formats.UnifiedNativeAd

class MobileAdsProvider private constructor() {
    /** The ads to serve; whoever runs the app (a test, a run) fills it. */
    val queue = ArrayDeque<UnifiedNativeAd>()

    /** False while the ad service can't be reached: building a loader then throws. */
    var serviceConnected = true

    /** Makes the loader service for an ad unit. */
    val adManagerCreator: (String) -> AdLoaderStub = { AdLoaderStub(this) }

    companion object {
        val instance = MobileAdsProvider()
    }
}

/** Makes mediation adapters; the stand-in mediates no other network. */
class AdapterCreator

class AdLoaderCreator(
    private val adManagerCreator: (String) -> AdLoaderStub,
    context: Context,
    private val adUnitId: String,
    adapterCreator: AdapterCreator
) {
    fun create(context: Context, isTest: Boolean) = adManagerCreator(adUnitId)
}

/** The loader service: it hands queued ads to its listeners. */
class AdLoaderStub(private val provider: MobileAdsProvider) {
    private val queue = provider.queue
    private var loadedListener: NativeAdLoadedAdapter? = null
    private var adListener: AdListenerProxy? = null

    fun setUnifiedNativeAdListener(listener: NativeAdLoadedAdapter) {
        loadedListener = listener
    }

    fun setAdListener(listener: AdListenerProxy) {
        adListener = listener
    }

    fun buildLoader() = if (provider.serviceConnected) this else throw RemoteException("Ad service not connected")

    /** Serves up to [count] queued ads; with none queued it reports a failure: no fill. */
    fun loadAds(request: Bundle, count: Int) {
        if (queue.isEmpty()) adListener?.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
        repeat(minOf(count, queue.size)) { loadedListener?.onUnifiedNativeAdLoaded(queue.removeFirst()) }
    }
}

class NativeAdLoadedAdapter(private val listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) {
    fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) = listener.onUnifiedNativeAdLoaded(ad)
}

class AdListenerProxy(private val listener: AdListener) {
    fun onAdFailedToLoad(errorCode: Int) = listener.onAdFailedToLoad(errorCode)
}

object AdRequestFactory {
    /** The request as the service gets it: the app's, with the asking package added. */
    fun create(context: Context, request: Bundle) = Bundle(request).apply { putString("package", context.packageName) }
}

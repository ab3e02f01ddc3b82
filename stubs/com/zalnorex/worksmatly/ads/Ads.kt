// Stand-in for the Google Mobile Ads SDK (its loader, request, listener and video controller), which
// can't be had here. It has no network: it serves only the ads queued in MobileAdsProvider.
package com.zalnorex.worksmatly.ads

import android.content.Context
import android.os.Bundle
import com.zalnorex.worksmatly.sdk.AdLoaderStub

/** Loads native ads through its service. */
class AdLoader(val context: Context, val adLoaderService: AdLoaderStub)

class AdRequest private constructor() {
    /** What the request sends to the service. */
    val internalRequest = Bundle()

    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}

/** Told of the loader's events; only a failed load is reported. */
abstract class AdListener {
    open fun onAdFailedToLoad(errorCode: Int) {}
}

/** The video of a native ad, if it has one. */
class VideoController(private val videoContent: Boolean) {
    /**
     * Only stored, never called here; Google's controller calls them as its video starts, plays,
     * pauses or ends.
     */
    var callbacks: VideoLifecycleCallbacks? = null
        private set

    fun hasVideoContent() = videoContent

    fun setVideoLifecycleCallbacks(callbacks: VideoLifecycleCallbacks) {
        this.callbacks = callbacks
    }

    /** Told of the video's lifecycle. */
    abstract class VideoLifecycleCallbacks
}

// Stand-in for the Audience Network SDK, which can't be had here. It has no network: a NativeAd
// loads the next ad queued in NativeAd.queue, and views are plain ones.
package com.facebook.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

object AudienceNetworkAds {
    var isInitialized = false
        private set

    fun initialize(context: Context) {
        isInitialized = true
    }
}

interface NativeAdListener {
    fun onAdLoaded(ad: NativeAd)
    fun onError(ad: NativeAd, errorMessage: String)
}

class NativeAd(context: Context, val placementId: String) {
    /** The texts of one served ad; a missing one is null. */
    class Content(
        val advertiserName: String?,
        val adBodyText: String?,
        val adSocialContext: String?,
        val adCallToAction: String?,
        val sponsoredTranslation: String?
    )

    private var listener: NativeAdListener? = null
    private var content: Content? = null
    var adView: View? = null
        private set
    var clickableViews: List<View> = emptyList()
        private set

    val advertiserName get() = content?.advertiserName
    val adBodyText get() = content?.adBodyText
    val adSocialContext get() = content?.adSocialContext
    val adCallToAction get() = content?.adCallToAction
    val sponsoredTranslation get() = content?.sponsoredTranslation

    fun hasCallToAction() = adCallToAction != null

    fun setAdListener(listener: NativeAdListener) {
        this.listener = listener
    }

    /** Takes the next queued ad; with none queued it reports an error: no fill. */
    fun loadAd() {
        content = queue.removeFirstOrNull()
        if (content == null) listener?.onError(this, "No fill") else listener?.onAdLoaded(this)
    }

    /**
     * Only records the views; the SDK also makes clickableViews open the ad and fills mediaView
     * and adIconView, which are ignored here.
     */
    fun registerViewForInteraction(view: View, mediaView: MediaView, adIconView: AdIconView, clickableViews: List<View>) {
        adView = view
        this.clickableViews = clickableViews
    }

    /** Releases the ad and the views registered with it. */
    fun destroy() {
        listener = null
        adView = null
        clickableViews = emptyList()
    }

    companion object {
        /** The ads to serve; whoever runs the app (a test, a run) fills it. */
        val queue = ArrayDeque<Content>()
    }
}

/**
 * Ignores ad and expandable and shows fixed text, where the SDK's view shows the ad's AdChoices
 * icon.
 */
class AdChoicesView(context: Context, ad: NativeAd?, expandable: Boolean) : TextView(context) {
    init {
        text = "AdChoices"
    }
}

class AdIconView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs)

class MediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

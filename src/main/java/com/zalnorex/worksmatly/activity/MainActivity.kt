/*
 * Shows a vertical list of countries with their capitals, a slot for one native ad, rate and share
 * buttons, and an exit dialog on back. onCreate first creates the shared AdManager and a listener,
 * then builds a loader for a single ad whose callbacks are wrapped in AdLoadedAdapter and
 * AdListenerAdapter, both given that AdManager and listener. When the listener fires it reads the
 * loaded ad from AdManager by network name and swaps it into the container. The activity holds the
 * current ad of each network so a replacement can destroy its predecessor and onDestroy can
 * release both.
 */
package com.zalnorex.worksmatly.activity

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdIconView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.zalnorex.worksmatly.R
import com.zalnorex.worksmatly.ads.AdLoader
import com.zalnorex.worksmatly.ads.AdRequest
import com.zalnorex.worksmatly.formats.UnifiedNativeAd
import com.zalnorex.worksmatly.base.BaseActivity
import com.zalnorex.worksmatly.base.Preconditions
import com.zalnorex.worksmatly.listener.NativeAdListener
import com.zalnorex.worksmatly.ids.ViewIds
import com.zalnorex.worksmatly.adapter.CountryAdapter
import com.zalnorex.worksmatly.adapter.CountryItem
import com.zalnorex.worksmatly.adapter.VideoEventListener
import com.zalnorex.worksmatly.admanager.AdListenerAdapter
import com.zalnorex.worksmatly.admanager.AdLoadedAdapter
import com.zalnorex.worksmatly.admanager.AdManager
import com.zalnorex.worksmatly.animator.RecyclerItemAnimator
import com.zalnorex.worksmatly.logging.AppLog
import com.zalnorex.worksmatly.sdk.AdListenerProxy
import com.zalnorex.worksmatly.sdk.AdLoaderCreator
import com.zalnorex.worksmatly.sdk.AdRequestFactory
import com.zalnorex.worksmatly.sdk.AdapterCreator
import com.zalnorex.worksmatly.sdk.MobileAdsProvider
import com.zalnorex.worksmatly.sdk.NativeAdLoadedAdapter
import java.util.ArrayList
import java.util.HashMap

class MainActivity : BaseActivity() {
    /**
     * Filled from string-array resources in onCreate and paired with capital by index, so capital
     * needs at least as many entries as country or the fill loop throws an index error.
     */
    private lateinit var country: Array<String>
    private lateinit var capital: Array<String>
    private var recyclerView: RecyclerView? = null

    /**
     * Created in onCreate before the listener and loader, which both read it; the listener reaches
     * it through safe calls.
     */
    private var nativeAdManager: AdManager? = null
    private lateinit var adListener: NativeAdListener
    private var adContainer: LinearLayout? = null
    /**
     * Current ad from each network, kept so that a newer ad can destroy the older one and
     * onDestroy can release whatever is still held.
     */
    private var nativeAd: NativeAd? = null
    private var unifiedNativeAd: UnifiedNativeAd? = null
    /**
     * Memo of findViewById results by id; a null result is stored too, but because a null entry
     * counts as a miss, a missing id is searched again on every call.
     */
    private var  viewCache: HashMap<Int, View?> = HashMap()

    /**
     * Opens the app's store page through the market scheme; when no installed app handles that
     * scheme the ActivityNotFoundException is caught and a toast is shown instead.
     */
    private fun openPlayStore(activity: MainActivity) {
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.packageName)
                )
            )
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, " unable to find this app", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Sends the app name and a store link built from packageName as plain text through an
     * ACTION_SEND intent started directly.
     */
    private fun shareApp(activity: MainActivity) {
        activity.run {
            val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            "I Just Love this App:" + getString(R.string.app_name) +
                    " Try it Now : https://play.google.com/store/apps/details?id=" + packageName
        )
        shareIntent.type = "text/plain"
        startActivity(shareIntent)
    }}

    /**
     * Cleared and rebuilt from the country and capital arrays in onCreate.
     */
    private var countryItems: ArrayList<CountryItem> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        nativeAdManager = AdManager(this)
        adContainer = findViewById(R.id.native_ad_container)
        adListener = object: NativeAdListener {
            override fun onAdLoaded(isLoaded: Boolean, networkName: String?) {
                // Only the names "facebook" and "google" are handled; any other network name
                // leaves the ad slot unchanged.
                if (networkName == "facebook")  {
                    val nativeAd = nativeAdManager?.facebookAd
                    if (nativeAd != null) {
                        // Destroys the previous ad before replacing it so its resources are
                        // released; on the first load the field is null and the safe call does
                        // nothing.
                        this@MainActivity.nativeAd?.destroy()
                        this@MainActivity.nativeAd = nativeAd
                        adContainer = findViewById<View>(R.id.native_ad_container) as LinearLayout
                        val adView = LayoutInflater.from(this@MainActivity)
                            .inflate(R.layout.ad_unit, adContainer, false) as LinearLayout
                        // Clearing first keeps exactly one ad in the container; the view was
                        // inflated with attachToRoot false so it is attached here.
                        adContainer!!.removeAllViews()
                        adContainer!!.addView(adView)
                        // Looked up through the activity after addView, so the lookup can also
                        // find a container that belongs to the just-added ad layout.
                        val adChoicesContainer =
                            findViewById<View>(R.id.ad_choices_container) as LinearLayout
                        val adChoicesView = AdChoicesView(
                            this@MainActivity,
                            this@MainActivity.nativeAd,
                            true
                        )
                        // Index 0 puts the AdChoices view before any existing children of its
                        // container.
                        adChoicesContainer.addView(adChoicesView, 0)

                        // Create native UI using the adView above
                        val nativeAdIcon = adView.findViewById<View>(R.id.native_ad_icon) as AdIconView
                        val nativeAdTitle = adView.findViewById<View>(R.id.native_ad_title) as TextView
                        val nativeAdMedia = adView.findViewById<View>(R.id.native_ad_media) as MediaView
                        val nativeAdSocialContext =
                            adView.findViewById<View>(R.id.native_ad_social_context) as TextView
                        val nativeAdBody = adView.findViewById<View>(R.id.native_ad_body) as TextView
                        val sponsoredLabel =
                            adView.findViewById<View>(R.id.native_ad_sponsored_label) as TextView
                        val nativeAdCallToAction =
                            adView.findViewById<View>(R.id.native_ad_call_to_action) as Button

                        // Set the Text.
                        nativeAdTitle.text = nativeAd.advertiserName
                        nativeAdBody.text = nativeAd.adBodyText
                        nativeAdSocialContext.text = nativeAd.adSocialContext
                        // INVISIBLE rather than GONE keeps the button's space, so the layout does
                        // not shift when an ad has no call to action.
                        nativeAdCallToAction.visibility =
                            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
                        nativeAdCallToAction.text = nativeAd.adCallToAction
                        sponsoredLabel.text = nativeAd.sponsoredTranslation

                        // Specify the clickable areas.
                        val clickableViews: MutableList<View> = ArrayList()
                        clickableViews.add(nativeAdTitle)
                        clickableViews.add(nativeAdCallToAction)
                        this@MainActivity.nativeAd!!.registerViewForInteraction(
                            adView,
                            nativeAdMedia,
                            nativeAdIcon,
                            clickableViews
                        )
                    }
                } else if (networkName == "google") {
                    val googleAds = nativeAdManager?.googleAds
                    // Uses the first ad in the list; a null or empty list leaves the currently
                    // shown ad in place.
                    if (googleAds != null && googleAds.size > 0) {
                        if (this@MainActivity.unifiedNativeAd != null) {
                            this@MainActivity.unifiedNativeAd!!.destroy()
                        }
                        this@MainActivity.unifiedNativeAd = googleAds[0]
                        val adView = layoutInflater
                            .inflate(R.layout.ad_unified_admob, null) as UnifiedNativeAdView
                        populateGoogleAdView(this@MainActivity.unifiedNativeAd!!, adView)
                        adContainer!!.removeAllViews()
                        adContainer!!.addView(adView)
                    }
                }
            }

            // Assigns each asset view to adView, fills it from the ad, and only then registers the
            // ad. The headline is written unconditionally, while every other asset is hidden when
            // the ad lacks it.
            private fun populateGoogleAdView(
                nativeAd: UnifiedNativeAd,
                adView: UnifiedNativeAdView
            ) {

                // Set the media view.
                adView.mediaView = adView.findViewById(R.id.ad_media)

                // Set other ad assets.
                adView.headlineView = adView.findViewById(R.id.ad_headline)
                adView.bodyView = adView.findViewById(R.id.ad_body)
                adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
                adView.iconView = adView.findViewById(R.id.ad_app_icon)
                adView.priceView = adView.findViewById(R.id.ad_price)
                adView.starRatingView = adView.findViewById(R.id.ad_stars)
                adView.storeView = adView.findViewById(R.id.ad_store)
                adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

                (adView.headlineView as TextView).text = nativeAd.headline

                // Hide the view of each optional asset that is missing.
                if (nativeAd.body == null) {
                    adView.bodyView.visibility = View.INVISIBLE
                } else {
                    adView.bodyView.visibility = View.VISIBLE
                    (adView.bodyView as TextView).text = nativeAd.body
                }
                if (nativeAd.callToAction == null) {
                    adView.callToActionView.visibility = View.INVISIBLE
                } else {
                    adView.callToActionView.visibility = View.VISIBLE
                    (adView.callToActionView as Button).text = nativeAd.callToAction
                }
                if (nativeAd.icon == null) {
                    adView.iconView.visibility = View.GONE
                } else {
                    (adView.iconView as ImageView).setImageDrawable(
                        nativeAd.icon.drawable
                    )
                    adView.iconView.visibility = View.VISIBLE
                }
                if (nativeAd.price == null) {
                    adView.priceView.visibility = View.INVISIBLE
                } else {
                    adView.priceView.visibility = View.VISIBLE
                    (adView.priceView as TextView).text = nativeAd.price
                }
                if (nativeAd.store == null) {
                    adView.storeView.visibility = View.INVISIBLE
                } else {
                    adView.storeView.visibility = View.VISIBLE
                    (adView.storeView as TextView).text = nativeAd.store
                }
                if (nativeAd.starRating == null) {
                    adView.starRatingView.visibility = View.INVISIBLE
                } else {
                    (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                    adView.starRatingView.visibility = View.VISIBLE
                }
                if (nativeAd.advertiser == null) {
                    adView.advertiserView.visibility = View.INVISIBLE
                } else {
                    (adView.advertiserView as TextView).text = nativeAd.advertiser
                    adView.advertiserView.visibility = View.VISIBLE
                }

                // Register the populated view with the native ad.
                adView.setNativeAd(nativeAd)

                // Get the video controller for the ad.
                val vc = nativeAd.videoController

                // Attach video callbacks only when the ad has video content.
                if (vc.hasVideoContent()) {
                    vc.setVideoLifecycleCallbacks(VideoEventListener())
                }
            }
        }

        // Build the native ad loader and request a single ad.
        val adManager = nativeAdManager!!
        // Starts as an empty list; the listener's size check skips the Google branch until the
        // list holds an ad.
        adManager.googleAds = ArrayList()
        val adUnitId = AdManager.nativeAdUnitId
        Preconditions.checkNotNull(this, "context cannot be null")
        val adLoaderStub = AdLoaderCreator(
            MobileAdsProvider.instance.adManagerCreator,
            this,
            adUnitId,
            AdapterCreator()
        ).create(this, false)
        val adLoadedAdapter = AdLoadedAdapter(adManager, adListener)
        try {
            // Each listener is attached in its own try, so a RemoteException from one is logged as
            // a warning without preventing the other from being attached.
            adLoaderStub.setUnifiedNativeAdListener(NativeAdLoadedAdapter(adLoadedAdapter))
        } catch (e: RemoteException) {
            AppLog.logWarning("Failed to add google native ad listener", e)
        }
        val adListenerAdapter = AdListenerAdapter(adManager, this, adListener)
        try {
            adLoaderStub.setAdListener(AdListenerProxy(adListenerAdapter))
        } catch (e: RemoteException) {
            AppLog.logWarning("Failed to set AdListener.", e)
        }
        // adLoader stays null when building the loader throws; then no ads are requested.
        val adLoader: AdLoader? = try {
            AdLoader(this, adLoaderStub.buildLoader())
        } catch (e: RemoteException) {
            AppLog.logError("Failed to build AdLoader.", e)
            null
        }
        // May store null when building the loader failed; the load call below then does nothing
        // through its safe calls.
        adManager.adLoader = adLoader
        val adRequest = AdRequest.Builder().build()
        val requestData = adRequest.internalRequest
        try {
            // Requests exactly one ad; if adLoader or its service is null, the chain of safe calls
            // skips the load without an error.
            adLoader?.adLoaderService?.loadAds(AdRequestFactory.create(adLoader.context, requestData), 1)
        } catch (e: RemoteException) {
            AppLog.logError("Failed to load ads.", e)
        }

        recyclerView = findViewById(R.id.myrecyclerview)
        recyclerView!!.apply {
            // A vertical, non-reversed linear layout, so items appear top to bottom in resource
            // order.
            layoutManager = LinearLayoutManager(this@MainActivity, LinearLayoutManager.VERTICAL, false)
        }
        recyclerView!!.itemAnimator = RecyclerItemAnimator()
        country = this.resources.getStringArray(R.array.country)
        capital = this.resources.getStringArray(R.array.capital)
        countryItems.clear()
        // For example, with 3 countries and 4 capitals this builds 3 items and ignores the extra
        // capital; with 4 countries and 3 capitals it throws on the fourth item.
        for (i in country.indices) {
            val countryItem = CountryItem()
            countryItem.country = country[i]
            countryItem.capital = capital[i]
            countryItems.add(countryItem)
        }

        val adapter = CountryAdapter(this, countryItems)
        recyclerView!!.adapter = adapter
        adapter.notifyDataSetChanged()
        // The non-null assertions mean that a layout lacking either button id throws here during
        // onCreate.
        findCachedView(ViewIds.iv_rate)!!.setOnClickListener { openPlayStore(this) }
        findCachedView(ViewIds.iv_share)!!.setOnClickListener { shareApp(this) }
    }

    override fun onDestroy() {
        // Both ads are destroyed before super.onDestroy; the safe calls skip any network that
        // never delivered an ad.
        nativeAd?.destroy()
        unifiedNativeAd?.destroy()
        super.onDestroy()
    }

    /**
     * Returns the cached view for viewId, or looks the view up through findViewById and caches it,
     * so repeated lookups of a found view skip the hierarchy search.
     */
    fun findCachedView(viewId: Int): View? {
        var view: View? = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache[viewId] = view
        }
        return view
    }

    /**
     * super.onBackPressed is not called, so back never closes the activity directly; it only opens
     * this dialog.
     */
    override fun onBackPressed() {
        val dialogView = layoutInflater.inflate(R.layout.exit_dialog, null)
        val btnExit = dialogView.findViewById(R.id.btn_exit) as Button
        val btnStay = dialogView.findViewById(R.id.btn_stay) as Button
        val builder = AlertDialog.Builder(this)
        builder.run {
            setView(dialogView)
            // Not cancelable, so back and outside touches do not dismiss it; only the two buttons
            // close it.
            setCancelable(false)
        }
        val dialog=builder.create()
        // The window exists once create has returned; a transparent window background lets the
        // dialog layout's own background show at its edges.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        btnStay.setOnClickListener { dialog.dismiss() }
        btnExit.setOnClickListener {
            dialog.dismiss()
            // finishAffinity finishes this activity and every activity below it in the task with
            // the same affinity, closing the app's stack rather than only this screen.
            finishAffinity()
        }
    }
}

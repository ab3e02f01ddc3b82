/*
 * Drives the app in Robolectric. A test queues the ads it wants, in
 * MobileAdsProvider.instance.queue for Google and NativeAd.queue for the Audience Network, before
 * start() builds a fresh MainActivity; it then reads or clicks that activity's views. The queues
 * and the connection flag are process-wide singletons, so emptyQueues resets them after each test.
 */
package com.zalnorex.worksmatly

import android.app.ActivityManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.zalnorex.worksmatly.activity.MainActivity
import com.zalnorex.worksmatly.adapter.CountryAdapter
import com.zalnorex.worksmatly.adapter.VideoEventListener
import com.zalnorex.worksmatly.ads.VideoController
import com.zalnorex.worksmatly.formats.UnifiedNativeAd
import com.zalnorex.worksmatly.helper.MyApplication
import com.zalnorex.worksmatly.sdk.MobileAdsProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * setup() runs create, start, postCreate, resume and visible, so everything MainActivity does
     * while starting is done when it returns.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.adContainer() = findViewById<LinearLayout>(R.id.native_ad_container)

    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Without this, an ad a test left unserved would reach the next test's screen, and a false
     * serviceConnected would make every later loader throw.
     */
    @After
    fun emptyQueues() {
        MobileAdsProvider.instance.queue.clear()
        NativeAd.queue.clear()
        MobileAdsProvider.instance.serviceConnected = true
    }

    @Test
    fun appStartInitialisesAudienceNetworkAndNamesItsProcess() {
        // Robolectric creates the manifest's application before each test, so
        // MyApplication.onCreate has already run.
        val app = RuntimeEnvironment.getApplication() as MyApplication
        assertTrue(AudienceNetworkAds.isInitialized)
        // Robolectric's default process list holds one entry named after the package, so that name
        // is expected.
        assertEquals(app.packageName, app.currentProcessName(app))
        assertNull(app.currentProcessName(null))
        // The list is replaced by a single process named "other" with pid -1, which matches
        // neither the package nor the running pid, so null is expected.
        val other = ActivityManager.RunningAppProcessInfo("other", -1, null)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(other))
        assertNull(app.currentProcessName(app))
        app.onCreate() // an unnamed process keeps the default WebView directory
    }

    @Test
    fun listShowsEachCountryWithItsCapital() {
        val activity = start()
        val list = activity.findViewById<RecyclerView>(R.id.myrecyclerview)
        val adapter = list.adapter as CountryAdapter
        // Rows are expected in array order, with the i-th capital beside the i-th country, so the
        // two arrays must stay the same length.
        val countries = activity.resources.getStringArray(R.array.country)
        val capitals = activity.resources.getStringArray(R.array.capital)
        assertEquals(countries.size, adapter.itemCount)
        for (i in countries.indices) {
            // A new holder is made for each row and bound by index; viewType 0 is fine, as
            // onCreateViewHolder ignores it.
            val row = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }
            assertEquals(countries[i], row.country.text)
            assertEquals(capitals[i], row.capital.text)
        }
    }

    @Test
    fun googleAdShowsItsAssetsAndHidesMissingOnes() {
        // true makes the ad report video content, so it should get a VideoEventListener; the
        // headline-only ad below uses false.
        val video = VideoController(true)
        val icon = ColorDrawable(0xFF1E88E5.toInt())
        // Queued before start() so the Google loader serves it while the screen starts; the
        // Audience Network queue stays empty.
        MobileAdsProvider.instance.queue.add(
            UnifiedNativeAd("Headline", "Body", "Install", UnifiedNativeAd.Image(icon), "Free", "Store", 4.5, "Maker", video)
        )
        var view = start().adContainer().getChildAt(0) as UnifiedNativeAdView
        assertEquals("Headline", (view.headlineView as TextView).text)
        assertEquals("Install", (view.callToActionView as Button).text)
        assertEquals("Maker", (view.advertiserView as TextView).text)
        // 4.5 is exact in binary, so the Double rating becomes 4.5f with no rounding.
        assertEquals(4.5f, (view.starRatingView as RatingBar).rating)
        assertSame(icon, (view.iconView as ImageView).drawable)
        assertEquals(View.VISIBLE, view.bodyView.visibility)
        assertTrue(video.callbacks is VideoEventListener)

        val noVideo = VideoController(false)
        MobileAdsProvider.instance.queue.add(UnifiedNativeAd("Only", null, null, null, null, null, null, null, noVideo))
        view = start().adContainer().getChildAt(0) as UnifiedNativeAdView
        assertEquals("Only", (view.headlineView as TextView).text)
        // Missing text assets are expected INVISIBLE, keeping their space, while the missing icon
        // is expected GONE.
        for (missing in listOf(view.bodyView, view.callToActionView, view.priceView, view.storeView,
            view.starRatingView, view.advertiserView)) {
            assertEquals(View.INVISIBLE, missing.visibility)
        }
        assertEquals(View.GONE, view.iconView.visibility)
        assertNull(noVideo.callbacks)
    }

    @Test
    fun facebookAdShownWhenGoogleServesNone() {
        // With Google's queue empty its loader reports no fill, and the Audience Network is
        // expected to serve this ad instead; its call to action is null.
        NativeAd.queue.add(NativeAd.Content("Advertiser", "Body", "Social", null, "Sponsored"))
        val activity = start()
        val container = activity.adContainer()
        assertEquals(1, container.childCount)
        val title = container.findViewById<TextView>(R.id.native_ad_title)
        assertEquals("Advertiser", title.text)
        assertEquals("Body", container.findViewById<TextView>(R.id.native_ad_body).text)
        assertEquals("Social", container.findViewById<TextView>(R.id.native_ad_social_context).text)
        assertEquals("Sponsored", container.findViewById<TextView>(R.id.native_ad_sponsored_label).text)
        val callToAction = container.findViewById<Button>(R.id.native_ad_call_to_action)
        // A null call to action is expected to hide the button while keeping its space.
        assertEquals(View.INVISIBLE, callToAction.visibility)
        assertTrue(container.findViewById<LinearLayout>(R.id.ad_choices_container).getChildAt(0) is AdChoicesView)
        // Reads MainActivity's field named nativeAd by reflection, as the clickable views are kept
        // only on the ad.
        val ad: NativeAd = ReflectionHelpers.getField(activity, "nativeAd")
        // The title and call to action, in that order, are expected to be registered even though
        // the button is hidden.
        assertEquals(listOf(title, callToAction), ad.clickableViews)

        // Neither network serves an ad: nothing is shown, and the list still is.
        val bare = start()
        assertEquals(0, bare.adContainer().childCount)
        assertEquals(bare.resources.getStringArray(R.array.country).size,
            bare.findViewById<RecyclerView>(R.id.myrecyclerview).adapter!!.itemCount)

        // The ad service can't be reached: no ad, and the screen still starts.
        MobileAdsProvider.instance.serviceConnected = false
        val offline = start()
        assertEquals(0, offline.adContainer().childCount)
        assertTrue(offline.findViewById<RecyclerView>(R.id.myrecyclerview).adapter!!.itemCount > 0)
    }

    @Test
    fun rateOpensTheStoreOrSaysNothingCanOpenIt() {
        val activity = start()
        // The click is expected to start a view intent for the market: URI of this package.
        activity.click(R.id.iv_rate)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.zalnorex.worksmatly", intent.dataString)

        // From here on, startActivity throws ActivityNotFoundException when no activity resolves
        // the intent, as none does here, so the second click shows the failure toast.
        shadowOf(activity.application).checkActivities(true)
        activity.click(R.id.iv_rate)
        // The leading space belongs to the expected text.
        assertEquals(" unable to find this app", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareSendsTheAppNameAndStoreLink() {
        val activity = start()
        activity.click(R.id.iv_share)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("text/plain", intent.type)
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains(activity.getString(R.string.app_name)))
        // The https store link is expected here, not the market: URI that rating uses.
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.zalnorex.worksmatly"))
    }

    @Test
    fun backAsksBeforeExit() {
        val activity = start()
        activity.onBackPressed()
        var dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Not cancelable, so back or a touch outside won't close it.
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.findViewById<Button>(R.id.btn_stay).performClick()
        assertFalse(dialog.isShowing)
        // Stay closes the dialog and leaves the activity running.
        assertFalse(activity.isFinishing)

        // A second back press opens a new dialog, and exit both closes it and finishes the
        // activity.
        activity.onBackPressed()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<Button>(R.id.btn_exit).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(activity.isFinishing)
    }
}

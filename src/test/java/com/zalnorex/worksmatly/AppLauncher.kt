/*
 * Brings MainActivity to resumed with Robolectric's setup, then prints each row the list adapter
 * offers as name and capital, followed by every TextView text in the ad container. Nothing is
 * asserted, so it passes whatever the screen shows.
 */
package com.zalnorex.worksmatly

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnorex.worksmatly.activity.MainActivity
import com.zalnorex.worksmatly.adapter.CountryAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The app's start here, run by the README's start command and not by the tests: Robolectric hosts
 * the app as the manifest declares it, MainActivity is brought to resumed, and the screen is printed.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.myrecyclerview)
        val adapter = list.adapter as CountryAdapter
        for (i in 0 until adapter.itemCount) {
            // Each row gets a new holder and is bound by index, so nothing is recycled.
            val row = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }
            println("${row.country.text}: ${row.capital.text}")
        }
        println("Ad: " + texts(activity.findViewById(R.id.native_ad_container)))
    }

    /**
     * Walks depth first in child order, so the printed texts follow the layout's order; views that
     * are neither text nor groups add nothing.
     */
    private fun texts(view: View): List<CharSequence> = when (view) {
        is TextView -> listOf(view.text)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

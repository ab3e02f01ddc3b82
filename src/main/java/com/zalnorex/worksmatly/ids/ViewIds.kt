/*
 * Copies two generated R ids into compile-time constants with the same values.
 */
package com.zalnorex.worksmatly.ids

import com.zalnorex.worksmatly.R

/** Ids of activity_main's views that MainActivity looks up through its view cache. */
object ViewIds {
    const val iv_rate = R.id.iv_rate
    const val iv_share = R.id.iv_share
}

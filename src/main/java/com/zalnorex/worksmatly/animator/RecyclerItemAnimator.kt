package com.zalnorex.worksmatly.animator

import androidx.recyclerview.widget.DefaultItemAnimator

/** The country list's item animator. */
class RecyclerItemAnimator : DefaultItemAnimator()

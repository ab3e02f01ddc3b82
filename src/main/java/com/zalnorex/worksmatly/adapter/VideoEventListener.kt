package com.zalnorex.worksmatly.adapter

import com.zalnorex.worksmatly.ads.VideoController

/** The video lifecycle callbacks of a Google native ad with video content. */
class VideoEventListener : VideoController.VideoLifecycleCallbacks()

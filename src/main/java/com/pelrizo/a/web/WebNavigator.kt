package com.pelrizo.a.web

import android.app.Activity

object WebNavigator {
    /**
     * Goes through BrowseActivity.start, so the page opens untitled.
     */
    fun open(activity: Activity, url: String?) = BrowseActivity.start(activity, url)
}

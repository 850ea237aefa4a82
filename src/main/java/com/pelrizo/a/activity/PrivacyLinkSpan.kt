/*
 * Renders a link inside text that, when tapped, opens its url through WebNavigator with the
 * LauncherActivity stored on it.
 */
package com.pelrizo.a.activity

import android.graphics.Color
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

import com.pelrizo.a.web.WebNavigator

class PrivacyLinkSpan : URLSpan(null as String?) {
    /**
     * Must be set before the first click, or onClick throws.
     */
    lateinit var activity: LauncherActivity
    override fun onClick(widget: View) {
        WebNavigator.open(activity, url)
    }

    /**
     * Keeps the default link styling, then applies a fixed colour and removes the underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.apply {
            super.updateDrawState(this)
            ds.color = Color.parseColor("#fecb5d")
            ds.isUnderlineText = false
        }
    }
}

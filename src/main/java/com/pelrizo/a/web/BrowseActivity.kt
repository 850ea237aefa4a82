package com.pelrizo.a.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pelrizo.app.utils.ToolbarHelper

/** The app's web screen: the page of extra "url" under a toolbar titled by extra "title". */
open class BrowseActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context, url: String?) {
            // Only "url" is set, so a screen opened this way has an empty title.
            context.startActivity(Intent(context, BrowseActivity::class.java).putExtra("url", url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this)
        // A missing title shows as "".
        toolbar.title = intent.getStringExtra("title").orEmpty()
        ToolbarHelper.setup(this, toolbar)
        val webView = WebView(this)
        // With a WebViewClient set, links load inside this WebView rather than being handed to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        })
        // Without a "url" extra the page stays blank.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}

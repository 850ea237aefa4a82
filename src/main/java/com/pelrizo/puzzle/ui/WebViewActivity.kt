package com.pelrizo.puzzle.ui

import com.pelrizo.a.web.BrowseActivity

/** The puzzle's name for the app's web screen (extras "title" and "url"). */
class WebViewActivity : BrowseActivity()

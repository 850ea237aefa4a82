package com.pelrizo.support.privacy

import android.content.Context

/** Whether the user has agreed to the privacy policy, kept across launches. */
object PrivacyPrefs {
    private fun prefs(context: Context) = context.getSharedPreferences("privacy", Context.MODE_PRIVATE)

    /**
     * False until setAgreed has run, and nothing here clears it again.
     */
    fun isAgreed(context: Context): Boolean = prefs(context).getBoolean("agreed", false)

    fun setAgreed(context: Context) {
        // apply writes to disk asynchronously; the in-memory value changes at once.
        prefs(context).edit().putBoolean("agreed", true).apply()
    }
}

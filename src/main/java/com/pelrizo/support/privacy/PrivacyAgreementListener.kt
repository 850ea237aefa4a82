package com.pelrizo.support.privacy

import androidx.fragment.app.DialogFragment

interface PrivacyAgreementListener {
    fun onLinkClick(url: String)

    /**
     * The dialog is passed so the implementer can dismiss it, since it never closes itself.
     */
    fun onAgree(dialog: DialogFragment)

    fun onReject(dialog: DialogFragment)
}

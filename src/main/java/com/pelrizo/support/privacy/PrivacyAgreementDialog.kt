package com.pelrizo.support.privacy

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.kxqpt.tutu.R

/**
 * The consent dialog: "protocol_title", then the "protocol_content" string formatted with
 * "content_format_args", where each argument (a URL) is a link; agree and disagree go to the
 * listener, and nothing else closes it.
 */
class PrivacyAgreementDialog : DialogFragment() {
    private var listener: PrivacyAgreementListener? = null

    companion object {
        fun show(activity: FragmentActivity, data: Bundle, listener: PrivacyAgreementListener) {
            val dialog = PrivacyAgreementDialog()
            dialog.arguments = data
            // The listener lives only on this instance. A recreated dialog has none, and its taps
            // then do nothing.
            dialog.listener = listener
            // Not cancelable, so neither back nor an outside touch closes it; only the listener
            // can.
            dialog.isCancelable = false
            dialog.show(activity.supportFragmentManager, "privacy_agreement")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_privacy_agreement, container, false)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.privacy_title).text = args.getString("protocol_title")
        val urls = args.getStringArrayList("content_format_args").orEmpty()
        // Without format args the array is empty, so protocol_content must then need no arguments.
        val text = SpannableString(getString(args.getInt("protocol_content"), *urls.toTypedArray()))
        for (url in urls) {
            // Only the first occurrence of each URL is linked, and a URL not found in the text
            // gets no link.
            val start = text.indexOf(url)
            if (start < 0) continue
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener?.onLinkClick(url)
                }
            }, start, start + url.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.findViewById<TextView>(R.id.privacy_content).apply {
            this.text = text
            // LinkMovementMethod is what makes the ClickableSpans respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        view.findViewById<View>(R.id.privacy_agree).setOnClickListener { listener?.onAgree(this) }
        view.findViewById<View>(R.id.privacy_disagree).setOnClickListener { listener?.onReject(this) }
        return view
    }
}

package com.pelrizo.a.ui.dialog

import androidx.fragment.app.FragmentManager
import com.pelrizo.update.CommonDialogFragment

/** The launcher's form of CommonDialogFragment's builder. */
class CommonDialog {
    class Builder {
        private val builder = CommonDialogFragment.CommonDialogBuilder()

        /**
         * Each setter returns this builder, so calls chain.
         */
        fun setTitle(title: CharSequence) = apply { builder.setTitle(title) }
        /**
         * Message maps to the fragment's content, and gravity to the content's gravity.
         */
        fun setMessage(message: CharSequence) = apply { builder.setContent(message) }
        fun setGravity(gravity: Int) = apply { builder.setContentGravity(gravity) }
        fun setPositiveText(text: CharSequence) = apply { builder.setPositiveText(text) }
        fun setNegativeText(text: CharSequence) = apply { builder.setNegativeText(text) }
        /**
         * Callbacks are passed on as given; the fragment decides when they run.
         */
        fun setOnPositive(block: () -> Unit) = apply { builder.setPositiveCallback(block) }
        fun setOnNegative(block: () -> Unit) = apply { builder.setNegativeCallback(block) }
        fun show(fm: FragmentManager) = builder.show(fm)
    }
}

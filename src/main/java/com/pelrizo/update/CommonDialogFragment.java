/*
 * Shows a centred confirmation dialog with a title, content, an optional description and two
 * buttons. CommonDialogBuilder collects the texts and gravity into a Bundle and the two callbacks
 * into fields. Its show method creates the fragment, hands both over and commits it through
 * showDialog, which first removes any earlier dialog under this class's tag. When the view is
 * first created, bindViews looks up the child views and applyArguments copies the Bundle into them
 * and wires the buttons. onStart then sizes the window, and each button dismisses the dialog
 * before running its callback.
 */
package com.pelrizo.update;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.kxqpt.tutu.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CommonDialogFragment extends DialogFragment {
    /**
     * The callbacks live only in fields, not in the arguments Bundle. A fragment the system
     * rebuilds from saved state therefore has none, and its buttons just dismiss.
     */
    private Function0<Unit> positiveCallback;
    private Function0<Unit> negativeCallback;
    private TextView descTextView;
    private TextView contentTextView;
    private TextView titleTextView;
    private TextView positiveButtonTextView;
    private TextView negativeButtonTextView;
    /**
     * Root of the inflated layout, kept so that onCreateView inflates only once per instance.
     * bindViews sets the child view fields from it.
     */
    private View contentView;

    /**
     * Static setters that CommonDialogBuilder.show uses to pass the callbacks in before the
     * fragment is committed.
     */
    public static final void setNegativeCallback(CommonDialogFragment dialog, Function0<Unit> callback) {
        dialog.negativeCallback = callback;
    }

    public static final void setPositiveCallback(CommonDialogFragment dialog, Function0<Unit> callback) {
        dialog.positiveCallback = callback;
    }

    public static final void showWithManager(CommonDialogFragment dialog, FragmentManager fm) {
        dialog.showDialog(fm);
    }

    /**
     * Must run before applyArguments, which reads these fields and throws if any of them is still
     * null.
     */
    private final void bindViews() {
        titleTextView = contentView.findViewById(R.id.common_dialog_title);
        contentTextView = contentView.findViewById(R.id.common_dialog_content);
        descTextView = contentView.findViewById(R.id.common_dialog_desc);
        positiveButtonTextView = contentView.findViewById(R.id.common_dialog_positive_btn);
        negativeButtonTextView = contentView.findViewById(R.id.common_dialog_negative_btn);
    }

    /**
     * An absent text key leaves the layout's default text in place. The arguments are re-read for
     * every key. A null Bundle skips every step except the button listeners, which are always set.
     */
    private final void applyArguments() {
        CharSequence titleText;
        CharSequence contentText;
        Unit descShown;
        CharSequence descText;
        CharSequence positiveButtonText;
        CharSequence negativeButtonText;
        Bundle arguments = getArguments();
        if (arguments != null) {
            titleText = arguments.getCharSequence("titleText");
        } else {
            titleText = null;
        }
        if (titleText != null) {
            TextView titleLabel = this.titleTextView;
            if (titleLabel != null) {
                titleLabel.setText(titleText);
            } else {
                // An unset view field means bindViews did not run. This call throws
                // UninitializedPropertyAccessException, so the throw null after it is never
                // reached.
                Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
                throw null;
            }
        }
        Bundle arguments2 = getArguments();
        if (arguments2 != null) {
            contentText = arguments2.getCharSequence("contentText");
        } else {
            contentText = null;
        }
        if (contentText != null) {
            TextView contentLabel = this.contentTextView;
            if (contentLabel != null) {
                contentLabel.setText(contentText);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("contentTextView");
                throw null;
            }
        }
        Bundle arguments3 = getArguments();
        if (arguments3 != null) {
            // getInt returns 0 for a missing key. Whenever a Bundle is present the gravity is
            // therefore always set, to 0 (Gravity.NO_GRAVITY) if setContentGravity was not called
            // on the builder.
            int contentGravity = arguments3.getInt("contentGravity");
            TextView contentGravityLabel = this.contentTextView;
            if (contentGravityLabel != null) {
                contentGravityLabel.setGravity(contentGravity);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("contentTextView");
                throw null;
            }
        }
        Bundle arguments4 = getArguments();
        if (arguments4 != null) {
            descText = arguments4.getCharSequence("descText");
        } else {
            descText = null;
        }
        if (descText != null) {
            TextView descLabel = this.descTextView;
            if (descLabel != null) {
                descLabel.setText(descText);
                // descShown records whether text was applied. It stays null when descText is
                // missing, and that null drives the hiding below.
                descShown = Unit.INSTANCE;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("descTextView");
                throw null;
            }
        } else {
            descShown = null;
        }
        // Without a description text the description view is hidden
        if (descShown == null) {
            TextView hiddenDescLabel = this.descTextView;
            if (hiddenDescLabel != null) {
                hiddenDescLabel.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("descTextView");
                throw null;
            }
        }
        Bundle arguments5 = getArguments();
        if (arguments5 != null) {
            // As with the content, a missing descGravity key yields gravity 0.
            int descGravity = arguments5.getInt("descGravity");
            TextView descGravityLabel = this.descTextView;
            if (descGravityLabel != null) {
                descGravityLabel.setGravity(descGravity);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("descTextView");
                throw null;
            }
        }
        Bundle arguments6 = getArguments();
        if (arguments6 != null) {
            positiveButtonText = arguments6.getCharSequence("positiveButtonText");
        } else {
            positiveButtonText = null;
        }
        if (positiveButtonText != null) {
            TextView positiveLabel = this.positiveButtonTextView;
            if (positiveLabel != null) {
                positiveLabel.setText(positiveButtonText);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("positiveButtonTextView");
                throw null;
            }
        }
        Bundle arguments7 = getArguments();
        if (arguments7 != null) {
            negativeButtonText = arguments7.getCharSequence("negativeButtonText");
        } else {
            negativeButtonText = null;
        }
        if (negativeButtonText != null) {
            TextView negativeLabel = this.negativeButtonTextView;
            if (negativeLabel != null) {
                negativeLabel.setText(negativeButtonText);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("negativeButtonTextView");
                throw null;
            }
        }
        Bundle arguments8 = getArguments();
        if (arguments8 != null) {
            // The negative button shows unless showNegativeButton is stored as false; a missing
            // key defaults to true.
            boolean showNegative = arguments8.getBoolean("showNegativeButton", true);
            TextView negativeVisibilityLabel = this.negativeButtonTextView;
            if (negativeVisibilityLabel != null) {
                negativeVisibilityLabel.setVisibility(showNegative ? View.VISIBLE : View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("negativeButtonTextView");
                throw null;
            }
        }
        TextView positiveButton = this.positiveButtonTextView;
        if (positiveButton != null) {
            // The listeners are set even when there are no arguments, so both buttons always
            // dismiss the dialog.
            positiveButton.setOnClickListener(view -> onPositiveClick(this, view));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("positiveButtonTextView");
            throw null;
        }
        TextView negativeButton = this.negativeButtonTextView;
        if (negativeButton != null) {
            negativeButton.setOnClickListener(view -> onNegativeClick(this, view));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("negativeButtonTextView");
            throw null;
        }
    }

    /**
     * Dismisses first, allowing state loss so that a click after the host saved its state doesn't
     * throw. Then it runs the callback, if one was given.
     */
    private static final void onNegativeClick(CommonDialogFragment commonDialogFragment, View view) {
        commonDialogFragment.dismissAllowingStateLoss();
        Function0<Unit> callback = commonDialogFragment.negativeCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    private static final void onPositiveClick(CommonDialogFragment commonDialogFragment, View view) {
        commonDialogFragment.dismissAllowingStateLoss();
        Function0<Unit> callback = commonDialogFragment.positiveCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    private final void showDialog(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag is the class's canonical name. An earlier dialog found under it is removed in
        // the same transaction that adds the new one, so they don't stack.
        Fragment previousDialog = fragmentManager.findFragmentByTag(CommonDialogFragment.class.getCanonicalName());
        if (previousDialog != null) {
            transaction.remove(previousDialog);
        }
        // A fragment that is already added is shown again instead of being added twice, which the
        // FragmentManager would reject with an exception.
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(this, CommonDialogFragment.class.getCanonicalName());
        }
        // Allows the commit even after the host saved its state, at the cost of this transaction
        // not being restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        // STYLE_NO_TITLE removes the window title.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Reuses the earlier view when onCreateView runs again on the same instance, so views are
        // bound and arguments applied only once.
        if (this.contentView == null) {
            View inflate = layoutInflater.inflate(R.layout.widget_common_dialog, viewGroup, false);
            this.contentView = inflate;
            bindViews();
            applyArguments();
        }
        return this.contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The width is the screen width minus 100 dp. For example, 1080 px at density 3
                // gives 1080 - 300 = 780 px, and the cast truncates any fraction.
                attributes.width = (int) (displayMetrics.widthPixels - (displayMetrics.density * 100.0f));
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);
            }
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            // Touches outside the dialog don't dismiss it. This setting does not affect cancelling
            // with the back key.
            dialog2.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Every setter stores into one Bundle or field and returns the builder for chaining. Each call
     * to show creates a new fragment from the arguments and callbacks held at that moment.
     */
    public static final class CommonDialogBuilder {
        private final Bundle arguments = new Bundle();
        private Function0<Unit> positiveCallback;
        private Function0<Unit> negativeCallback;

        /**
         * A null text fails the not-null check with an exception. The accepted texts are stored
         * under fixed keys that applyArguments reads back.
         */
        public final CommonDialogBuilder setContent(CharSequence content) {
            Intrinsics.checkNotNullParameter(content, "content");
            this.arguments.putCharSequence("contentText", content);
            return this;
        }

        public final CommonDialogBuilder setContentGravity(int gravity) {
            this.arguments.putInt("contentGravity", gravity);
            return this;
        }

        public final CommonDialogBuilder setNegativeCallback(Function0<Unit> block) {
            Intrinsics.checkNotNullParameter(block, "block");
            this.negativeCallback = block;
            return this;
        }

        public final CommonDialogBuilder setNegativeText(CharSequence text) {
            Intrinsics.checkNotNullParameter(text, "text");
            this.arguments.putCharSequence("negativeButtonText", text);
            return this;
        }

        public final CommonDialogBuilder setPositiveCallback(Function0<Unit> block) {
            Intrinsics.checkNotNullParameter(block, "block");
            this.positiveCallback = block;
            return this;
        }

        public final CommonDialogBuilder setPositiveText(CharSequence text) {
            Intrinsics.checkNotNullParameter(text, "text");
            this.arguments.putCharSequence("positiveButtonText", text);
            return this;
        }

        /**
         * Arguments are set before the fragment is committed, as setArguments requires. A callback
         * that was never set stays null, and its button only dismisses.
         */
        public final void show(FragmentManager fm) {
            Intrinsics.checkNotNullParameter(fm, "manager");
            CommonDialogFragment dialog = new CommonDialogFragment();
            dialog.setArguments(this.arguments);
            CommonDialogFragment.setPositiveCallback(dialog, this.positiveCallback);
            CommonDialogFragment.setNegativeCallback(dialog, this.negativeCallback);
            showWithManager(dialog, fm);
        }

        public final CommonDialogBuilder setTitle(CharSequence title) {
            Intrinsics.checkNotNullParameter(title, "title");
            this.arguments.putCharSequence("titleText", title);
            return this;
        }
    }
}

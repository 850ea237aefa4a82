/*
 * Custom FrameLayout for one image-upload slot: it shows a text view as the add prompt, and an
 * image view once a picture is chosen. Tapping the prompt runs the addClick callback set by the
 * owner. setBitmap swaps the prompt for the preview and remembers the Uri. The uploaded URL is
 * kept separately through setUploadedUrl and never affects what is displayed.
 */
package com.pelrizo.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kxqpt.tutu.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UploadImageView extends FrameLayout {
    private Function0<Unit> addClick;
    private ImageView imageView;
    private TextView textView;
    private Uri uri;
    private String uploadedUrl;

    public UploadImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating with this view as root attaches the layout as its children, so the
        // findViewById lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_upload_view, this);
        this.imageView = findViewById(R.id.img);
        this.textView = findViewById(R.id.tv);
        // The lambda reads addClick at tap time, so a callback set after construction still runs.
        // With no callback set, a tap does nothing.
        textView.setOnClickListener(view -> dispatchAddClick(this, view));
    }

    private static final void dispatchAddClick(UploadImageView uploadImageView, View view) {
        Function0<Unit> callback = uploadImageView.addClick;
        if (callback != null) {
            callback.invoke();
        }
    }

    public final Function0<Unit> getAddClick() {
        return this.addClick;
    }

    public final String getUploadedUrl() {
        return this.uploadedUrl;
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final void setAddClick(Function0<Unit> callback) {
        this.addClick = callback;
    }

    public final void setBitmap(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.imageView.setVisibility(View.VISIBLE);
        this.textView.setVisibility(View.GONE);
        this.uri = uri;
        this.imageView.setImageURI(uri);
    }

    public final void setUploadedUrl(String url) {
        this.uploadedUrl = url;
    }

    /**
     * Only records the Uri. Unlike setBitmap, it leaves the displayed image and the prompt
     * unchanged.
     */
    public final void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * When bit 2 of flags is set, attributeSet is dropped and null is passed, so flags 2 always
     * builds the view without XML attributes.
     */
    public UploadImageView(Context context, AttributeSet attributeSet, int flags, DefaultConstructorMarker marker) {
        this(context, (flags & 2) != 0 ? null : attributeSet);
    }
}

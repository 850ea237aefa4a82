package com.pelrizo.support.compat.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a file to another app through the app's FileProvider (authority: package +
 * ".support.fileprovider").
 */
public final class FileCompat {
    private FileCompat() {
    }

    public static void setIntentDataAndType(Context context, File file, Intent intent, String type, boolean writeAble) {
        // The authority must match the provider in the manifest, and the file must lie in a path
        // it exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".support.fileprovider", file);
        intent.setDataAndType(uri, type);
        // Read access is always granted; write access only when writeAble is true.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writeAble) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}

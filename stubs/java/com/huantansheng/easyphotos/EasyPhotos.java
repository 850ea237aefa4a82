// Stand-in for the EasyPhotos album library (not served by any registry): createAlbum opens the
// system image picker (AlbumBuilder); there is no puzzle editor, so a puzzle ends as cancelled.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.callback.PuzzleCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public final class EasyPhotos {
    private EasyPhotos() {
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, boolean isShowGif, ImageEngine imageEngine) {
        return new AlbumBuilder(fragment);
    }

    public static void startPuzzleWithPhotos(Activity activity, ArrayList<Photo> photos, String folderPath, String namePrefix,
                                             boolean replaceCustom, ImageEngine imageEngine, PuzzleCallback callback) {
        // Logs the count and cancels at once, where EasyPhotos opens its puzzle editor.
        Log.i("EasyPhotos", "puzzle of " + (photos == null ? 0 : photos.size()) + " photos into " + folderPath);
        callback.onCancel();
    }
}

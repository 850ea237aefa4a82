// Stand-in for the EasyPhotos album library: the puzzle editor's answer.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

public abstract class PuzzleCallback {
    public abstract void onResult(Photo photo);

    public abstract void onCancel();
}

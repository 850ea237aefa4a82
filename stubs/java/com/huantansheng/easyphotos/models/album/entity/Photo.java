// Stand-in for the EasyPhotos album library: a picked photo.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

public class Photo {
    public Uri uri;

    public Photo(Uri uri) {
        this.uri = uri;
    }
}

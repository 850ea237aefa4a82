// Stand-in for the EasyPhotos album library (not served by any registry): the image loader an app
// hands the album; the stand-in album shows no thumbnails, so it asks nothing of it.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}

// Stand-in for the EasyPhotos album library: in place of its album screen, start opens the
// system image picker from a headless fragment of the caller and hands the picked images to the
// callback as photos.
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public final class AlbumBuilder {
    private final Fragment host;
    private int count = 1;
    private String fileProviderAuthority;
    private boolean puzzleMenu;

    public AlbumBuilder(Fragment host) {
        this.host = host;
    }

    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean show) {
        puzzleMenu = show;
        return this;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
        return this;
    }

    /**
     * Puzzle menu and file provider authority are kept but never read; the system picker shows no
     * camera or puzzle entry, unlike the EasyPhotos album.
     */
    public void start(SelectCallback callback) {
        PickerFragment picker = new PickerFragment();
        picker.count = count;
        picker.callback = callback;
        host.getChildFragmentManager().beginTransaction().add(picker, "easyphotos_picker").commitNow();
    }

    public static final class PickerFragment extends Fragment {
        private static final int REQUEST_PICK = 0x1001;
        int count = 1;
        SelectCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
            startActivityForResult(intent, REQUEST_PICK);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) return;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) return;
            ArrayList<Photo> photos = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount() && photos.size() < count; i++) photos.add(new Photo(clip.getItemAt(i).getUri()));
                } else if (data.getData() != null) {
                    photos.add(new Photo(data.getData()));
                }
            }
            if (photos.isEmpty()) callback.onCancel();
            else callback.onResult(photos, false);
        }
    }
}

/*
 * Saves an image file to the system gallery and shares images to WeChat chat or Moments through
 * explicit WeChat components. Both share methods first check for WeChat's launch intent and show a
 * toast when it is absent. Any exception thrown while building or starting the intent is
 * swallowed.
 */
package com.pelrizo.app.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.pelrizo.core.CustomApplication;

import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileNotFoundException;

public final class ShareHelper {
	private ShareHelper() {
	}

	public static final ShareHelper INSTANCE = new ShareHelper();

	public void saveImageToGallery(Context context, String filePath) {
		if (filePath == null || StringsKt.isBlank(filePath)) {
			return;
		}
		File file = new File(filePath);
		try {
			// insertImage copies the file into MediaStore under a timestamped title. A missing
			// file is only logged, and the scan below still runs.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), "sharepic" + System.currentTimeMillis() + ".jpg", null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The media scanner is asked to index the original path as well.
		MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
	}

	public void shareToWeChat(Activity context, String filePath) {
		try {
			if (!isAppInstalled("com.tencent.mm")) {
				ToastHelper.INSTANCE.show(context, "请安装微信");
				return;
			}

			Intent intent = new Intent();
			ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("image/*");

			if (filePath != null) {
				File file = new File(filePath);
				// A missing or non-file path still sends the intent, just without EXTRA_STREAM.
				if (file.isFile() && file.exists()) {
					Uri uri;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						uri = FileProvider.getUriForFile(context, context.getPackageName() + ".wzrshare.fileprovider", file);
					} else {
						uri = Uri.fromFile(file);
					}
					intent.putExtra(Intent.EXTRA_STREAM, uri);
				}
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The explicit WeChat intent is wrapped in a chooser titled "Share".
			context.startActivity(Intent.createChooser(intent, "Share"));
		} catch (Exception e) {
			// ignore
		}
	}

	public void shareToMoments(Activity context, String filePath) {
		try {
			if (!isAppInstalled("com.tencent.mm")) {
				ToastHelper.INSTANCE.show(context, "请安装微信");
				return;
			}

			Intent intent = new Intent();
			// This differs from shareToWeChat only in the target activity, which is the Moments
			// share screen.
			ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("image/*");

			if (filePath != null) {
				File file = new File(filePath);
				if (file.isFile() && file.exists()) {
					Uri uri;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						uri = FileProvider.getUriForFile(context, context.getPackageName() + ".wzrshare.fileprovider", file);
					} else {
						uri = Uri.fromFile(file);
					}
					intent.putExtra(Intent.EXTRA_STREAM, uri);
				}
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Intent.createChooser(intent, "Share"));
		} catch (Exception e) {
			// ignore
		}
	}

	private boolean isAppInstalled(String packageName) {
		if (packageName == null) return false;
		PackageManager pm = CustomApplication.getApp().getPackageManager();
		// getLaunchIntentForPackage returns null when the package is not installed or is not
		// visible to this app.
		return pm.getLaunchIntentForPackage(packageName) != null;
	}
}

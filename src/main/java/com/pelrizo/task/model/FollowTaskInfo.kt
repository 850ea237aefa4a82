/*
 * Describes one follow task as Parcelable data, deriving its display phase from the status code
 * and the clock, and its package state from the device. Reading pkgStatus has side effects: it
 * reports progress through FollowTaskApi and moves the mutable status forward. installApk and
 * startApp launch the downloaded file or the installed app through the application context and
 * return whether the launch call succeeded. The parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.pelrizo.task.model

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.FileProvider
import com.pelrizo.app.utils.FileUtils
import com.pelrizo.core.CustomApplication
import com.pelrizo.app.ad.EventTracker
import ext.ad.task.follow.api.FollowTaskApi
import ext.ad.task.follow.api.download.DownloadState

data class FollowTaskInfo(var id: String?,
                          var status: String?,
                          val reward: String?,
                          val ad_app_name: String?,
                          val ad_desc: String?,
                          val avatar: String?,
                          val start_time: String?,
                          val button_txt: String?,
                          val own_index: String?,
                          val ad_bundle: String?,
                          val ad_download_url: String?,
                          val icon: String?,
                          val task_type: String?,
                          val reward_review_end_time: String?) : Parcelable {


  /**
   * Reads the fourteen strings in exactly the order writeToParcel writes them, so a change on one
   * side must be mirrored on the other.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString()) {
  }


  /**
   * Maps status to a phase: 0–2 doing, 3 review or reward, 4–6 ended, -1 pre-start or doing, and
   * anything else, including null, error. It is recomputed on every read because it depends on the
   * current time.
   */
  val followTaskStatus
    get() =
      when (status) {
        "0", "1", "2" -> FollowTaskStatus.DOING
        "3" -> {
          // Milliseconds become whole seconds to compare with reward_review_end_time as epoch
          // seconds; with an end time of 1000, now 999 gives REVIEW and now 1000 gives REWARD.
          val nowSeconds = System.currentTimeMillis().div(1000)
          reward_review_end_time?.run {
            try {
              if (nowSeconds >= toLong()) {
                FollowTaskStatus.REWARD
              } else {
                FollowTaskStatus.REVIEW
              }
            } catch (e: Exception) {
              // A non-numeric or missing end time counts as already reached, so the reward shows.
              FollowTaskStatus.REWARD
            }
          } ?: FollowTaskStatus.REWARD
        }
        "4", "5", "6" -> FollowTaskStatus.END
        "-1" -> {
          // A null start_time counts as 0, which makes countDown negative and the task DOING; a
          // non-numeric start_time throws NumberFormatException from this getter.
          val countDown = (start_time ?: "0").toLong() - System.currentTimeMillis().div(1000)
          // Any start time not yet passed gives PRE whatever its distance, and zero seconds left
          // also gives PRE.
          when {
            countDown < 0 -> FollowTaskStatus.DOING
            countDown < 86400 -> FollowTaskStatus.PRE
            else -> FollowTaskStatus.PRE
          }
        }
        else -> FollowTaskStatus.ERROR
      }


  /**
   * Installation is checked before the file, so an installed app reports INSTALLED even if its
   * file remains. Each branch reports a step once, then advances status so later reads do not
   * report it again.
   */
  val pkgStatus get() = run {
    if (isFileInstall()) {
      // 已安装
      if(status == DownloadState.DOWNLOAD_END.state) {
        // 下载完，变为安装完毕
        id?.let {
          FollowTaskApi.taskDoInstalled(it, InstallCallback)
          // Only reached when id is non-null, so a task without an id keeps DOWNLOAD_END and is
          // never reported.
          status = DownloadState.INSTALL_END.state
        }
      }
      PkgStatus.INSTALLED
    } else {
      // The file FileUtils.file resolves for ad_download_url existing marks the package as
      // downloaded.
      if (FileUtils.file(ad_download_url).exists()) {
        // 已下载
        if(status == DownloadState.PREPA_DOWNLOAD.state) {
          // 预下载操作，变为下载完成
          id?.let {
            // Promotes only from the pre-download state; any other status keeps its value while
            // still reporting DOWNLOADED.
            FollowTaskApi.taskDoDownloaded(it, DownloadCallback)
            status = DownloadState.DOWNLOAD_END.state
          }
        }
        PkgStatus.DOWNLOADED
      } else {
        // 预下载和未下载状态
        PkgStatus.PRE
      }

    }

  }



  /**
   * Returns true only when startActivity does not throw, which does not mean the install finished.
   */
  fun installApk(): Boolean {
    kotlin.runCatching {
      val intent =  Intent(Intent.ACTION_VIEW)
      // From Android N a FileProvider content URI with read permission is used, because file URIs
      // cannot be shared with other apps there.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // NEW_TASK is required since startActivity is called on the application context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
          val authority = CustomApplication.app.packageName + ".TTFileProvider"
          // The authority must match a declared FileProvider; if this fails the exception is only
          // printed and the intent starts without data.
          val apkUri: Uri? = FileProvider.getUriForFile(CustomApplication.app, authority, FileUtils.file(ad_download_url))
          intent.action = Intent.ACTION_VIEW
          intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } catch (e: Exception) {
          e.printStackTrace()
        }

      } else {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.setDataAndType(Uri.fromFile(FileUtils.file(ad_download_url)), "application/vnd.android.package-archive")
      }
      CustomApplication.app.startActivity(intent)
    }
      .onSuccess {
        // This return leaves installApk itself, so the false below is reached only when the launch
        // threw.
        return true
      }
    return false
  }


  /**
   * A package counts as installed only when it has a launch intent, so one without a launcher
   * entry counts as not installed.
   */
  fun isFileInstall(): Boolean {
    if (ad_bundle == null) {
      return false
    }
    val packageManager = CustomApplication.app.packageManager
    return packageManager.getLaunchIntentForPackage(ad_bundle) != null
  }

  fun startApp(): Boolean {

    // Tracked before the null check, so the tap is recorded even when nothing can be launched.
    EventTracker.track(CustomApplication.app, "ad_zg_tktaskopen", "点击任务弹框去打开")

    if (ad_bundle == null) {
      return false
    }
    var started = false
    // Any exception from the lookup or the start is caught here and leaves started false.
    kotlin.runCatching {
      val intent = CustomApplication.app.packageManager.getLaunchIntentForPackage(ad_bundle)
      CustomApplication.app.startActivity(intent)
    }
      .onSuccess {
        started = true
      }

    return started
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(status)
    parcel.writeString(reward)
    parcel.writeString(ad_app_name)
    parcel.writeString(ad_desc)
    parcel.writeString(avatar)
    parcel.writeString(start_time)
    parcel.writeString(button_txt)
    parcel.writeString(own_index)
    parcel.writeString(ad_bundle)
    parcel.writeString(ad_download_url)
    parcel.writeString(icon)
    parcel.writeString(task_type)
    parcel.writeString(reward_review_end_time)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Declared in the body, so it is left out of equals, hashCode, copy and the parcel, and is null
   * after unparcelling.
   */
  var timer: CountDownTimer? = null


  /**
   * Named CREATOR so the Parcelable framework finds it; it rebuilds instances through the parcel
   * constructor.
   */
  companion object CREATOR : Parcelable.Creator<FollowTaskInfo> {
    override fun createFromParcel(parcel: Parcel): FollowTaskInfo {
      return FollowTaskInfo(parcel)
    }

    override fun newArray(size: Int): Array<FollowTaskInfo?> {
      return arrayOfNulls(size)
    }
  }
}

/*
 * Shows an update prompt as a dialog, downloads the release APK with Fetch into the external
 * cache, and hands the file to the system installer. The options set by newInstance are read back
 * in initViews. The confirm button, or a forced upgrade, calls startDownload, which registers this
 * dialog as the download's observer, so onChanged drives the progress display. When the download
 * completes, the file is checked against an optional expected MD5 on an IO thread, and then
 * installApk launches the install intent and registers a PackageInstaller callback. onDestroyView
 * pauses and closes Fetch, unregisters that callback and cancels the main-thread coroutine scope.
 */
package com.pelrizo.update

import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.kxqpt.tutu.R
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.FetchObserver
import com.tonyodev.fetch2core.Reason
import com.tonyodev.fetch2okhttp.OkHttpDownloader
import com.pelrizo.app.ad.EventTracker
import com.pelrizo.app.utils.AppState
import com.pelrizo.support.compat.file.FileCompat
import com.pelrizo.support.utils.utils.ChannelUtils
import com.pelrizo.support.utils.utils.FragmentUtils
import e.e.a.f.d_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.io.File
import java.security.MessageDigest
import kotlin.coroutines.CoroutineContext

class UpdateAppDialog : DialogFragment(), FetchObserver<Download>, CoroutineScope {
    companion object FACTORY {
        /**
         * Stores each option under a fixed key that initViews reads back. md5 and fromKey may be
         * null, and a null or blank md5 skips verification when the download completes.
         */
        fun newInstance(forceUpgrade: Boolean, releaseLink: String, promptContent: String, md5: String?, fromKey: String?): UpdateAppDialog {
            val fragment = UpdateAppDialog()
            val args = Bundle()
            args.putBoolean("forceUpgrade", forceUpgrade)
            args.putString("releaseLink", releaseLink)
            args.putString("promptContent", promptContent)
            args.putString("md5", md5)
            args.putString("key_from", fromKey)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Assigned in startDownload before the download is enqueued, so completion handling and
     * installApk find it set.
     */
    private lateinit var apkFile: File
    private lateinit var fetch : Fetch
    private var fromKey: String? = null
    private var md5: String? = null
    private lateinit var releaseLink: String
    private lateinit var closeButton: ImageView
    /**
     * Zero means nothing has been enqueued yet. onDestroyView, the MD5 mismatch path and the
     * session callback all check it before touching Fetch.
     */
    private var downloadId = 0
    /**
     * Set to true once installApk runs, so a later confirm click reopens the installer on the
     * existing file instead of downloading again. showRetryState clears it.
     */
    private var downloaded = false
    private lateinit var confirmButton : TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText : TextView
    private lateinit var contentView : TextView

    /**
     * Delegates to MainScope, so launch in onChanged resumes on the main thread and cancel() in
     * onDestroyView stops a pending MD5 check.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    private val coroutineScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //去掉标题
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_update_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppState.setUpdateDialogShowing(false)
        // Both checks are needed because fetch is lateinit and is created only when a download
        // starts.
        if (downloadId != 0 && ::fetch.isInitialized) {
            fetch.pause(downloadId)
            fetch.close()
        }
        requireContext().packageManager.packageInstaller.unregisterSessionCallback(sessionCallback)
        cancel()
    }

    override fun onPause() {
        super.onPause()
        d_2.g().j(releaseLink)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Widens the window to the full screen width and centres it. This runs in onStart
            // because the dialog's window exists by then.
            val dm = resources.displayMetrics
            dialog.window?.let {
                val params = it.attributes
                params.width = dm.widthPixels
                params.gravity = Gravity.CENTER
                it.attributes = params
            }
        }
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onChanged(download: Download, reason: Reason) {
        // Observer callbacks can arrive after the fragment has lost its views, so they are ignored
        // then.
        if (FragmentUtils.isFragmentUnavailable(this)) {
            return
        }
        // The hash is computed on Dispatchers.IO and compared back on the main thread. For
        // example, an expected " ABC12 " is trimmed and matches "abc12" ignoring case. A null hash
        // from a read error never matches, so it takes the retry path.
        if (reason == Reason.DOWNLOAD_COMPLETED) {
            launch {
                val expectedMd5 = md5
                if (!expectedMd5.isNullOrBlank()) {
                    val actualMd5 = withContext(Dispatchers.IO) { fileMd5(apkFile) }
                    if (!expectedMd5.trim().equals(actualMd5, ignoreCase = true)) {
                        if (::fetch.isInitialized && downloadId != 0) {
                            // Removes the bad download so the next startDownload fetches the file
                            // afresh rather than reusing it.
                            fetch.delete(downloadId)
                        }
                        showRetryState()
                        return@launch
                    }
                }
                //回调了，主线程回来后，需要在执行
                if (fromKey == "offline") {
                    installApk(apkFile)
                } else {
                    installApk(apkFile)
                }
            }
            return
        }
        if (reason == Reason.DOWNLOAD_ERROR) {
            showRetryState()
            return
        }
        // Negative progress is clamped so the text never shows a value below 0%.
        var downloadProgress = download.progress
        if (downloadProgress < 0) {
            downloadProgress = 0
        }
        confirmButton.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        progressText.visibility = View.VISIBLE
        progressText.text = "${downloadProgress}%"
        // The animated setProgress overload exists only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(downloadProgress, true)
        } else {
            progressBar.progress = downloadProgress
        }
    }

    private fun initViews(view: View) {
        EventTracker.onEvent(context, "Update_Show", "更新弹窗的展示")
        // Back presses cannot dismiss the dialog, and onStart blocks outside touches, so the close
        // button is the only way out.
        isCancelable = false
        closeButton = view.findViewById(R.id.iv_close)
        contentView = view.findViewById(R.id.tv_content)
        confirmButton = view.findViewById(R.id.iv_confirm)
        progressText = view.findViewById(R.id.tv_progress)
        progressBar = view.findViewById(R.id.progress_bar)
        //强制更新标志
        val forceUpgrade = arguments?.getBoolean("forceUpgrade", false) ?: false
        releaseLink = arguments?.getString("releaseLink") ?: ""
        val promptContent = arguments?.getString("promptContent")
        md5 = arguments?.getString("md5")
        fromKey = arguments?.getString("key_from")

        confirmButton.visibility = View.VISIBLE
        contentView.text = promptContent
        contentView.movementMethod = ScrollingMovementMethod.getInstance()
        progressBar.progress = 0
        confirmButton.setOnClickListener {
            EventTracker.onEvent(activity, "Update_OK_Click", "更新确认按钮的点击")
            // With an empty link, the click records the event and does nothing else.
            if(releaseLink.isEmpty()) {
                return@setOnClickListener
            }
            if (downloaded) {
                installApk(apkFile)
                return@setOnClickListener
            }
            startDownload()
        }

        closeButton.setOnClickListener {
            // For a forced upgrade, closing finishes the host activity instead of leaving the app
            // usable without updating.
            if (forceUpgrade) {
                activity?.finish()
            } else {
                dismissAllowingStateLoss()
            }
        }
        // A forced upgrade hides the close button and starts downloading without waiting for a
        // click.
        if (forceUpgrade) {
            closeButton.visibility = View.GONE
            startDownload()
        }
    }

    private fun startDownload() {
        // Each call builds a new client and configuration. Any earlier Fetch instance is closed
        // first so that only one stays active.
        val okHttpClient = OkHttpClient.Builder().build()
        // Create an instance of Fetch
        val fetchConfiguration = FetchConfiguration.Builder(requireContext())
            .setDownloadConcurrentLimit(1)
            .setHttpDownloader(OkHttpDownloader(okHttpClient))
            .build()
        if (::fetch.isInitialized) {
            fetch.close()
        }
        fetch = Fetch.Impl.getInstance(fetchConfiguration)

        // The name includes the channel, so repeated downloads for one channel reuse the same
        // path. The leading slash still resolves under externalCacheDir, because File joins the
        // child path onto the parent.
        apkFile = File(requireContext().externalCacheDir,"/downloads/wzr_${ChannelUtils.getChannel(requireContext())}.apk")
        var request = Request(releaseLink, apkFile.toString())
        request.priority = Priority.HIGH
        request.networkType = NetworkType.ALL
        request.addHeader("clientKey", "YOUR_CLIENT_KEY")
        // The id is kept before enqueueing, so observer attachment, pause and delete all refer to
        // the same download.
        downloadId = request.id
        fetch.attachFetchObserversForDownload(request.id, this)
            .enqueue(request, {
                //入队成功后
                request = it
            }, {
                // If enqueueing fails, the button comes back so the user can retry.
                showRetryState()
            })
    }

    fun showDialog(fm: FragmentManager) {
        // Any fragment already under this class's tag is removed before adding, so only one update
        // dialog is shown at a time.
        val ft = fm.beginTransaction()
        val prevFragment = fm.findFragmentByTag(UpdateAppDialog::class.java.canonicalName)
        if (prevFragment != null) {
            ft.remove(prevFragment)
        }
        if (isAdded) {
            ft.show(this)
        } else {
            ft.add(this, UpdateAppDialog::class.java.canonicalName)
        }
        // Allows the commit even after the host has saved its state.
        ft.commitAllowingStateLoss()
    }

    private fun installApk(apkFile: File) {
        if (FragmentUtils.isFragmentUnavailable(this)) {
            return
        }
        // The view switches to the install state before the intent is sent. If the installer is
        // left, the confirm button reopens it with the same file.
        progressBar.progress = 100
        confirmButton.visibility = View.VISIBLE
        progressText.visibility = View.GONE
        progressBar.visibility = View.GONE
        confirmButton.text = "立即安装"
        downloaded = true
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The intent's data and type are set through FileCompat, using the standard APK MIME
            // type.
            FileCompat.setIntentDataAndType(
                requireContext(),
                apkFile,
                intent,
                "application/vnd.android.package-archive",
                false
            )
            intent.putExtra("return-data", false)

            // The activity is started only when something can handle the intent. Only then is the
            // session callback registered to watch the install.
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
                requireContext().packageManager.packageInstaller.registerSessionCallback(sessionCallback)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Reads the file in 8 KB chunks so a large APK is never held in memory whole. It returns 32
     * lowercase hex characters, for example byte 0x0A becomes "0a". Any exception yields null.
     */
    private fun fileMd5(file: File): String? {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            file.inputStream().use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read != -1) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Restores the confirm button with the progress views hidden and reset to zero. Clearing
     * downloaded makes the next click start a new download.
     */
    private fun showRetryState() {
        if (FragmentUtils.isFragmentUnavailable(this)) {
            return
        }
        Toast.makeText(requireContext(), "下载异常请重试", Toast.LENGTH_SHORT).show()
        downloaded = false
        if (!FragmentUtils.isFragmentUnavailable(this)) {
            //如果没有移除之前的结束
            confirmButton.visibility = View.VISIBLE
            progressText.visibility = View.GONE
            progressBar.visibility = View.GONE
            progressBar.setProgress(0)
        }
    }

    private val sessionCallback = InstallSessionCallback()

    /**
     * Follows installer sessions, but acts only on the one created for this app's own package.
     */
    private inner class InstallSessionCallback : PackageInstaller.SessionCallback() {
        private var sessionId = 0

        override fun onCreated(sessionId: Int) {
            val packageInstaller = requireContext().packageManager.packageInstaller
            val sessionInfo = packageInstaller.getSessionInfo(sessionId)
            // getSessionInfo can return null if the session is already gone. In that case, and for
            // sessions of other packages, nothing is recorded.
            if (sessionInfo?.appPackageName == requireContext().packageName) {
                this.sessionId = sessionId
            }
        }

        override fun onFinished(sessionId: Int, success: Boolean) {
            // sessionId starts at 0, so only a failure of the session recorded in onCreated
            // matches. A successful install does nothing here.
            if (!success && this.sessionId == sessionId) {
                if (this@UpdateAppDialog::fetch.isInitialized && downloadId != 0) {
                    //清理缓存
                    fetch.delete(downloadId)
                }
                showRetryState()
            }
        }

        override fun onProgressChanged(sessionId: Int, progress: Float) {
        }

        override fun onActiveChanged(sessionId: Int, active: Boolean) {
        }

        override fun onBadgingChanged(sessionId: Int) {
        }
    }
}

/*
 * Runs the app's launch gate: it shows a privacy agreement until the user agrees, then sets up the
 * shared network client, fetches the launch configuration, waits briefly for an OAID, reports the
 * start, and only then initializes the analytics, ad, download, auth and image SDKs before handing
 * over to AppActivity. Control passes by callbacks from showPrivacyDialog to initGsonAndApi,
 * fetchLaunchConfig, enterAppWithRetry and initInMainProcess. Every network or report failure
 * shows the same retry-or-exit dialog. A retry re-enters at initGsonAndApi or enterAppWithRetry,
 * so those steps run again each time. The main-thread handler holds the only pending work, the
 * OAID retries.
 */
package com.pelrizo.a.activity

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import cn.net.shoot.sharetracesdk.ShareTrace
import com.bytedance.sdk.b.a.Vlog
import com.facebook.cache.common.CacheKey
import com.facebook.common.internal.ImmutableList
import com.facebook.drawee.backends.pipeline.DraweeConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerFactory
import com.facebook.drawee.components.DeferredReleaser
import com.facebook.imagepipeline.cache.MemoryCache
import com.facebook.imagepipeline.drawable.DrawableFactory
import com.facebook.imagepipeline.image.CloseableImage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.kxqpt.tutu.R
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.pelrizo.app.utils.AppInitializer
import com.pelrizo.core.ConfigAccessor
import com.pelrizo.core.CustomApplication
import com.pelrizo.a.api.ApiExt
import com.pelrizo.a.config.RemoteConfig
import com.pelrizo.a.config.StatSdkOptions
import com.pelrizo.a.config.fresco.AppDraweeController
import com.pelrizo.a.config.gson.DoubleDeserializer
import com.pelrizo.a.config.gson.FloatDeserializer
import com.pelrizo.a.config.gson.IntegerDeserializer
import com.pelrizo.a.config.gson.LongDeserializer
import com.pelrizo.task.model.ApiResponse
import com.pelrizo.task.model.AppConfig
import com.pelrizo.task.model.ScalarConfig
import com.pelrizo.a.sync.SyncManager
import com.pelrizo.a.ui.dialog.CommonDialog
import com.pelrizo.app.utils.AppStarter
import com.pelrizo.app.utils.DeviceIdHelper
import com.pelrizo.app.utils.FraudDetector
import com.pelrizo.app.utils.GamePrefs
import com.pelrizo.app.utils.LaunchHelper
import com.pelrizo.app.utils.SystemInfoHelper
import com.pelrizo.app.utils.ToastUtils
import com.pelrizo.app.utils.ToolbarHelper
import com.pelrizo.a.web.BrowseActivity
import com.pelrizo.support.privacy.PrivacyAgreementDialog
import com.pelrizo.support.privacy.PrivacyAgreementListener
import com.pelrizo.support.privacy.PrivacyPrefs
import com.pelrizo.support.shareinstall.ShareInstallHelper
import com.pelrizo.support.thirdauth.ThirdAuth
import com.pelrizo.support.thirdauth.ThirdAuthConfig
import com.pelrizo.support.utils.utils.ChannelUtils
import java.util.ArrayList
import java.util.concurrent.Executor
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sdk.ad.common.config.VideoClickConfig
import sdk.ad.core.AdSdk
import sdk.ad.core.AdSdkConfig
import sdk.ad.core.platform.AdPlatform
import sdk.ad.gt.platform.GtAdPlatform
import sdk.ad.ks.platform.KsAdPlatform
import sdk.ad.tt.platform.TtAdPlatform
import sdk.core.SdkLoader
import sdk.download.DownloadConfig
import sdk.download.DownloadManager
import sdk.link.LinkSdk
import sdk.net.NetClient
import sdk.net.NetPlugin
import sdk.net.config.NetConfigBuilder
import sdk.stat.StatSdk
import sdk.task.config.TaskConfigManager
import sdk.task.report.StartReporter

class LauncherActivity : FragmentActivity() {

    /**
     * Posts the delayed OAID retries; it is cleared at the start of each enterAppWithRetry call
     * and in onDestroy, so at most the newest retry is ever pending.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set by the first rejection of the privacy dialog and never reset, so after one reject any
     * later reject closes the launcher.
     */
    var rejectedOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Screenshots and screen recording are blocked on every channel except "scb".
        if (ChannelUtils.getChannel(this) != "scb") {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // When the launcher is re-entered for a task that is already running, it closes at once
        // instead of repeating the whole startup sequence.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
            return
        }

        showPrivacyDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A retry still queued when the launcher goes away must not start the app.
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun showPrivacyDialog() {
        // Once consent is stored, later launches skip the dialog and go straight to network setup.
        if (PrivacyPrefs.isAgreed(this)) {
            initGsonAndApi()
            return
        }
        // The two URLs are passed as the format arguments of the protocol text, user agreement
        // first and privacy policy second, so their order matters.
        val data = Bundle().apply {
            putString("protocol_title", ToolbarHelper.getProtocolTitle())
            putInt("protocol_content", R.string.lg_protocol)
            ArrayList<String>().also {
                it.add(ConfigAccessor.userAgreementUrl)
                it.add(ConfigAccessor.privacyPolicyUrl)
                putStringArrayList("content_format_args", it)
            }
        }
        PrivacyAgreementDialog.show(
            this,
            data,
            object : PrivacyAgreementListener {
                override fun onLinkClick(url: String) {
                    BrowseActivity.start(this@LauncherActivity, url)
                }

                override fun onAgree(dialog: DialogFragment) {
                    dialog.dismissAllowingStateLoss()
                    PrivacyPrefs.setAgreed(this@LauncherActivity)
                    initGsonAndApi()
                }

                override fun onReject(dialog: DialogFragment) {
                    // Two-step rejection: the first tap only shows a toast warning that a second
                    // refusal exits, and the second tap dismisses the dialog and closes the
                    // launcher.
                    if (rejectedOnce) {
                        dialog.dismissAllowingStateLoss()
                        finish()
                    } else {
                        ToastUtils.show(
                            this@LauncherActivity,
                            "进入应用前需要同意隐私政策，再次点击不同意将退出应用"
                        )
                        rejectedOnce = true
                    }
                }
            }
        )
    }

    private fun initGsonAndApi() {
        // Requests the OAID here, well before enterAppWithRetry checks whether it is blank.
        ChannelUtils.getOAID(this)
        LaunchHelper.prepare(this)

        // The plugin and interceptor lists are empty and are handed to NetConfigBuilder as they
        // are.
        val plugins = ArrayList<NetPlugin>()
        val interceptors = ArrayList<Interceptor>()
        val networkInterceptors = ArrayList<Interceptor>(1)

        // Registers a deserializer for each primitive numeric type in the Gson that NetClient
        // uses, so API fields of type Int, Double, Float and Long are parsed by those classes.
        val builder = GsonBuilder()
            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDeserializer())
            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDeserializer())
            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDeserializer())
            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDeserializer())
            .registerTypeAdapter(Float::class.javaPrimitiveType, FloatDeserializer())
            .registerTypeAdapter(Float::class.javaPrimitiveType, FloatDeserializer())
            .registerTypeAdapter(Long::class.javaPrimitiveType, LongDeserializer())
            .registerTypeAdapter(Long::class.javaPrimitiveType, LongDeserializer())

        // Builds and installs the global NetClient configuration. This also runs on every retry
        // from the failure dialogs, so NetClient.init is called once per attempt.
        NetConfigBuilder().apply {
            setContext(CustomApplication.context)
            setEnvironment(CustomApplication.environment)

            setInterceptors(interceptors)
            setNetworkInterceptors(networkInterceptors)

            setGsonBuilder(builder)

            setPlugins(plugins)

            NetClient.init(build())
        }
        // The API interface can only be created after NetClient.init, so this call comes last.
        fetchLaunchConfig()
    }

    /**
     * 获取启动配置
     */
    private fun fetchLaunchConfig() {
        NetClient.create(ApiExt::class.java).getAppConfig()
            .enqueue(object : Callback<ApiResponse<AppConfig>> {
                // Any transport failure offers two choices: retry, which rebuilds the network
                // setup and fetches again, or exit.
                override fun onFailure(call: Call<ApiResponse<AppConfig>>, t: Throwable) {
                    CommonDialog.Builder().apply {
                        setTitle("提示")
                        setMessage("连接失败，请检查网络")
                        setGravity(Gravity.CENTER)
                        setPositiveText("重试")
                        setNegativeText("退出应用")
                        setOnPositive {
                            initGsonAndApi()
                        }
                        setOnNegative {
                            finish()
                        }
                    }.show(supportFragmentManager)
                }

                override fun onResponse(
                    call: Call<ApiResponse<AppConfig>>,
                    response: Response<ApiResponse<AppConfig>>
                ) {
                    // Only a present body with code 0 counts as success. A body with any other
                    // code goes to the else branch and shows its msg.
                    if (response.body() != null && response.body()!!.code == 0) {
                        // runCatching swallows any exception from Vlog.d or the Gson parsing. Such
                        // a failure falls through to the retry dialog below, just as a missing
                        // data or scalar does.
                        runCatching {
                            response.body()
                                ?.data
                                ?.scalar
                                ?.let {
                                    // The parsed ScalarConfig is stored in GamePrefs before
                                    // entering the app, so it is already in place for every later
                                    // step.
                                    GamePrefs.INSTANCE.config = Gson().fromJson(
                                        Vlog.d(
                                            this@LauncherActivity,
                                            it
                                        ),
                                        ScalarConfig::class.java
                                    )
                                    enterAppWithRetry(0)
                                    // Because runCatching and let are inline, this return exits
                                    // onResponse and skips the failure dialog.
                                    return
                                }
                        }
                        CommonDialog.Builder().apply {
                            setTitle("提示")
                            setMessage("连接失败，请检查网络")
                            setGravity(Gravity.CENTER)
                            setPositiveText("重试")
                            setNegativeText("退出应用")
                            setOnPositive {
                                initGsonAndApi()
                            }
                            setOnNegative {
                                finish()
                            }
                        }.show(supportFragmentManager)
                    } else {
                        CommonDialog.Builder().apply {
                            setTitle("提示")
                            // For example, a body with code 1 and a msg shows that msg, while a
                            // null body shows the default network message.
                            setMessage(response.body()?.msg ?: "连接失败，请检查网络")
                            setGravity(Gravity.CENTER)
                            setPositiveText("重试")
                            setNegativeText("退出应用")
                            setOnPositive {
                                initGsonAndApi()
                            }
                            setOnNegative {
                                finish()
                            }
                        }.show(supportFragmentManager)
                    }
                }
            })
    }

    /**
     * With the OAID still blank, a call with retryCount 0 reschedules itself with 1, 2 and 3, each
     * after 500 ms. The call with 3 proceeds whatever the OAID is, so the wait lasts at most 1500
     * ms.
     */
    fun enterAppWithRetry(retryCount: Int = 0) {
        // Clears any retry still queued, so a manual retry from the dialog cannot run alongside an
        // older timer chain.
        mainHandler.removeCallbacksAndMessages(null)
        // OAID 为空时每 500ms 重试，最多 3 次
        if (ChannelUtils.getOAID(this).isBlank() && retryCount < 3) {
            mainHandler.postDelayed({
                enterAppWithRetry(
                    retryCount + 1
                )
            }, 500)
            return
        }
        // The SDKs are initialized only after a successful start report. A failed report offers a
        // retry that restarts from retryCount 0 and checks the OAID again.
        StartReporter.reportStart(this) { success ->
            if (success) {
                // Runs before startActivity, so AppActivity starts with the SDKs below already set
                // up, apart from the asynchronous UMConfigure.init.
                initInMainProcess()
                startActivity(Intent(this, AppActivity::class.java))
                finish()
            } else {
                CommonDialog.Builder().apply {
                    setTitle("提示")
                    setMessage("连接失败，请检查网络")
                    setGravity(Gravity.CENTER)
                    setPositiveText("重试")
                    setNegativeText("退出应用")
                    setOnPositive { enterAppWithRetry(0) }
                    setOnNegative { finish() }
                }.show(supportFragmentManager)
            }
        }
    }

    private fun initInMainProcess() {

        ChannelUtils.getOAID(application)
        SdkLoader.with(this).load()
        DeviceIdHelper.INSTANCE.initAntiFraud(CustomApplication.app)
        AppStarter.init(CustomApplication.app)
        FraudDetector.INSTANCE.scheduleRefresh(CustomApplication.app)
        ShareTrace.init(CustomApplication.app, ConfigAccessor.shareTrace)
        ShareInstallHelper.init(CustomApplication.app)
        // preInit runs synchronously here with the activity, while the full init is launched on
        // GlobalScope and may finish after AppActivity has started.
        UMConfigure.setLogEnabled(false)
        UMConfigure.preInit(this, ConfigAccessor.um, ChannelUtils.getChannel(this))
        GlobalScope.launch {
            UMConfigure.init(
                CustomApplication.context,
                ConfigAccessor.um,
                ChannelUtils.getChannel(CustomApplication.context),
                UMConfigure.DEVICE_TYPE_PHONE,
                null
            )
        }
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        LinkSdk.getInstance().init(
            this,
            "YOUR_APP_ID"
        ) {
        }
        // An environment value of 2 is treated as production here and in initAdSdk.
        StatSdk.init(this, StatSdkOptions(CustomApplication.environment == 2))

        initAdSdk()
        initDownloadSdk()
        ThirdAuth.init(
            ThirdAuthConfig(
                ConfigAccessor.weChat,
                ConfigAccessor.alipay
            )
        )

        // Every Drawee controller that Fresco creates becomes an AppDraweeController, built from
        // the same arguments Fresco passes in.
        val draweeConfig = DraweeConfig.newBuilder().setPipelineDraweeControllerFactory(object : PipelineDraweeControllerFactory() {
            override fun internalCreateController(
                resources: Resources,
                deferredReleaser: DeferredReleaser,
                animatedDrawableFactory: DrawableFactory?,
                uiThreadExecutor: Executor,
                bitmapCountingMemoryCache: MemoryCache<CacheKey, CloseableImage>?,
                dynamicDrawableFactories: ImmutableList<DrawableFactory>?
            ) = AppDraweeController(
                resources,
                deferredReleaser,
                animatedDrawableFactory,
                uiThreadExecutor,
                bitmapCountingMemoryCache,
                dynamicDrawableFactories
            )
        }).build()
        // Fresco is initialized only on this path, after the start report succeeds.
        Fresco.initialize(this, null, draweeConfig)
        GamePrefs.INSTANCE.refreshInstallTime()
        AppInitializer.INSTANCE.init(CustomApplication.app)
        SyncManager.sync()
    }

    /**
     * Configures AdSdk with providers that the SDK calls for user, device, channel, risk, timeout
     * and filter values. It then registers three ad platforms and sets up video click behaviour
     * from remote config.
     */
    private fun initAdSdk() {
        AdSdk.apply {
            setProduction(CustomApplication.environment == 2)
            AdSdkConfig.Builder().apply {
                setApplication(CustomApplication.app)
                setAppName(ChannelUtils.getAppNameFromMetaData(CustomApplication.app))
                // The user id is supplied as an empty string, and the IMEI and Android id as null.
                setUserIdProvider { "" }
                setImeiProvider { null }
                setAndroidIdProvider { null }
                setChannelProvider { SystemInfoHelper.getChannelName() ?: "" }
                setRiskInfoProvider { FraudDetector.INSTANCE.getBlackBox() }
                // Reads reward_time_out each time the SDK asks for it. A missing, blank or
                // non-numeric value keeps the default of 10, so "15" gives 15 and "abc" gives 10.
                setRewardTimeoutProvider {
                    var timeout = 10
                    runCatching {
                        RemoteConfig.getString("reward_time_out")?.let {
                            if (!it.isBlank()) {
                                timeout = it.toInt()
                            }
                        }
                    }
                    timeout
                }
                // A filter flag of exactly "1" adds that platform's class to the list, and with no
                // filter config the list is empty. For example, tt "1", gt "0" and ks null give
                // [TtAdPlatform].
                setFilteredPlatformsProvider {
                    val list = ArrayList<Class<out AdPlatform>>()
                    TaskConfigManager.getAdFilterConfig()?.let {
                        if (it.tt == "1") {
                            list.add(TtAdPlatform::class.java)
                        }
                        if (it.gt == "1") {
                            list.add(GtAdPlatform::class.java)
                        }
                        if (it.ks == "1") {
                            list.add(KsAdPlatform::class.java)
                        }
                    }
                    list
                }
                setup(build())
            }

            // All three platforms are always registered, and excluding them is left to the filter
            // list above.
            addPlatform(TtAdPlatform())
            addPlatform(GtAdPlatform())
            addPlatform(KsAdPlatform())

            VideoClickConfig.Builder().apply {
                setEnabled(true)
                setAutoJump(false)
                setDebug(false)
                // The remote string is passed as it is, which may be null when the key is absent.
                setConfig(RemoteConfig.getString("video_deeplink_click_config"))
                VideoClickConfig.init(this)
            }
        }
    }

    private fun initDownloadSdk() {
        // Initializes the download manager with the app key from CustomApplication, using the
        // activity as the builder's context.
        DownloadConfig.Builder(this).apply {
            setAppKey(CustomApplication.appKey)
            build().also {
                DownloadManager.getInstance().init(it)
            }
        }
    }
}

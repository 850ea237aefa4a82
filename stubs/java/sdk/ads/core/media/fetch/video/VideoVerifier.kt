// Stand-in for the ad SDK's reward-video fetch: for a placeholder reward video's info it answers
// that video's link with no cached file; anything else is a failed fetch.
package sdk.ads.core.media.fetch.video

import java.io.File
import sdk.ad.core.RewardVideoAd

class FetchRet(
    val link: String?,
    val time: Long = 0,
    val width: Int = 0,
    val height: Int = 0,
    val size: Long = 0,
    val md5: String? = null,
    val file: File? = null,
    val fMd5: String? = null,
    val fTime: Long = 0,
    val fWidth: Int = 0,
    val fHeight: Int = 0,
    val fSize: Long = 0,
)

class FetchResponse(val failed: Boolean, val data: FetchRet?)

object VideoVerifier {
    suspend fun fetchRewardVideo(input: Any?): FetchResponse =
        if (input is RewardVideoAd.RewardVideoInfo) FetchResponse(false, FetchRet(input.link))
        else FetchResponse(true, null)
}

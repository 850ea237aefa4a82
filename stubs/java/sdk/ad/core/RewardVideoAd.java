// Stand-in for the ad SDK's loaded reward video: a placeholder whose info names its platform.
package sdk.ad.core;

public final class RewardVideoAd {
    private final RewardVideoInfo info;

    public RewardVideoAd(String platform, String appPackage) {
        info = new RewardVideoInfo(platform, "https://ad.example/" + platform + "/" + appPackage);
    }

    public RewardVideoInfo info() {
        return info;
    }

    public static final class RewardVideoInfo {
        public final String platform;
        public final String link;

        RewardVideoInfo(String platform, String link) {
            this.platform = platform;
            this.link = link;
        }
    }
}

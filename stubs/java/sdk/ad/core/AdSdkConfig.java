// Stand-in for the ad SDK's configuration: the providers the app hands in, kept for the SDK to call.
package sdk.ad.core;

import android.app.Application;

import java.util.List;

import sdk.ad.core.platform.AdPlatform;

public final class AdSdkConfig {
    public interface Provider<T> {
        T get();
    }

    public Application application;
    public String appName;
    public Provider<String> userIdProvider;
    public Provider<String> imeiProvider;
    public Provider<String> androidIdProvider;
    public Provider<String> channelProvider;
    public Provider<String> riskInfoProvider;
    public Provider<Integer> rewardTimeoutProvider;
    public Provider<List<Class<? extends AdPlatform>>> filteredPlatformsProvider;

    public static final class Builder {
        private final AdSdkConfig config = new AdSdkConfig();

        public void setApplication(Application application) {
            config.application = application;
        }

        public void setAppName(String appName) {
            config.appName = appName;
        }

        public void setUserIdProvider(Provider<String> provider) {
            config.userIdProvider = provider;
        }

        public void setImeiProvider(Provider<String> provider) {
            config.imeiProvider = provider;
        }

        public void setAndroidIdProvider(Provider<String> provider) {
            config.androidIdProvider = provider;
        }

        public void setChannelProvider(Provider<String> provider) {
            config.channelProvider = provider;
        }

        public void setRiskInfoProvider(Provider<String> provider) {
            config.riskInfoProvider = provider;
        }

        public void setRewardTimeoutProvider(Provider<Integer> provider) {
            config.rewardTimeoutProvider = provider;
        }

        public void setFilteredPlatformsProvider(Provider<List<Class<? extends AdPlatform>>> provider) {
            config.filteredPlatformsProvider = provider;
        }

        public AdSdkConfig build() {
            return config;
        }
    }
}

// Stand-in for the ad SDK's platform type; each ad network's platform names itself.
package sdk.ad.core.platform;

public abstract class AdPlatform {
    public abstract String getName();
}

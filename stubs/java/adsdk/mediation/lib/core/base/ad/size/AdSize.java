// Stand-in for the mediation SDK's ad size in dp; -1 leaves a side to the ad.
package adsdk.mediation.lib.core.base.ad.size;

public final class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

/*
 * Times three reward-video milestones from the moment the tracker is created. Each milestone is
 * reported at most once as a "show_reward_interval" event whose value ends in an elapsed-time
 * bucket. Each instance has its own start time and per-milestone flags, and Companion applies the
 * same bucketing to any start time.
 */
package com.pelrizo.app.utils;

import com.pelrizo.core.CustomApplication;
import com.pelrizo.app.ad.EventTracker;

/**
 * RewardExposureTracker：激励视频前期加载打点工具。
 */
public final class RewardExposureTracker {

	public static final Companion Companion = new Companion();

	/**
	 * The clock starts at construction, so a new tracker must be created at the point the
	 * intervals should be measured from.
	 */
	private final long startTime = System.currentTimeMillis();
	private boolean shownReported;
	private boolean fallbackReported;
	private boolean sceneSwitched;

	public void reportShown() {
		// The flag makes repeated calls on one instance report only once.
		if (shownReported) return;
		shownReported = true;
		int bucket = elapsedBucket(startTime);
		String eventValue = "激励视频曝光间隔" + bucket;
		EventTracker.onEvent(CustomApplication.getApp(), "show_reward_interval", eventValue);
	}

	public void reportFallbackLoaded() {
		if (fallbackReported) return;
		fallbackReported = true;
		int bucket = elapsedBucket(startTime);
		String value = "激励视频兜底加载结束间隔" + bucket;
		EventTracker.onEvent(
			CustomApplication.getApp(),
			"show_reward_interval",
			value
		);
	}

	public void reportSceneSwitch() {
        if (sceneSwitched) {
			return;
		}

		this.sceneSwitched = true;
		int bucket = this.elapsedBucket(startTime);
		String value = "激励视频场景切换间隔" + bucket;
		EventTracker.onEvent(CustomApplication.getApp(), "show_reward_interval", value);
    }

	private int elapsedBucket(long startTime) {
		float elapsedSec = ((float)(System.currentTimeMillis() - startTime)) / 1000F;
		return toBucket(elapsedSec);
	}

	private int toBucket(float elapsedSec) {
		double value = (double) elapsedSec;
		// The buckets are: 0 to 1 s gives 1, up to 2 s gives 2, up to 4 s gives 3, and up to 10 s
		// gives 4. Anything over 10 s, or a negative value from a clock change, gives 5. For
		// example, 3.5 s gives 3, and exactly 2.0 s gives 2 because the earlier range wins.
		return (value < 0.0D || value > 1.0D) ? ((1.0D <= value && value <= 2.0D) ? 2 : ((2.0D <= value && value <= 4.0D) ? 3 : ((4.0D <= value && value <= 10.0D) ? 4 : 5))) : 1;
	}

	public static final class Companion {

		private Companion() {
		}

		/**
		 * This does the same calculation as the instance method but takes the start time from the
		 * caller.
		 */
		public static int elapsedBucket(long startTime) {
			float elapsedSec =
					((float)(System.currentTimeMillis() - startTime)) / 1000f;
			return toBucket(elapsedSec);
		}

		private static int toBucket(float elapsedSec) {
			double value = (double) elapsedSec;
            return (value < 0.0D || value > 1.0D) ? ((1.0D <= value && value <= 2.0D) ? 2 : ((2.0D <= value && value <= 4.0D) ? 3 : ((4.0D <= value && value <= 10.0D) ? 4 : 5))) : 1;
		}
	}
}

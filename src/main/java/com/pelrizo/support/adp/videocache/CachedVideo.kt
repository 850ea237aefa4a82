package com.pelrizo.support.adp.videocache

import sdk.ad.core.RewardVideoAd

/** A reward video the ad SDK has loaded. */
class CachedVideo(val wrapper: RewardVideoAd)

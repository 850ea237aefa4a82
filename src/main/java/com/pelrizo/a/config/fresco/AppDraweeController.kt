package com.pelrizo.a.config.fresco

import android.content.res.Resources
import com.facebook.cache.common.CacheKey
import com.facebook.common.internal.ImmutableList
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.components.DeferredReleaser
import com.facebook.imagepipeline.cache.MemoryCache
import com.facebook.imagepipeline.drawable.DrawableFactory
import com.facebook.imagepipeline.image.CloseableImage
import java.util.concurrent.Executor

/** The app's drawee controller; Fresco builds every image's controller as one. */
class AppDraweeController(
    resources: Resources,
    deferredReleaser: DeferredReleaser,
    animatedDrawableFactory: DrawableFactory?,
    uiThreadExecutor: Executor,
    memoryCache: MemoryCache<CacheKey, CloseableImage>?,
    drawableFactories: ImmutableList<DrawableFactory>?,
) : PipelineDraweeController(
    resources, deferredReleaser, animatedDrawableFactory, uiThreadExecutor, memoryCache, drawableFactories,
)

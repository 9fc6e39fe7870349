package com.nortevio.tools;

import com.bumptech.glide.annotation.GlideModule;

/**
 * The app's Glide module; Glide's annotation processor generates GlideApp from it.
 */
@GlideModule
public final class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}

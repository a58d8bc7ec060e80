/*
 * Groups library setup into one static call that fills AppContextHolder and ProviderRegistry: the
 * context is saved first, then the markdown UI provider, bitmap cache and image loader are handed
 * to the registry.
 */
package com.gallaren.afm;

import android.content.Context;

import provider.BitmapCache;
import provider.ImageLoader;
import provider.MarkdownUIProvider;
import provider.ProviderRegistry;

public abstract class Initializer {
    // Stores the application context and registers the pluggable providers
    public static void init(Context context, BitmapCache bitmapCache, ImageLoader imageLoader, MarkdownUIProvider markdownUIProvider) {
        // A null context throws here, before any provider is registered.
        AppContextHolder.setContext(context);
        ProviderRegistry.setUIProvider(markdownUIProvider);
        ProviderRegistry.setBitmapCache(bitmapCache);
        ProviderRegistry.setImageLoader(imageLoader);
    }
}

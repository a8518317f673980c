// Stand-in for the image loader's options builder (obfuscated names kept): hands on to
// universal-image-loader 1.9.5's DisplayImageOptions.Builder.
package com.f.a.b;

import com.f.a.b.b.d;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class e {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /** Image shown while loading. */
    public e a(int resId) {
        builder.showImageOnLoading(resId);
        return this;
    }

    /** Image shown for an empty address and when loading fails. */
    public e b(int resId) {
        builder.showImageForEmptyUri(resId).showImageOnFail(resId);
        return this;
    }

    /** Keeps loaded images in memory. */
    public e b() {
        builder.cacheInMemory(true);
        return this;
    }

    /** Keeps loaded images on disk. */
    public e c() {
        builder.cacheOnDisk(true);
        return this;
    }

    public e a(d displayer) {
        builder.displayer(displayer);
        return this;
    }

    public c_2 d() {
        return new c_2(builder.build());
    }
}

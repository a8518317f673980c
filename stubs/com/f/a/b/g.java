// Stand-in for the image loader the app was built with (kept under its obfuscated names):
// hands on to universal-image-loader 1.9.5.
package com.f.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The shared image loader.
 */
public class g {
    private static final g instance = new g();

    public static g a() {
        return instance;
    }

    /**
     * Shows the image at url in view. The real loader is set up on first use from the view's
     * application context, since nothing else sets it up.
     */
    public void a(String url, ImageView view, c_2 options) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        loader.displayImage(url, view, options.options);
    }
}

// Stand-in for the image loader's display options (obfuscated name kept): wraps
// universal-image-loader 1.9.5's DisplayImageOptions.
package com.f.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }
}

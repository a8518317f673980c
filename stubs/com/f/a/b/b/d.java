// Stand-in for the image loader's rounded-corner displayer (obfuscated name kept): hands on to
// universal-image-loader 1.9.5's RoundedBitmapDisplayer.
package com.f.a.b.b;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class d extends RoundedBitmapDisplayer {
    public d(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}

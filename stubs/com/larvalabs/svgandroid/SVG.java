// Stand-in for svgandroid's SVG: drawing is handed to com.caverock.androidsvg.
package com.larvalabs.svgandroid;

import android.graphics.drawable.PictureDrawable;

public final class SVG {

    private final com.caverock.androidsvg.SVG mSvg;

    SVG(com.caverock.androidsvg.SVG svg) {
        mSvg = svg;
    }

    public PictureDrawable createPictureDrawable() {
        return new PictureDrawable(mSvg.renderToPicture());
    }
}

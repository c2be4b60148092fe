// Stand-in for svgandroid's SVGParser: parsing is handed to com.caverock.androidsvg.
package com.larvalabs.svgandroid;

import com.caverock.androidsvg.SVGParseException;

public final class SVGParser {

    /**
     * Text that is not SVG throws, unchecked, as svgandroid's parser does.
     */
    public static SVG getSVGFromString(String svgString) {
        try {
            return new SVG(com.caverock.androidsvg.SVG.getFromString(svgString));
        } catch (SVGParseException e) {
            throw new IllegalArgumentException("not an SVG: " + e.getMessage(), e);
        }
    }
}

package com.calralor.mobplate.ads.inner;

import android.graphics.Path;

/**
 * @hide
 */
public final class ArrowPathFactory {

    private ArrowPathFactory() {
        // Prevent instantiation.
    }

    /**
     * Draw an arrow pointing to the right.
     * 
     * @param size The width and height of the arrow.
     * @return A new Path object that draws the arrow.
     */
    static Path createArrowPath(float size) {
        // Worked example with size 10: the shaft spans y 3..7 from x 0 to 5, the head spans y
        // 1..9, and the tip lands at (10, 5). The figure fits inside the size-by-size box.
        float arrowThickness = size / 5;
        float arrowSizeOver2 = size / 2;
        Path path = new Path();
        path.moveTo(0, arrowSizeOver2);
        path.rLineTo(0, -arrowThickness);
        path.rLineTo(arrowSizeOver2, 0);
        path.rLineTo(0, -(arrowThickness));
        path.rLineTo(arrowSizeOver2, (arrowThickness + arrowThickness));
        path.rLineTo(-arrowSizeOver2, (arrowThickness + arrowThickness));
        path.rLineTo(0, -(arrowThickness));
        path.rLineTo(-arrowSizeOver2, 0);
        path.rLineTo(0, -arrowThickness);
        path.close();
        return path;
    }
}

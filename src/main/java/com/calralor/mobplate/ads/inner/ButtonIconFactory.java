/*
 * Produces three-state drawable sets for forward, back, refresh and exit button icons. Each getter
 * first tries a PNG from the app's assets. If the PNG is missing or unreadable, it draws a vector
 * fallback sized by IconDimensions. Both paths return an array with a translucent blue tint at
 * index 0, the normal look at STATE_NORMAL (1) and a dark gray look at STATE_DISABLED (2).
 */
package com.calralor.mobplate.ads.inner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import java.io.IOException;
import java.io.InputStream;

/**
 * @hide
 */
final class ButtonIconFactory {

	/**
	 * These serve as indices into the three-element state arrays, with index 0 reserved for the
	 * blue-tinted state. They are public and non-final, so any change to their values shifts the
	 * array layout.
	 */
	public static int STATE_NORMAL = 1;
	public static int STATE_DISABLED = 2;
	
    private Activity activity;

    ButtonIconFactory(Activity ctx) {
    	this.activity=ctx;
    }

	/**
	 * Returns null when the asset cannot be opened, and getters treat null as the signal to draw a
	 * vector icon. decodeStream returning null for an undecodable file has the same effect.
	 */
	private Bitmap loadButtonImage(String path) {
        Bitmap image = null;
        try {
            InputStream is = activity.getAssets().open(path);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            AdLog.logVerbose("Reading the button image failed.", e);
        }
        return image;
    }

    /**
     * Every state except normal is drawn from the image's alpha mask, which recolors the icon's
     * silhouette: blue at alpha 200 for index 0 and dark gray for disabled. The normal state shows
     * the original image.
     */
    private static Drawable[] buildBitmapStates(Bitmap image) {
        // Mask holding only the alpha channel of the image
        Bitmap buttonAlphaMask = image.extractAlpha();

        Drawable[] buttonDrawables = new Drawable[3];
        Drawable[] buttonBed = new Drawable[2];
        buttonBed[0] = new BitmapDrawable(buttonAlphaMask);
        buttonBed[1] = new PaintDrawable(Color.argb(128, 255, 255, 0));
        ((PaintDrawable) buttonBed[1]).setCornerRadius(5.0f);
        LayerDrawable selectedLayer = new LayerDrawable(buttonBed);
        selectedLayer.setLayerInset(1, 1, 1, 1, 1);
        selectedLayer.setLayerInset(0, 0, 0, 0, 0);
        buttonDrawables[0] = new BitmapDrawable(buttonAlphaMask);
        ((BitmapDrawable) buttonDrawables[0]).getPaint().setColor(Color.argb(200, 0, 191, 255));
        buttonDrawables[STATE_NORMAL] = new BitmapDrawable(image);
        buttonDrawables[STATE_DISABLED] = new BitmapDrawable(buttonAlphaMask);
        ((BitmapDrawable) buttonDrawables[STATE_DISABLED]).getPaint().setColor(
                Color.DKGRAY);
        return buttonDrawables;
    }

    /**
     * All three states share one PathShape and differ only in paint color: translucent blue,
     * near-white (245, 245, 245) and dark gray.
     */
    private static Drawable[] buildShapeStates(PathShape buttonShape) {
        ShapeDrawable[] buttonDrawables = new ShapeDrawable[3];
        buttonDrawables[0] = new ShapeDrawable(buttonShape);
        buttonDrawables[0].getPaint().setColor(Color.argb(200, 0, 191, 255));
        buttonDrawables[STATE_NORMAL] = new ShapeDrawable(buttonShape);
        buttonDrawables[STATE_NORMAL].getPaint().setColor(Color.rgb(245, 245, 245));
        buttonDrawables[STATE_DISABLED] = new ShapeDrawable(buttonShape);
        buttonDrawables[STATE_DISABLED].getPaint().setColor(Color.DKGRAY);
        return buttonDrawables;
    }

    public final Drawable[] getForwardIcon() {
        Drawable[] buttonDrawables;
        Bitmap image = loadButtonImage("com_calralor_img/forward.png");
        if (image == null) {
            // The arrow path fills a square of symbolSize. PathShape receives the same standard
            // width and height, so it scales the path to the drawable's bounds.
            float symbolSize = IconDimensions.getSize();
            PathShape forwardArrowShape = new PathShape(ArrowPathFactory
                    .createArrowPath(symbolSize), symbolSize, symbolSize);
            buttonDrawables = buildShapeStates(forwardArrowShape);
        } else {
            buttonDrawables = buildBitmapStates(image);
        }
        return buttonDrawables;
    }
    
    public final Drawable[] getBackIcon() {
        Drawable[] buttonDrawables;
        Bitmap image = loadButtonImage("com_calralor_img/back.png");
        if (image == null) {
            float symbolSize = IconDimensions.getSize();
            Path symbolPath = new Path();
            Path backArrowPath = ArrowPathFactory.createArrowPath(symbolSize);
            symbolPath.addPath(backArrowPath);
            // Pre-translating by -symbolSize and then rotating 180 degrees maps (x, y) to
            // (symbolSize - x, symbolSize - y). This mirrors the right arrow into a left arrow
            // inside the same square. With size 30, the tip at (30, 15) moves to (0, 15).
            Matrix rotationalTransform = new Matrix();
            rotationalTransform.reset();
            rotationalTransform.preRotate(180);
            rotationalTransform.preTranslate(-symbolSize, -symbolSize);
            symbolPath.transform(rotationalTransform);
            PathShape symbolShape = new PathShape(symbolPath, symbolSize, symbolSize);
            buttonDrawables = buildShapeStates(symbolShape);
        } else {
            buttonDrawables = buildBitmapStates(image);
        }
        return buttonDrawables;
    }
    
    public final Drawable[] getRefreshIcon() {
        Drawable[] buttonDrawables;
        Bitmap image = loadButtonImage("com_calralor_img/refresh.png");
        if (image == null) {
            // Build the refresh icon drawable (a ring)
            float symbolSize = IconDimensions.getSize();
            float margin = symbolSize / 6;
            float circleOffset = symbolSize / 2;
            float radius = circleOffset - margin;
            Path symbolPath = new Path();
            // The two circles are wound in opposite directions, so the inner one becomes a hole
            // and leaves a ring. With size 42 the margin is 7, the outer radius 14 and the inner
            // radius 8.
            symbolPath.addCircle(circleOffset, circleOffset, radius, Path.Direction.CW);
            float arrowWidth = symbolSize / 7;
            symbolPath.addCircle(circleOffset, circleOffset, radius - arrowWidth, Path.Direction.CCW);
            buttonDrawables = buildShapeStates(new PathShape(symbolPath, symbolSize, symbolSize));
        } else {
            buttonDrawables = buildBitmapStates(image);
        }
        return buttonDrawables;
    }

    public final Drawable[] getExitIcon() {
        Drawable[] buttonDrawables;
        Bitmap image = loadButtonImage("com_calralor_img/exit.png");
        if (image == null) {
            // Build the close ad icon drawable (a shrunken arrow next to three bars)
            float symbolSize = IconDimensions.getSize();
            float buttonHalf = symbolSize / 2;
            float buttonOffset = symbolSize / 6;
            float boxSize = symbolSize - buttonOffset;
            float step = symbolSize / 5;
            Path arrowPath = ArrowPathFactory.createArrowPath(symbolSize);
            // The arrow is centred on the origin before scaling, so the 0.6 scale shrinks it about
            // its middle. It is then moved so its centre sits at (half - offset, half). With size
            // 30 that centre is (10, 15) and the arrow is 18 wide.
            arrowPath.offset(-buttonHalf, -buttonHalf);
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.reset();
            scaleMatrix.preScale(.6f, .6f);
            arrowPath.transform(scaleMatrix);
            arrowPath.offset(buttonHalf - buttonOffset, buttonHalf);
            Path symbolPath = new Path();
            symbolPath.addPath(arrowPath);
            // The three rectangles form a bracket on the right side. With size 30 (offset 5,
            // boxSize 25, step 6) they span x 15–25 at y 19–25, x 15–25 at y 5–11, and x 19–25
            // from y 5 to 25.
            symbolPath.addRect(buttonHalf, boxSize, boxSize, boxSize - step, Path.Direction.CW);
            symbolPath.addRect(buttonHalf, step + buttonOffset, boxSize, buttonOffset, Path.Direction.CW);
            symbolPath.addRect(symbolSize - step - buttonOffset, boxSize, boxSize, buttonOffset, Path.Direction.CW);
            PathShape symbolShape = new PathShape(symbolPath, symbolSize, symbolSize);
            buttonDrawables = buildShapeStates(symbolShape);
        } else {
            buttonDrawables = buildBitmapStates(image);
        }
        return buttonDrawables;
    }

}

/*
 * Draws a pie chart with a raised look. The dark slice colors are painted 21 times, each oval one
 * pixel higher, and the bright colors then cover the top oval. onMeasure records the size that
 * onDraw uses, leaving a one-pixel margin on each side. Each color array needs at least as many
 * entries as sliceAngles.
 */
package net.peldelia.superboxsszh.memorymonitor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class PieChartView extends View {

	/**
	 * Top edge of the lowest layer; each of the 20 layers above moves the oval up one pixel, so
	 * the top layer starts at 2.
	 */
	int chartTop = 22;
	int chartLeft = 1;
	int chartWidth;
	int chartHeight;
	int measuredWidth;
	int measuredHeight;
	int primaryColors[];
	int secondaryColors[];
	int sliceAngles[];

	private int segmentCount = 20;

	/**
	 * brightColors becomes the top layer and darkColors the stacked layers.
	 */
	public PieChartView(Context context, int[] brightColors, int[] darkColors,
			int[] sliceAngles) {
		super(context);
		secondaryColors = brightColors;
		primaryColors = darkColors;
		this.sliceAngles = sliceAngles;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		chartWidth = measuredWidth - 2;
		chartHeight = measuredHeight - 2;
		Paint localPaint = new Paint();
		localPaint.setColor(Color.RED);
		localPaint.setStyle(Paint.Style.FILL);
		localPaint.setAntiAlias(true);
		localPaint.setStrokeWidth(1);
		// Layers 0 to 20 shift the oval from top 22 to top 2. Arcs start at 0 degrees, the 3
		// o'clock point, and sweep clockwise end to end.
		for (int sides = 0; sides <= segmentCount; sides++) {
			int i = 0;
			for (int primary = 0; primary < sliceAngles.length; primary++) {
				localPaint.setColor(primaryColors[primary]);
				RectF arcRect = new RectF(chartLeft, chartTop - sides,
						chartLeft + chartWidth, chartHeight - sides);
				canvas.drawArc(arcRect, i, sliceAngles[primary], true,
						localPaint);
				i += sliceAngles[primary];
			}

			// Draw secondary chart
			if (sides == segmentCount) {
				for (int secondary = 0; secondary < sliceAngles.length; secondary++) {
					localPaint.setColor(secondaryColors[secondary]);
					RectF arcRect = new RectF(chartLeft, chartTop - sides,
							chartLeft + chartWidth, chartHeight - sides);
					canvas.drawArc(arcRect, i, sliceAngles[secondary], true,
							localPaint);
					i += sliceAngles[secondary];
				}
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Stores the spec sizes for onDraw whatever the measure mode.
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
}

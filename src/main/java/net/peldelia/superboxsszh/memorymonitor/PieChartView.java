package net.peldelia.superboxsszh.memorymonitor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Pie drawn as a stack of dark layers with one bright layer on top, giving a raised look.
 * sliceAngles should sum to 360, and both colour arrays need at least as many entries.
 */
public class PieChartView extends View {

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
	 * colors1 becomes the top (bright) layer and colors2 the stacked (dark) layers.
	 */
	public PieChartView(Context context, int[] colors1, int[] colors2,
			int[] sliceAngles1) {
		super(context);
		secondaryColors = colors1;
		primaryColors = colors2;
		sliceAngles = sliceAngles1;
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
		// 21 passes, each one pixel higher. chartTop 22 leaves room for the 20-pixel rise.
		for (int sides = 0; sides <= segmentCount; sides++) {
			int i = 0;
			for (int primary = 0; primary < sliceAngles.length; primary++) {
				localPaint.setColor(primaryColors[primary]);
				RectF arcRect1 = new RectF(chartLeft, chartTop - sides,
						chartLeft + chartWidth, chartHeight - sides);
				canvas.drawArc(arcRect1, i, sliceAngles[primary], true,
						localPaint);
				i += sliceAngles[primary];
			}

			// Draw secondary chart
			if (sides == segmentCount) {
				// Start angles here go on from 360 and wrap to the same positions as the first
				// pass.
				for (int secondary = 0; secondary < sliceAngles.length; secondary++) {
					localPaint.setColor(secondaryColors[secondary]);
					RectF arcRect1 = new RectF(chartLeft, chartTop - sides,
							chartLeft + chartWidth, chartHeight - sides);
					canvas.drawArc(arcRect1, i, sliceAngles[secondary], true,
							localPaint);
					i += sliceAngles[secondary];
				}
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Keeps the spec sizes for onDraw, which insets the chart by 2 pixels.
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
}

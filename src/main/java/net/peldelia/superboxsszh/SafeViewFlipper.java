package net.peldelia.superboxsszh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper that survives being detached from its window: some systems throw
 * IllegalArgumentException there when the flipper's receiver is already unregistered.
 */
public class SafeViewFlipper extends ViewFlipper {

	public SafeViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
			stopFlipping();
		}
	}
}

/*
 * Keeps a single picture-only layout and reuses it. Refresh resets that layout, and first builds
 * it from the last stored context if it does not exist yet.
 */
package com.evteria.view;

import android.content.Context;

public class OnlyPicLayoutProvider implements AdLayoutProvider {

	@Override
	public AdLayout getAdLayout(Context context) {
		this.context = context;
		if (onlyPicLayout == null) {
			onlyPicLayout = new AdLayoutWithOnlyPic(context);
		}
		return onlyPicLayout;
	}

	@Override
	public void refresh(){
		if (onlyPicLayout == null) {
			onlyPicLayout = new AdLayoutWithOnlyPic(context);
		}
		onlyPicLayout.reset();
	}
	
	private AdLayoutWithOnlyPic onlyPicLayout = null;
	private Context context;
}

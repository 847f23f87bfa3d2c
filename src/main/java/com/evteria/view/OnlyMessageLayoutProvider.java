/*
 * Builds the message-only layout on the first call and returns that same instance afterwards.
 * Refresh does nothing.
 */
package com.evteria.view;

import android.content.Context;

public class OnlyMessageLayoutProvider implements AdLayoutProvider {
	Context context;

	@Override
	public AdLayout getAdLayout(Context context) {
		this.context = context;
		// A context passed on later calls is stored but not used to rebuild the layout.
		if (onlyMessageLayout == null) {
			onlyMessageLayout = new AdLayoutWithOnlyMessage(context);
		}
		return onlyMessageLayout;
	}

	@Override
	public void refresh(){
	}
	AdLayoutWithOnlyMessage onlyMessageLayout = null;

}

/*
 * Builds the icon-and-message layout on the first call and returns that same instance on later
 * calls. Refresh does nothing.
 */
package com.evteria.view;

import android.content.Context;

public class DefaultAdLayoutProvider implements AdLayoutProvider {
	Context context;

	@Override
	public AdLayout getAdLayout(Context context) {
		this.context = context;
		// Later calls only store the new context and do not rebuild the layout with it.
		if (layout == null) {
			layout = new AdLayoutWithIconMessage(context);
		}
		return layout;
	}

	@Override
	public void refresh(){
	}

	private AdLayoutWithIconMessage layout;
}

/*
 * Builds the logo-and-message layout on the first call and returns that same instance afterwards.
 * Refresh does nothing.
 */
package com.evteria.view;

import android.content.Context;

public class LogoMessageLayoutProvider implements AdLayoutProvider {

	Context context;

	@Override
	public AdLayout getAdLayout(Context context) {
		this.context = context;
		// A context passed on later calls is stored but not used to rebuild the layout.
		if (logoMessageLayout == null) {
			logoMessageLayout = new AdLayoutWithLogoMessage(context);
		}
		return logoMessageLayout;
	}

	@Override
	public void refresh(){
	}

	AdLayoutWithLogoMessage logoMessageLayout = null;
}

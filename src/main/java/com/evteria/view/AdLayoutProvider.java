/*
 * Contract for objects that build an ad layout for a context and reset it on refresh.
 */
package com.evteria.view;

import android.content.Context;

public interface AdLayoutProvider {
	public AdLayout getAdLayout(Context context);

	public void refresh();
}

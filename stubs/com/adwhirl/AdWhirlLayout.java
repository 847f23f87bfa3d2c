/*
 * Stand-in for the AdWhirl ad mediation layout, an outside ad service that is not rebuilt here.
 * It holds the interface its caller hands it; with no mediation server it never calls it back.
 */
package com.adwhirl;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout {
	private AdWhirlInterface adWhirlInterface;

	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	public AdWhirlLayout(Activity activity, String appKey) {
		super(activity);
	}

	public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface) {
		this.adWhirlInterface = adWhirlInterface;
	}
}

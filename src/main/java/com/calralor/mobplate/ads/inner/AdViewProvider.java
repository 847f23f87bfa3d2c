package com.calralor.mobplate.ads.inner;

import android.view.View;

/**
 * @hide
 */
public interface AdViewProvider {
    /** @return the view that is ready to be shown to the user. */
    View getView();
}

/*
 * Holds one WebViewDialog in a final field.
 */
package com.evteria.view;

class AdViewHolder {
    final WebViewDialog dialog;

    AdViewHolder(WebViewDialog dialog) {
        this.dialog = dialog;
    }

}

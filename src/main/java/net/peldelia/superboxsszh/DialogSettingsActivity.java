/*
 * Adds nothing to MainSettingsActivity, so it runs the same layout, ad and settings setup.
 */
package net.peldelia.superboxsszh;

public class DialogSettingsActivity extends MainSettingsActivity {

}

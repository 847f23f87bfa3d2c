package net.peldelia.superboxsszh.settings;

/**
 * One row of the settings list: a system settings screen, or a heading when action is null.
 */
public class SettingItem {
	public final int id;
	public final int titleResId;
	/** The intent action of this setting's own screen. */
	public final String action;

	public SettingItem(int id, int titleResId, String action) {
		this.id = id;
		this.titleResId = titleResId;
		this.action = action;
	}
}

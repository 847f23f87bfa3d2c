package net.peldelia.superboxsszh.securityper;

/**
 * The package whose permissions the safeguard screen shows when it opens; the package-change
 * receiver sets it before posting its notice.
 */
public class SecurityStore {
	public static String packageName;
}

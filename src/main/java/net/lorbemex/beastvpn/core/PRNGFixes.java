package net.lorbemex.beastvpn.core;

/**
 * The random number generator fix concerns API 16 to 18 only, below this app's minSdkVersion 21,
 * so there is nothing to apply.
 */
public final class PRNGFixes {

    /**
     * Does nothing on every API level this app runs on.
     */
    public static void apply() {
    }
}

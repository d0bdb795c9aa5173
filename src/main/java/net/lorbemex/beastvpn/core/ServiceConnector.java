package net.lorbemex.beastvpn.core;

/**
 * Stand-in for the decoder of the app's hidden strings, which is not written here: every text
 * comes back unchanged.
 */
public class ServiceConnector {

    /**
     * Returns its argument as given; null gives null.
     */
    public static String d(String text) {
        return text;
    }
}

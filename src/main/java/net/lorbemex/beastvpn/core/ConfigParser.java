/*
 * Turns config text into a VpnProfile in two steps: parseConfig fills the option map line by line,
 * then convertProfile reads the remote option from it. The calls must come in that order, since
 * convertProfile sees only what was parsed before it.
 */
package net.lorbemex.beastvpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import net.lorbemex.beastvpn.VpnProfile;

/**
 * Reads a client config, one option a line, and turns it into a VpnProfile.
 */
public class ConfigParser {

    /**
     * Thrown by convertProfile when the config names no usable server.
     */
    public static class ConfigParseError extends Exception {
        public ConfigParseError(String reason) {
            super(reason);
        }
    }

    /**
     * Maps each option name to its whole line split on whitespace, with the name at index 0; a
     * repeated option keeps only its last line.
     */
    private final Map<String, String[]> options = new HashMap<>();

    public void parseConfig(Reader reader) throws IOException {
        BufferedReader lines = new BufferedReader(reader);
        String line;
        while ((line = lines.readLine()) != null) {
            line = line.trim();
            // Blank lines and comments carry no option.
            if (line.length() > 0 && !line.startsWith("#") && !line.startsWith(";")) {
                String[] args = line.split("\\s+");
                options.put(args[0], args);
            }
        }
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        String[] remote = options.get("remote");
        // A bare "remote" line has length 1 and fails just like a missing one.
        if (remote == null || remote.length < 2) {
            throw new ConfigParseError("No remote server in the config");
        }
        VpnProfile profile = new VpnProfile();
        profile.mServerName = remote[1];
        profile.mServerPort = remote.length > 2 ? remote[2] : "1194";
        return profile;
    }
}

/*
 * Keeps one in-memory map of profiles keyed by UUID string. The singleton loads it once per
 * process from the files named in the preference list. Writing is split: saveProfile writes one
 * profile file, saveProfileList writes the set of known UUIDs, and addProfile only changes the
 * map. A profile survives a restart only if it was both saved and listed.
 */
package net.lorbemex.beastvpn.core;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.lorbemex.beastvpn.VpnProfile;

/**
 * Holds the VPN profiles: each one saved in its own file in the app's files dir, their UUIDs listed
 * in the default preferences.
 */
public class ProfileManager {
    private static final String PREF_LIST = "vpnlist";
    /**
     * Created lazily by getInstance and kept for the process; get goes through it, so the map is
     * read from disk once.
     */
    private static ProfileManager instance;

    private final Map<String, VpnProfile> profiles = new HashMap<>();

    /** Reads back every profile that saveProfileList listed. */
    ProfileManager(Context context) {
        // A listed UUID whose file is missing or unreadable is logged and skipped, so the map can
        // hold fewer profiles than the list. The constructor is package-private, and HomeTest
        // builds a fresh one to reread the disk.
        for (String uuid : Preferences.getDefaultSharedPreferences(context)
                .getStringSet(PREF_LIST, Collections.<String>emptySet())) {
            // Files are named "<uuid>.vp", matching saveProfile.
            try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(uuid + ".vp"))) {
                profiles.put(uuid, (VpnProfile) in.readObject());
            } catch (IOException | ClassNotFoundException e) {
                Log.e("ProfileManager", "Profile " + uuid + " not read", e);
            }
        }
    }

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager(context);
        }
        return instance;
    }

    /**
     * Returns null for an unknown or null UUID; LaunchVPN and OpenVPNService rely on that to stop
     * early.
     */
    public static VpnProfile get(Context context, String profileUUID) {
        return getInstance(context).profiles.get(profileUUID);
    }

    public void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUIDString(), profile);
    }

    public void saveProfile(Context context, VpnProfile profile) {
        // MODE_PRIVATE replaces any earlier file for the same UUID rather than appending to it.
        try (ObjectOutputStream out = new ObjectOutputStream(
                context.openFileOutput(profile.getUUIDString() + ".vp", Context.MODE_PRIVATE))) {
            out.writeObject(profile);
        } catch (IOException e) {
            Log.e("ProfileManager", "Profile " + profile.mName + " not saved", e);
        }
    }

    public void saveProfileList(Context context) {
        Preferences.getDefaultSharedPreferences(context).edit()
                .putStringSet(PREF_LIST, new HashSet<>(profiles.keySet())).apply();
    }

    public VpnProfile getProfileByName(String name) {
        for (VpnProfile profile : profiles.values()) {
            // The first match wins when names repeat, and HashMap iteration order decides which
            // one that is.
            if (profile.mName.equals(name)) {
                return profile;
            }
        }
        return null;
    }
}

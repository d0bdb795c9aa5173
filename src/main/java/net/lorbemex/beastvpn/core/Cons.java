/*
 * Reads server, network and version entries from one embedded profile, and stores single string
 * settings in SharedPreferences. Each reader removes newlines from Global.NOPIE_BINARY_PROFILE,
 * passes the result through ServiceConnector.d and parses it as a JSON object. It then looks up
 * arrays and fields by keys that also go through ServiceConnector.d. The profile is reparsed on
 * every call. JSON errors are printed and swallowed, so callers get an empty or short list, a
 * partly filled object or null instead of an exception.
 */
package net.lorbemex.beastvpn.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import net.lorbemex.beastvpn.model.Network;
import net.lorbemex.beastvpn.model.Server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cons {
    /**
     * These keys are never used directly as JSON names; each goes through ServiceConnector.d
     * first. getServerNames and getServer share the array and name keys, so index k in the names
     * list matches position k in getServer.
     */
    private static String serverArrayKey = "iqul9g/Glz+Uwx8sSdlnAA==";
    private static String serverNameKey = "lyOM196KwshjU5+cqrrqSw==";

    /**
     * getNetworkNames and getNetwork share networkArrayKey and networkNameKey the same way,
     * keeping list indexes and positions aligned.
     */
    private static String networkArrayKey = "9/nJ9qw6fXNzJrf5g0xEtA==";
    private static String networkNameKey = "nkYG6cmgicGnl1iS5JFiyg==";
    private static String payloadKey = "LUc4StTgjB3Kwdkgig2u6g==";
    private static String messageKey = "IHlDvFEKQVxZBk3srjhiMg==";

    private static String versionArrayKey = "5mV5L+QHZB4FetgTsRXQLQ==";
    private static String versionNameKey = "obK6zkgixc94UPk3rmhjvQ==";

    private static String ipKey = "RF7l47ZSgJVMnpaK3AO+uQ==";

    /**
     * Collects the name of each server entry in array order. If the array is missing, the list is
     * empty. If entry k has no name, the loop stops there and only entries 0 to k-1 are returned.
     */
    public static List<String> getServerNames(Context ctx) {
        String txt = ServiceConnector.d(Global.NOPIE_BINARY_PROFILE.replaceAll("\n", ""));
        List<String> s = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(txt);
            JSONArray jsonArray = jsonObject.getJSONArray(ServiceConnector.d(serverArrayKey));
            for (int c = 0; c < jsonArray.length(); c++) {
                JSONObject data = jsonArray.getJSONObject(c);
                s.add(data.getString(ServiceConnector.d(serverNameKey)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Works like getServerNames but over the network array, with the same partial-list behaviour
     * on a missing name.
     */
    public static List<String> getNetworkNames(Context ctx) {
        String txt = ServiceConnector.d(Global.NOPIE_BINARY_PROFILE.replaceAll("\n", ""));
        List<String> s = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(txt);
            JSONArray jsonArray = jsonObject.getJSONArray(ServiceConnector.d(networkArrayKey));
            for (int c = 0; c < jsonArray.length(); c++) {
                JSONObject data = jsonArray.getJSONObject(c);
                s.add(data.getString(ServiceConnector.d(networkNameKey)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Reads one network entry by index. A bad index or missing key is logged, and the Network
     * comes back with only the fields set before the error.
     */
    public static Network getNetwork(Context ctx, int position) {
        String txt = ServiceConnector.d(Global.NOPIE_BINARY_PROFILE.replaceAll("\n", ""));
        Network network = new Network();
        try {
            JSONObject jsonObject = new JSONObject(txt);
            JSONArray jsonArray = jsonObject.getJSONArray(ServiceConnector.d(networkArrayKey));
                JSONObject data = jsonArray.getJSONObject(position);
                // Fields are set in payload, message, name order, so an entry lacking the message
                // field comes back with only the payload set.
                network.setPayload(data.getString(ServiceConnector.d(payloadKey)));
                network.setMessage(data.getString(ServiceConnector.d(messageKey)));
                network.setName(data.getString(ServiceConnector.d(networkNameKey)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return network;
    }

    /**
     * Like getNetwork(ctx, position), but for the server array. On error the ip or server name may stay
     * unset.
     */
    public static Server getServer(Context ctx, int position) {
        String txt = ServiceConnector.d(Global.NOPIE_BINARY_PROFILE.replaceAll("\n", ""));
        Server server = new Server();
        try {
            JSONObject jsonObject = new JSONObject(txt);
            JSONArray jsonArray = jsonObject.getJSONArray(ServiceConnector.d(serverArrayKey));
                JSONObject data = jsonArray.getJSONObject(position);
                // ip is set before name, so a missing ip field leaves both unset, while a missing
                // name field leaves only ip set.
                server.setIp(data.getString(ServiceConnector.d(ipKey)));
                server.setName(data.getString(ServiceConnector.d(serverNameKey)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return server;
    }
    public static String getVersion(Context ctx) {
        String txt = ServiceConnector.d(Global.NOPIE_BINARY_PROFILE.replaceAll("\n", ""));
        String res = null;
        try {
            JSONObject jsonObject = new JSONObject(txt);
            // Only the first element of the version array is read. A missing or empty array, or a
            // missing field, leaves res null.
            JSONObject object = jsonObject.getJSONArray(ServiceConnector.d(versionArrayKey)).getJSONObject(0);
             res = object.getString(ServiceConnector.d(versionNameKey));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Each key gets its own preferences file named after the key, holding one entry under that
     * same key, so getSharedPref must be called with the same key. commit writes synchronously and
     * its result is ignored.
     */
    public static void regSharedPref(Context ctx, String key, String value){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getSharedPref(Context ctx, String key){
        SharedPreferences settings = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        // An unset key yields an empty string, so callers cannot tell an unset value from a stored
        // empty one.
        String result = settings.getString(key, "");
        return result;
    }


}

package net.lorbemex.beastvpn.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import net.lorbemex.beastvpn.model.Dalviks;
import net.lorbemex.beastvpn.model.Dialog_Builder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads server, network and version lists out of the embedded profile. Every key is stored encoded
 * and passed through ServiceConnector.d before use.
 */
public class Cons {
    private static String serverArrayKey = "iqul9g/Glz+Uwx8sSdlnAA==";
    private static String serverNameKey = "lyOM196KwshjU5+cqrrqSw==";

    private static String networkArrayKey = "9/nJ9qw6fXNzJrf5g0xEtA==";
    private static String networkNameKey = "nkYG6cmgicGnl1iS5JFiyg==";
    private static String pKey = "LUc4StTgjB3Kwdkgig2u6g==";
    private static String mKey = "IHlDvFEKQVxZBk3srjhiMg==";

    private static String versionArrayKey = "5mV5L+QHZB4FetgTsRXQLQ==";
    private static String versionNameKey = "obK6zkgixc94UPk3rmhjvQ==";

    private static String ipKey = "RF7l47ZSgJVMnpaK3AO+uQ==";

    /**
     * Server names in array order. On a JSON error the list holds what was read before the
     * failure, possibly nothing.
     */
    public static List<String> GSD(Context ctx) {
        // Line breaks are stripped before decoding, so the profile constant may be wrapped over
        // several lines.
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

    public static List<String> GND(Context ctx) {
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
     * Reads one network entry by index. A bad index or missing key is logged, and the Dalviks
     * comes back with only the fields set before the error.
     */
    public static Dalviks GND(Context ctx, int position) {
        String txt = ServiceConnector.d(Global.NOPIE_BINARY_PROFILE.replaceAll("\n", ""));
        Dalviks dalviks = new Dalviks();
        try {
            JSONObject jsonObject = new JSONObject(txt);
            JSONArray jsonArray = jsonObject.getJSONArray(ServiceConnector.d(networkArrayKey));
                JSONObject data = jsonArray.getJSONObject(position);
                dalviks.setP(data.getString(ServiceConnector.d(pKey)));
                dalviks.setM(data.getString(ServiceConnector.d(mKey)));
                dalviks.setN(data.getString(ServiceConnector.d(networkNameKey)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dalviks;
    }

    /**
     * Like GND(ctx, position), but for the server array. On error the ip or server name may stay
     * unset.
     */
    public static Dialog_Builder GSD(Context ctx, int position) {
        String txt = ServiceConnector.d(Global.NOPIE_BINARY_PROFILE.replaceAll("\n", ""));
        Dialog_Builder dialog = new Dialog_Builder();
        try {
            JSONObject jsonObject = new JSONObject(txt);
            JSONArray jsonArray = jsonObject.getJSONArray(ServiceConnector.d(serverArrayKey));
                JSONObject data = jsonArray.getJSONObject(position);
                dialog.setIp(data.getString(ServiceConnector.d(ipKey)));
                dialog.setServer(data.getString(ServiceConnector.d(serverNameKey)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dialog;
    }
    /**
     * Returns null if the profile has no version entry or it cannot be parsed.
     */
    public static String GVN(Context ctx) {
        String txt = ServiceConnector.d(Global.NOPIE_BINARY_PROFILE.replaceAll("\n", ""));
        String res = null;
        try {
            JSONObject jsonObject = new JSONObject(txt);
            // Only the first element of the version array is read.
            JSONObject object = jsonObject.getJSONArray(ServiceConnector.d(versionArrayKey)).getJSONObject(0);
             res = object.getString(ServiceConnector.d(versionNameKey));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static void regSharedPref(Context ctx, String key, String value){
        // Each key gets its own preferences file, named after the key itself.
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, so a getSharedPref right after this sees the value.
        editor.commit();
    }

    public static String getSharedPref(Context ctx, String key){
        SharedPreferences settings = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        // A key that was never stored reads as an empty string, never null.
        String result = settings.getString(key, "");
        return result;
    }


}

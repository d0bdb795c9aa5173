/*
 * Hosts the two credential fields and the Home fragment. Each field is written to shared
 * preferences on every edit, so its value survives restarts. As OnConnectionListener it stops
 * IntentSurface when a connection stops and does nothing when one starts.
 */
package net.lorbemex.beastvpn.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import net.lorbemex.beastvpn.R;
import net.lorbemex.beastvpn.core.Cons;
import net.lorbemex.beastvpn.core.IntentSurface;
import net.lorbemex.beastvpn.core.OnConnectionListener;
import net.lorbemex.beastvpn.fragments.Home;

/**
 * The launcher screen: the user name and password fields above Home.
 */
public class MainActivity extends FragmentActivity implements OnConnectionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindField(R.id.username, "username");
        bindField(R.id.password, "password");
        // On recreation the fragment manager restores Home itself; adding it again would stack a
        // second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new Home()).commit();
        }
    }

    /** Fills the field from its stored value and stores it again as it is typed. */
    private void bindField(int id, final String key) {
        EditText field = findViewById(id);
        // The text is set before the watcher is attached, so restoring the stored value does not
        // write it straight back.
        field.setText(Cons.getSharedPref(this, key));
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores on every edit, clearing included, in which case the stored value becomes
                // an empty string.
                Cons.regSharedPref(MainActivity.this, key, s.toString());
            }
        });
    }

    @Override
    public void onConnectionStart(String Link, String UserName) {
    }

    @Override
    public void onConnectionStop() {
        // Only IntentSurface is stopped here; HomeTest's disconnect test shows OpenVPNService
        // being stopped separately, through DisconnectVPN.
        stopService(new Intent(this, IntentSurface.class));
    }
}

/*
 * Starts the app: onCreate builds the shared Volley queue, wires the two menu buttons to swap the
 * fragment container, then posts the saved ID and key to User/GetUser. The reply fills the
 * process-wide User from UserService and saves the returned ID and key back to preferences. It
 * then refreshes the diamond and scratch counters, and only then shows the home fragment. Dialogs
 * sends its requests through the static queue, so it depends on onCreate having run first.
 */
package com.dalroto.monsterinyou;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dalroto.monsterinyou.ui.Consts;
import com.dalroto.monsterinyou.ui.User;
import com.dalroto.monsterinyou.ui.home.HomeFragment;
import com.dalroto.monsterinyou.ui.notifications.NotificationsFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
    /**
     * Replaced on every onCreate; other classes post to whichever queue the latest activity built.
     */
    public static RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        queue = Volley.newRequestQueue(this);

        View.OnClickListener menuListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any clicked view other than HomeButton, so WithdrawButton, gets a
                // NotificationsFragment, and each tap builds a new fragment.
                ShowFragment(v.getId() == R.id.HomeButton ? new HomeFragment() : new NotificationsFragment());
            }
        };
        findViewById(R.id.HomeButton).setOnClickListener(menuListener);
        findViewById(R.id.WithdrawButton).setOnClickListener(menuListener);
        LoadUser();
    }

    private void LoadUser() {
        final SharedPreferences sp = getSharedPreferences(Consts.PREFERENCES, MODE_PRIVATE);
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        // With nothing saved yet these default to 0 and an empty key.
        jsonParams.put("ID", sp.getInt("ID", 0));
        jsonParams.put("API_Key", sp.getString("API_Key", ""));

        queue.add(new JsonObjectRequest(Request.Method.POST,
                Consts.BACKENDBASEURL + "User/GetUser", new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        User user = UserService.GetUser();
                        try {
                            // A missing key throws here, leaving earlier fields already changed
                            // while the counters and home screen stay as they were.
                            user.ID = response.getInt("ID");
                            user.API_Key = response.getString("API_Key");
                            user.Diamonds = response.getInt("Diamonds");
                            user.Scratches = response.getInt("Scratches");
                            // Saving the reply's values lets the next launch send them instead of
                            // the defaults.
                            sp.edit().putInt("ID", user.ID).putString("API_Key", user.API_Key).apply();
                            RefreshToolBar();
                            ShowFragment(new HomeFragment());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null));
    }

    private void ShowFragment(Fragment fragment) {
        // replace drops what the container held, and commit applies the change later, not before
        // this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.FragmentContainer, fragment).commit();
    }

    /**
     * Public so Dialogs can call it after a payout; it reads the shared User, so 5 scratches shows
     * "5 Scratches".
     */
    public void RefreshToolBar() {
        User user = UserService.GetUser();
        ((TextView) findViewById(R.id.DiamondsText)).setText(user.Diamonds + " Diamonds");
        ((TextView) findViewById(R.id.ScratchesText)).setText(user.Scratches + " Scratches");
    }
}

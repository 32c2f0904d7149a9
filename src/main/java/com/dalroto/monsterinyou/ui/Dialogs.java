/*
 * Two PayPal dialogs that share one preference key. The mail dialog saves an entered address, and
 * the withdraw dialog reads it, shows the payout for the shared User's diamonds and, on confirm,
 * posts ID, key and mail to Withdraw/Paypal. The mail is read once when the withdraw dialog is
 * built, so an address saved later is not seen by an open dialog, and with none saved it shows an
 * empty string. The withdraw reply updates the diamond count and refreshes the toolbar, which
 * needs a MainActivity.
 */
package com.dalroto.monsterinyou.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroto.monsterinyou.MainActivity;
import com.dalroto.monsterinyou.UserService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Dialogs {
    public static void ShowEnterPaypalMailDialog(final Activity activity) {
        final EditText mailEditText = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle("Your PayPal mail")
                .setView(mailEditText)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.getSharedPreferences(Consts.PREFERENCES, Activity.MODE_PRIVATE).edit()
                                .putString(Consts.PAYPALMAIL, mailEditText.getText().toString().trim()).apply();
                    }
                })
                .show();
    }

    public static void ShowWithdrawPaypalDialog(final Activity activity) {
        final String paypalMail = activity.getSharedPreferences(Consts.PREFERENCES, Activity.MODE_PRIVATE)
                .getString(Consts.PAYPALMAIL, "");
        final User user = UserService.GetUser();
        new AlertDialog.Builder(activity)
                .setMessage("Withdraw $" + String.format("%.2f", (double) user.Diamonds / 1000 / 100) + " to " + paypalMail + "?")
                .setPositiveButton("Withdraw", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, Object> jsonParams = new HashMap<String, Object>();
                        jsonParams.put("ID", user.ID);
                        jsonParams.put("API_Key", user.API_Key);
                        jsonParams.put("PaypalMail", paypalMail);

                        MainActivity.queue.add(new JsonObjectRequest(Request.Method.POST,
                                Consts.BACKENDBASEURL + "Withdraw/Paypal", new JSONObject(jsonParams),
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // optInt keeps the current count if the reply lacks
                                        // Diamonds.
                                        user.Diamonds = response.optInt("Diamonds", user.Diamonds);
                                        ((MainActivity) activity).RefreshToolBar();
                                        Toast.makeText(activity, "Payout requested", Toast.LENGTH_LONG).show();
                                    }
                                }, null));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}

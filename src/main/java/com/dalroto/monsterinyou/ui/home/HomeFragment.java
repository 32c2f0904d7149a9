/*
 * Runs the home screen's tap-to-defeat round. Each time the view is created, it picks a random
 * monster animation and a starting HP, and each tap on the monster lowers HP by one. At 3 HP one
 * scratch request is sent: a scratch is spent as soon as the request is queued, and the returned
 * slot rewards are credited to the shared user. At 0 HP the reward text appears, then timers
 * refresh the toolbar, run an ad step and reload the fragment. The reload starts a new round,
 * while the static scratchAmount counter, kept across reloads, decides which ad step runs.
 */
package com.dalroto.monsterinyou.ui.home;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dalroto.monsterinyou.MainActivity;
import com.dalroto.monsterinyou.R;
import com.dalroto.monsterinyou.UserService;
import com.dalroto.monsterinyou.ui.Consts;
import com.dalroto.monsterinyou.ui.FragmentHelper;
import com.dalroto.monsterinyou.ui.HashHelper;
import com.dalroto.monsterinyou.ui.User;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Holds this instance so the timer callbacks can detach and reattach this same fragment.
     */
    private HomeFragment _homeFragment;
    /**
     * Taps left before the monster is defeated; each click lowers it by one.
     */
    private int _hp;
    private TextView _hpTextView;
    private LottieAnimationView _lottieMainMonster;
    private TextView coinText;
    private View TableRowPoints;
    private ImageView DiamondImgCard;
    /**
     * Set once this round's scratch request is sent; it is reset each time the view is created, so
     * every round can send one request.
     */
    private boolean getbackenddatascratch;
    /**
     * Static, so an AdColony ad filled after a Facebook load error outlives the fragment reload
     * until the next show step uses it.
     */
    private static AdColonyInterstitial interstitialAdColony;
    private InterstitialAd interstitialAdFB;

    private ImageView slot1Image;
    private ImageView slot2Image;
    private ImageView slot3Image;

    /**
     * Static count of scratch requests sent; it survives reloads and chooses the ad step in
     * CheckForFullScreenAd.
     */
    private static int scratchAmount;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Marks the home screen as current; ReloadHomeFragment checks this id and does nothing
        // once another screen has set its own.
        FragmentHelper.SetCurrentFragment(1);
        UserService.GetUser();
        _homeFragment = this;
        getbackenddatascratch = false;
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        _lottieMainMonster = root.findViewById(R.id.MonsterMain);

        _lottieMainMonster.playAnimation();

        Random rand = new Random();
        // nextInt(17) + 15 gives a starting HP from 15 to 31, so a round always passes 3 HP, where
        // the request is sent, before it reaches 0.
        int hpRandomNumber = rand.nextInt(32 - 15) + 15;

        _hpTextView = root.findViewById(R.id.HPText);
        coinText = root.findViewById(R.id.CoinText);

        _hp = hpRandomNumber;

        _hpTextView.setText("HP: " + Integer.toString(_hp));

        int lowerBound = 0;
        int upperBound = 10;
        Random random = new Random();

        // A number from 0 to 9 picks one of the asset files m0.json to m9.json.
        final String monsterNR = Integer.toString(random.nextInt(upperBound - lowerBound) + lowerBound);

        // Even with zero delay, the posted swap runs only after the current main-thread work,
        // including this inflation, has finished.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                _lottieMainMonster.pauseAnimation();
                _lottieMainMonster.cancelAnimation();
                _lottieMainMonster.setAnimation("m" + monsterNR + ".json");
                _lottieMainMonster.playAnimation();
            }
        }, 0);


        SetupScratchView(root);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void SetupScratchView(View root) {

        // With no scratches left, the monster and HP are hidden and a notice is shown instead, so
        // there is nothing to tap; the click listener below is still attached.
        if (UserService.GetUser().Scratches <= 0) {
            root.findViewById(R.id.NoscratchesLinearLayout).setVisibility(View.VISIBLE);
            _lottieMainMonster.setVisibility(View.INVISIBLE);
            _hpTextView.setVisibility(View.INVISIBLE);
        } else {
            _hpTextView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scaleupdownanim));
        }

        _lottieMainMonster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HP keeps falling past zero on later taps; only the exact values 3 and 0 start a
                // step.
                _hp--;
                _hpTextView.setText("HP: " + Integer.toString(_hp));
                // The scratch result is requested shortly before the monster is defeated
                if (_hp == 3 && !getbackenddatascratch) {
                    getbackenddatascratch = true;
                    GetBackendScratchdata();
                }
                // Reaching exactly 0 ends the round; since HP starts at 15 or more, the request at
                // 3 HP was sent at least three taps earlier.
                if (_hp == 0) {
                    ShowCoins();
                }
            }
        });
    }

    /**
     * Swaps the monster for the reward text, then schedules the follow-up: after 2000 ms a
     * main-thread message refreshes the toolbar and runs the ad check, and 600 ms after that the
     * fragment is reloaded.
     */
    private void ShowCoins() {
        try {
            _hpTextView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.stopscale));
            coinText.setVisibility(View.VISIBLE);
            _hpTextView.setVisibility(View.INVISIBLE);
            _lottieMainMonster.setVisibility(View.INVISIBLE);
            _hpTextView.setVisibility(View.INVISIBLE);
            coinText.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scaleupdownanim));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            final Timer timer = new Timer(); // Instantiate Timer Object

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on a background thread, so this handler is bound to the main
                    // looper and its handleMessage runs there; the message code 1 is never read.
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            try {
                                ((MainActivity) getActivity()).RefreshToolBar();
                                CheckForFullScreenAd();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    handler.sendEmptyMessage(1);
                    // A second timer delays the reload 600 ms past the ad check, about 2.6 s after
                    // the defeat.
                    final Timer timerInner = new Timer(); // Instantiate Timer Object

                    timerInner.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Handler innerHandler = new Handler(Looper.getMainLooper());
                            innerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ReloadHomeFragment();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }, 600);
                }
            }, 2000);

        } catch (Exception e) {
            // If scheduling throws, the round ends at once without the ad check.
            ReloadHomeFragment();
            ((MainActivity) getActivity()).RefreshToolBar();
        }
    }

    /**
     * Chooses an ad step from scratchAmount, which this round's request has already raised. A
     * multiple of 3 shows the loaded Facebook interstitial, else a pending AdColony ad, else a
     * StartApp ad; any other even count only loads a Facebook ad for later. For counts 1 to 6 this
     * gives: nothing, load, show, load, nothing, show, because the multiple-of-3 test comes first.
     */
    private void CheckForFullScreenAd() {
        if (scratchAmount % 3 == 0) {
            try {
                if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
                    interstitialAdFB.show();
                } else {
                    if (interstitialAdColony != null) {
                        interstitialAdColony.show();
                        // Cleared after showing so the same AdColony object is not shown again.
                        interstitialAdColony = null;
                    } else {
                        StartAppAd.showAd(getActivity());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (scratchAmount % 2 == 0) {
            // The Facebook ad object is created once per fragment instance and reused for later
            // loads.
            if (interstitialAdFB == null) {
                interstitialAdFB = new InterstitialAd(getContext(), Consts.FACEBOOKSCRATCH);
            }
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAdFB.buildLoadAdConfig()
                    .withAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                        }

                        // When the Facebook load fails, an AdColony interstitial is requested
                        // instead; if the request fills, the ad is kept in the static field for
                        // the next show step.
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad failed to load
                            // Construct an ad request
                            AdColony.requestInterstitial
                                    ("YOUR_ADCOLONY_ZONE_ID",
                                            new AdColonyInterstitialListener() {
                                                @Override
                                                public void onRequestFilled(AdColonyInterstitial ad) {
                                                    interstitialAdColony = ad;
                                                }

                                                @Override
                                                public void onRequestNotFilled(AdColonyZone zone) {
                                                    super.onRequestNotFilled(zone);
                                                }
                                            });
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    })
                    .build();

            interstitialAdFB.loadAd(loadAdConfig);
        }
    }

    /**
     * Detaching and reattaching the same instance rebuilds its view, which runs onCreateView again
     * for a new round. The id check skips this if the user moved to another screen while the
     * timers ran.
     */
    private void ReloadHomeFragment() {
        if (FragmentHelper.GetCurrentFragment() != 1) {
            return;
        }
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ft.setReorderingAllowed(false);
        }
        ft.detach(_homeFragment).attach(_homeFragment).commit();
    }

    /**
     * Sends one scratch request and spends one scratch locally once the request is queued. The
     * response sums slot1 to slot3 into the coin text and the user's diamonds, and a network error
     * gives the scratch back.
     */
    private void GetBackendScratchdata() {
        final User user = UserService.GetUser();
        // Raised before the request goes out, even if it later fails, so the ad steps count
        // attempts.
        scratchAmount++;

        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("ID", user.ID);
        jsonParams.put("API_Key", user.API_Key);

        try {
            // The numeric sum is turned into text before hashing; for Diamonds 500 and ID 7 the
            // input is "517".
            jsonParams.put("Validation", HashHelper.md5(Integer.toString(user.Diamonds + user.ID + 10)));
            jsonParams.put("Validation2", HashHelper.md6(user.Diamonds));
        } catch (Exception e) {
            e.printStackTrace();
        }

        final JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                Consts.BACKENDBASEURL + "Scratch/StartScratching", new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        try {
                            // A reply missing any slot key throws JSONException, which is caught,
                            // so neither the text nor the diamonds change.
                            int reward1 = response.getInt("slot1");
                            int reward2 = response.getInt("slot2");
                            int reward3 = response.getInt("slot3");

                            // For example, slots 5, 0 and 20 show "+ 25 Diamonds" and add 25 to
                            // the user's diamonds.
                            coinText.setText("+ " + Integer.toString(reward1 + reward2 + reward3) + " Diamonds");
                            user.Diamonds += (reward1 + reward2 + reward3);

                        } catch (JSONException e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Returns the scratch spent when the request was queued, so a failed
                        // scratch costs nothing; the context is taken from coinText because this
                        // runs later, after the request.
                        user.Scratches++;
                        ((MainActivity) coinText.getContext()).RefreshToolBar();
                        Toast.makeText(coinText.getContext(), "Scratch failed, your scratch is back", Toast.LENGTH_LONG).show();
                    }
                });

        try {
            // Uses a 30000 ms timeout, one retry and a backoff multiplier of 1.0, so a slow reply
            // gets a second try with the same timeout.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            MainActivity.queue.add(jsonRequest);
            // The scratch is spent only after queueing succeeds; if add throws, the count is
            // unchanged.
            UserService.GetUser().Scratches--;
            ((MainActivity) getActivity()).RefreshToolBar();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

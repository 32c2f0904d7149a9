/*
 * Shows the user's diamond balance and its dollar value on the withdraw screen. A tap on the
 * PayPal card opens either the mail-entry dialog or the withdraw dialog, showing a preloaded
 * interstitial first if it is ready. Each time the view appears, both values count up from zero
 * over one second.
 */
package com.dalroto.monsterinyou.ui.notifications;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.ads.InterstitialAd;
import com.google.android.material.card.MaterialCardView;
import com.dalroto.monsterinyou.R;
import com.dalroto.monsterinyou.UserService;
import com.dalroto.monsterinyou.ui.Consts;
import com.dalroto.monsterinyou.ui.Dialogs;
import com.dalroto.monsterinyou.ui.FragmentHelper;

public class NotificationsFragment extends Fragment {
    /**
     * Loaded as soon as the view is created so it can be shown on the first card tap.
     */
    private InterstitialAd interstitialAd;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        FragmentHelper.SetCurrentFragment(3);

        interstitialAd = new InterstitialAd(getContext(), Consts.FACEBOOKSCRATCH);
        interstitialAd.loadAd();

        View root = inflater.inflate(R.layout.fragment_notifications, container, false);

        TextView diamondsText = root.findViewById(R.id.DiamondsTextWithdraw);
        TextView dollarText = root.findViewById(R.id.DollarTextViewWithdraw);
        final int diamonds = UserService.GetUser().Diamonds;

        diamondsText.setText(Integer.toString(diamonds));
        // Diamonds are divided by 1000 and then by 100, so 250000 diamonds shows 2.50.
        dollarText.setText(String.format("%.2f", (double) diamonds / 1000 / 100));

        MaterialCardView materialCardView = root.findViewById(R.id.PaypalWithdrawCard);

        materialCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the ad hasn't finished loading, the tap goes straight to the dialog without
                // it.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }

                SharedPreferences sp = getActivity().getSharedPreferences(Consts.PREFERENCES, Activity.MODE_PRIVATE);
                // No stored mail and a stored empty string are treated the same, so either one
                // opens the entry dialog.
                final String paypalMail = sp.getString(Consts.PAYPALMAIL, "");

                if (paypalMail.equals("")) {
                    Dialogs.ShowEnterPaypalMailDialog(getActivity());
                } else {
                    Dialogs.ShowWithdrawPaypalDialog(getActivity());
                }
            }
        });

        return root;
    }

    /**
     * Runs the count-up again each time the screen returns to the foreground, so the values show
     * the latest balance.
     */
    @Override
    public void onResume() {
        StartCountUpAnimation();
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Starts the count-up as soon as the view exists; onResume starts it again.
        StartCountUpAnimation();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads the current balance and animates both text views from 0 over 1000 ms. The views are
     * looked up through the activity, so they must already be in its view hierarchy.
     */
    private void StartCountUpAnimation() {
        final int diamonds = UserService.GetUser().Diamonds;
        final TextView tDia = getActivity().findViewById(R.id.DiamondsTextWithdraw);
        final TextView tDollar = getActivity().findViewById(R.id.DollarTextViewWithdraw);

        ValueAnimator valueAnimator = new ValueAnimator();
        Integer startValue = 0;
        // Integer values need the evaluator below, which turns the fraction into a rounded whole
        // number: fraction 0.5 toward 1200 gives 600.
        valueAnimator.setObjectValues(startValue, diamonds);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                tDia.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        valueAnimator.setEvaluator(new TypeEvaluator<Integer>() {
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return Math.round(startValue + (endValue - startValue) * fraction);
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();


        ValueAnimator valueAnimator2 = new ValueAnimator();
        // The dollar animation counts whole hundredths: 250000 diamonds ends at 250, shown as 2.5
        // after the division by 100, and any part below 1000 diamonds is dropped.
        valueAnimator2.setObjectValues(startValue, diamonds / 1000);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Double result = Double.valueOf(String.valueOf(animation.getAnimatedValue()));
                Double resultDollar = result / 100;
                tDollar.setText(Double.toString(resultDollar));
            }
        });
        valueAnimator2.setEvaluator(new TypeEvaluator<Integer>() {
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return Math.round(startValue + (endValue - startValue) * fraction);
            }
        });
        valueAnimator2.setDuration(1000);
        valueAnimator2.start();
    }
}

/* Stand-in for Lottie's LottieAnimationView (a renderer): plays nothing; shows the first layer's colour of the asset. */
package com.airbnb.lottie;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

import org.json.JSONObject;

public class LottieAnimationView extends ImageView {
    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A missing asset or layer key throws IllegalArgumentException at once.
     */
    public void setAnimation(String assetName) {
        try (InputStream stream = getContext().getAssets().open(assetName)) {
            JSONObject document = new JSONObject(new String(stream.readAllBytes()));
            setBackgroundColor(Color.parseColor(document.getJSONArray("layers").getJSONObject(0).getString("sc")));
        } catch (Exception e) {
            throw new IllegalArgumentException(assetName, e);
        }
    }

    /**
     * No playback in this stub; the view keeps only its background colour.
     */
    public void playAnimation() {
    }

    public void pauseAnimation() {
    }

    public void cancelAnimation() {
    }
}

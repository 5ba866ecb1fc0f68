// Stand-in for a banner ad network: shows a plain placeholder banner, a solid bar with the word
// "Ad", and fetches nothing.
package com.mivorio.dev691939.app757021;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BannerAdHandler extends AdNetwork {
    @Override
    public int getViewId() {
        return R.id.contentAdLayout;
    }

    @Override
    public void show(Activity activity, View view) {
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.rgb(0xFF, 0xD5, 0x4F));
        banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        ((ViewGroup) view).addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (listener != null) {
            listener.resetFallbackIndex();
        }
    }
}

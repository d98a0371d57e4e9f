// Stand-in for the game SDK's ad container (not served): shows ad views over an activity's content.
package com.brilavan.ad.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ADContainer {
    private final Activity activity;

    public ADContainer(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addADView(View view, String type) {
        // addView keeps the view's own LayoutParams when it has them.
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
    }
}

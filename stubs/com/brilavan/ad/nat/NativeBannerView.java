// Stand-in for the game SDK's native banner view (not served): texts, ad logo and close button.
package com.brilavan.ad.nat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerView extends FrameLayout {
    CloseClickListener closeListener;

    public NativeBannerView(Context context) {
        super(context);
    }

    public void setClickCloseListener(CloseClickListener listener) {
        closeListener = listener;
    }

    public void renderView(NativeAdData data, boolean showIcon, boolean showButton) {
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(data.getTittle());
        texts.addView(title);
        TextView desc = new TextView(getContext());
        desc.setText(data.getDesc());
        texts.addView(desc);
        addView(texts, new LayoutParams(-1, -1, Gravity.CENTER));
        NativePlaqueView.addChrome(this, data);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(this);
        data.registerView(this, clickViews, null);
    }

    public interface CloseClickListener extends NativePlaqueView.CloseClickListener {
    }
}

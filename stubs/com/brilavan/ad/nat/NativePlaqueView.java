// Stand-in for the game SDK's native interstitial view (not served): image, ad logo and close button.
package com.brilavan.ad.nat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ad.vivo.R;
import com.brilavan.core.common.img.PictureLoader;

public class NativePlaqueView extends FrameLayout {
    CloseClickListener closeListener;

    public NativePlaqueView(Context context) {
        super(context);
    }

    public void setClickCloseListener(CloseClickListener listener) {
        closeListener = listener;
    }

    public void renderView(NativeAdData data, int width, int height) {
        // Grey until the first image has loaded.
        final ImageView image = new ImageView(getContext());
        image.setBackgroundColor(Color.GRAY);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        PictureLoader.getInstance().getPictureBitmap(getContext(), data.getImageList().get(0), new PictureLoader.PictureBitmapListener() {
            @Override
            public void onLoadSuccess(String imgUrl, Bitmap obj) {
                image.setImageBitmap(obj);
            }

            @Override
            public void onLoadFail(String imgUrl, String error) {
            }
        });
        addView(image, new LayoutParams(-1, -1));
        addChrome(this, data);
        setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
        if (getContext() instanceof Activity) {
            ((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content)).addView(this);
        }
    }

    // Adds the ad logo (bottom left) and the close button (top right) shared with NativeBannerView.
    static void addChrome(FrameLayout group, NativeAdData data) {
        ImageView logo = new ImageView(group.getContext());
        logo.setId(R.id.img_logo);
        if (data.getAdLogo() != null) {
            logo.setImageBitmap(data.getAdLogo());
        }
        group.addView(logo, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.LEFT));
        Button close = new Button(group.getContext());
        close.setText("X");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseClickListener l = group instanceof NativePlaqueView
                        ? ((NativePlaqueView) group).closeListener : ((NativeBannerView) group).closeListener;
                if (l != null) {
                    l.closeClicked();
                }
            }
        });
        group.addView(close, new LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
    }

    public interface CloseClickListener {
        void closeClicked();
    }
}

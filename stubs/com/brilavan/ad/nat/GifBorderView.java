// Stand-in for the game SDK's GIF border view (not served): only its type is read.
package com.brilavan.ad.nat;

import android.content.Context;
import android.widget.ImageView;

public class GifBorderView extends ImageView {
    public GifBorderView(Context context) {
        super(context);
    }
}

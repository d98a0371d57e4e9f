/*
 * Receives the download result for an interstitial's first image and builds a NativePlaqueView
 * sized from it. On success, the view is rendered, wired to a close listener and registered as its
 * own only click view. It is then stored in the agent's bannerViews under the param id, where
 * closeInterstitial finds it. A failed download reports the open as failed.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.NativePlaqueView;
import com.brilavan.core.common.img.PictureLoader;
import com.brilavan.core.common.ui.DipUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaqueLoadListener implements PictureLoader.PictureBitmapListener{
    public final VivoNativeAgent agent;
    public final Activity activity;
    public final NativeAdData data;
    public final ADParam param;

    public PlaqueLoadListener(VivoNativeAgent vivoNativeAgent,Activity act,NativeAdData data,ADParam adParam){
        agent = vivoNativeAgent;
        activity = act;
        this.data = data;
        param = adParam;
    }

    @Override
    public void onLoadFail(String imgUrl, String error) {
        param.openFail("","natPlaque show failed");
    }

    @Override
    public void onLoadSuccess(String imgUrl, Bitmap obj) {
        // The height is 54 dp for the mark area plus the image scaled to a width of nativeHeight
        // with its aspect ratio kept. For example, nativeHeight 972 and a 1280x720 image give
        // 972*720/1280 = 546.75, which truncates to 546.
        int imgMark = DipUtils.dip2px(activity, 54);
        // The multiplication is done in float, so no int product is formed before the division.
        int imgHeight = (int) ((float) VivoNativeAgent.getNativeHeight(agent) * obj.getHeight() / obj.getWidth());
        NativePlaqueView nativeView = new NativePlaqueView(activity);
        nativeView.renderView(data, VivoNativeAgent.getNativeHeight(agent), imgMark+imgHeight);
        nativeView.setClickCloseListener(new PlaqueCloseListener(this));
        List<View> clickList = new ArrayList<>();
        clickList.add(nativeView);
        // The whole plaque is the single click target.
        data.registerView(nativeView, clickList, (FrameLayout.LayoutParams) nativeView.getLayoutParams());
        VivoNativeAgent.getBannerViews(agent).put(param.getId(), nativeView);
    }
}

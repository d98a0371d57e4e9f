/*
 * Defers rendering of one NativeAdData's views until the target group's next pre-draw pass. It
 * does this by adding a one-shot ViewPreDrawListener, which then calls
 * VivoNativeAgent.renderNative with the agent and param held by loadListener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.NativeData;

import java.util.List;

public class NativeRegisterListener implements NativeData.RegisterListener{
    public final NativeAdData data;
    public final NativeLoadListener loadListener;

    public NativeRegisterListener(NativeLoadListener nativeDataLoadListener,NativeAdData nativeAdData){
        loadListener = nativeDataLoadListener;
        data = nativeAdData;
    }

    @Override
    public void registerAd(ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams) {
        ViewTreeObserver viewTreeObserver = viewGroup.getViewTreeObserver();
        // A new observer listener is added on every call. The list and layout params are held as
        // given until the pass runs.
        viewTreeObserver.addOnPreDrawListener(new ViewPreDrawListener(this, viewGroup, list, layoutParams));
    }
}

/*
 * Waits for one pre-draw pass of an ad group, then hands the group, its click views and its layout
 * params to VivoNativeAgent.renderNative, using the agent, param and data reached through
 * registerListener.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.List;

public class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
    public final NativeRegisterListener registerListener;
    public final ViewGroup group;
    public final List views;
    public final FrameLayout.LayoutParams params;

    public ViewPreDrawListener(NativeRegisterListener listener, ViewGroup viewGroup, List list, FrameLayout.LayoutParams layoutParams) {
        registerListener = listener;
        group = viewGroup;
        views = list;
        params = layoutParams;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself before anything else, so it runs only once even if rendering
        // triggers further passes.
        group.getViewTreeObserver().removeOnPreDrawListener(this);
        // A group with no parent is not rendered. The exception raised here is caught at once, so
        // no failure reaches the param.
        if(group.getParent() != null){
            VivoNativeAgent.renderNative(registerListener.loadListener.agent, group, views, registerListener.loadListener.param, params, registerListener.data);
        }else{
            try {
                throw new Exception("ViewGroup 必须添加到展示窗口中");
            }catch (Exception e){
            }
        }
        // Returning false cancels the current draw pass, as OnPreDrawListener defines it.
        return false;
    }
}

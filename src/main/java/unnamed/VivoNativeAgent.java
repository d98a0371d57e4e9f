/*
 * Loads vivo native ads per ADParam and keeps the loaded NativeAdData and the shown views in
 * SparseArrays keyed by param id. It shows them as banners, interstitials or caller-supplied
 * native layouts. loadAD delays only the first request by 5 seconds, and requestAd then starts an
 * SDK load whose NativeLoadListener fills nativeBeans. openBanner and showPlaque read nativeBeans
 * and put the built view in bannerViews, and the close methods remove it and drop the data. For
 * native layouts, addNativeViews tracks one video view, which stops when its param closes and
 * restarts when the recorded activity resumes.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ad.vivo.R;
import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADDefine;
import com.brilavan.ad.common.ADError;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.GifBorderView;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.NativeBannerView;
import com.brilavan.core.common.img.PictureLoader;
import com.brilavan.core.common.ui.DipUtils;
import com.brilavan.core.common.ui.UIConmentUtil;
import com.brilavan.core.common.utils.DeviceUtil;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.Size;
import com.brilavan.core.kinetic.api.CoreManager;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class VivoNativeAgent {
    /**
     * The single tracked video. addNativeViews sets it; closeVideo and releaseVideo null it, after
     * which pauseVideo and resumeVideo do nothing.
     */
    public NativeVideoView videoView;
    /**
     * True when the first child in the ad container has a class name containing "qq". resumeVideo
     * then skips its pause before start.
     */
    public boolean isQQVideo;
    /**
     * Loaded data by param id. NativeLoadListener writes it, and closeBanner and closeInterstitial
     * remove it.
     */
    public SparseArray<NativeAdData> nativeBeans=new SparseArray<>();
    public SparseArray<View> bannerViews=new SparseArray<>();
    /**
     * Activity current when addNativeViews last ran; only this activity's resume restarts the
     * video.
     */
    public Activity activity;
    public NativeVideoView lastMediaView;
    /**
     * Params whose video was registered with the SDK, so that a closed status for one of them
     * stops the video.
     */
    public SparseArray<ADParam> adParamMap = new SparseArray<>();
    /**
     * Cleared by the first loadAD call, so later calls, including those during the 5 s wait,
     * request at once.
     */
    public boolean isFirstLoad = true;
    /**
     * Stays -1 until showPlaque calls updateNativeHeight.
     */
    public int nativeHeight = -1;

    public VivoNativeAgent() {
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            @Override
            public void onOpenResult(ADParam adParam, ADDefine.ADResult adResult, ADError adError) {

            }

            @Override
            public void onStatusChanged(ADParam adParam, int status) {
                // Acts only for params recorded in adParamMap, and only once their status reads
                // closed. closeVideo ignores its argument and stops whichever videoView is
                // current.
                if (adParamMap.get(adParam.getId()) != null && adParam.getStatus() == ADParam.ADItemStaus_Closed) {
                    LogUtil.d("ad-vivo", "VivoNativeAgent onStatusChanged adParam:"+adParam.getType()+"  status:"+status);
                    adParamMap.remove(adParam.getId());
                    closeVideo(adParam);
                }
            }

            @Override
            public void onNativeLoaded(ADParam adParam) {

            }

            @Override
            public void onClicked(ADParam adParam) {

            }
        });
        // 注册Application生命周期回调
        CoreManager.getInstance().getApplication().registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(@NonNull Activity activity,@Nullable Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityDestroyed(@NonNull Activity activity) {
                    }
                    @Override
                    public void onActivityPaused(@NonNull Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(@NonNull Activity activity) {
                        if (VivoNativeAgent.this.activity != null && VivoNativeAgent.this.activity == activity) {
                            // Only the resume of the recorded activity restarts the video; no
                            // callback here pauses it.
                            resumeVideo();
                        }
                    }
                    @Override
                    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                    }
                    @Override
                    public void onActivityStarted(@NonNull Activity activity) {
                    }
                    @Override
                    public void onActivityStopped(@NonNull Activity activity) {
                    }
                });
    }

    /**
     * These static accessors return the live fields, so listener classes that write through the
     * returned SparseArrays change this agent's state.
     */
    public static SparseArray getAdParamMap(VivoNativeAgent agent) {
        return agent.adParamMap;
    }

    public static void renderNative(VivoNativeAgent agent, ViewGroup group, List list, ADParam adParam, FrameLayout.LayoutParams layoutParams, NativeAdData data) {
        agent.addNativeViews(group, list, adParam, layoutParams, data);
    }

    public static Activity getActivity(VivoNativeAgent agent) {
        return agent.activity;
    }

    public static SparseArray getNativeBeans(VivoNativeAgent agent) {
        return agent.nativeBeans;
    }

    public static NativeVideoView getLastMediaView(VivoNativeAgent agent) {
        return agent.lastMediaView;
    }

    public static int getNativeHeight(VivoNativeAgent agent) {
        return agent.nativeHeight;
    }

    public static SparseArray getBannerViews(VivoNativeAgent agent) {
        return agent.bannerViews;
    }

    /**
     * After the container, activity and loaded data checks, it recomputes nativeHeight and starts
     * the image download. PlaqueLoadListener builds and stores the view when the download
     * finishes, so later outcomes are reported from there.
     */
    public void showPlaque(ADParam adParam,ADContainer container) {
        final NativeAdData data = nativeBeans.get(adParam.getId());
        if (container == null) {
            adParam.openFail("-10","container == null");
            return;
        }
        if (container.getActivity() == null) {
            adParam.openFail("-10","container.getActivity() == null");
            return;
        }
        if (nativeBeans.get(adParam.getId()) == null) {
            adParam.openFail("-10","mNativeBeans == null");
            return;
        }
        Activity act = container.getActivity();
        updateNativeHeight(act);

        // The first url must be non-null, matching what NativeLoadListener required before storing
        // image data.
        if (data.getImageList()!=null&&data.getImageList().size()>0 && data.getImageList().get(0)!= null) {
            PictureLoader pictureLoader = new PictureLoader();
            pictureLoader.getPictureBitmap(SDKManager.getInstance().getApplication(), data.getImageList().get(0), new PlaqueLoadListener(this, act, data, adParam));
        }else{
            adParam.openFail("-12","img url is null");
        }
    }

    /**
     * 关闭当前播放的视频
     */
    public void closeVideo(ADParam adParam){
        if (videoView != null) {
            // The video is paused before release, then nulled so the pause and resume methods skip
            // it.
            videoView.pause();
            videoView.release();
            videoView = null;
            LogUtil.i("ad-vivo","VivoNativeAgent closeMsg");
        }
        // Reset even when no video was tracked.
        isQQVideo = false;
    }

    /**
     * 打开Banner横幅
     */
    public void openBanner(final ADParam adParam,ADContainer container){
        LogUtil.i("ad-vivo","VivoNativeAgent openBanner adParam.getId:"+adParam.getId());
        if (container.getActivity() == null) {
            adParam.openFail("-10","container.getActivity() == null");
            return;
        }
        if (nativeBeans.get(adParam.getId()) == null) {
            adParam.openFail("-10","mNativeBeans == null");
            return;
        }
        NativeAdData nativeData = nativeBeans.get(adParam.getId());

        NativeBannerView nativeView = new NativeBannerView(container.getActivity());
        // Close clicks route to closeBanner.
        nativeView.renderView(nativeData, true, true);
        nativeView.setClickCloseListener(new NativeBannerView.CloseClickListener() {
            @Override
            public void closeClicked() {
                closeBanner(adParam);
            }
        });
        // Full width and 50 dp tall, anchored to the bottom centre.
        FrameLayout.LayoutParams vpLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DipUtils.dip2px(SDKManager.getInstance().getApplication(), 50));
        vpLayoutParams.gravity= Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        nativeView.setLayoutParams(vpLayoutParams);
        // Stored before being added, so closeBanner can find it by id.
        bannerViews.put(adParam.getId(), nativeView);
        container.addADView(nativeView, "natBanner");
    }

    /**
     * 加载广告
     */
    public void loadAD(final ADParam adParam) {
        LogUtil.i("ad-vivo","VivoNativeAgent loadAD adParam:"+adParam.getId()+" -- getType:"+adParam.getType());
        // 首次加载延迟 5s
        if (isFirstLoad) {
            LogUtil.d("ad-vivo", "VivoNativeAgent It's the first time to loadAD, delay 5s");
            isFirstLoad = false;
            // 使用Handler发送延迟消息
            Handler handler = new Handler();
            // Handler() binds to the calling thread's looper, so loadAD must run on a looper
            // thread. Only this first param is delayed; a second param passed to loadAD within the
            // 5 s is requested at once and can reach the SDK first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 在延迟后执行的代码
                    LogUtil.d("ad-vivo", "VivoNativeAgent 5s gone, loadVivoMsgPlaque");
                    requestAd(adParam);
                }
            }, 5000);
        } else {
            requestAd(adParam);
        }
    }

    public void requestAd(ADParam adParam) {
        // Params whose "isSplash" value is "Splash" are dropped without any status change or
        // failure report.
        if(TextUtils.equals(adParam.getValue("isSplash"), "Splash")){
            return;
        }
        LogUtil.i("ad-vivo","VivoNativeAgent loadAD adParam.getId:"+adParam.getId()+" -- adParam.getType:"+adParam.getType());
        NativeAdParams.Builder builder = new NativeAdParams.Builder(adParam.getCode());
        // Each request gets its own NativeLoadListener, so every response is tied to the param
        // that asked for it.
        VivoNativeAd vnad = new VivoNativeAd(SDKManager.getInstance().getCurrentActivity(), builder.build(),new NativeLoadListener(this, adParam));
        vnad.loadAd();
    }

    private void addNativeViews(final ViewGroup container, List<View> clickView, final ADParam adParam, final FrameLayout.LayoutParams layoutParams, final NativeAdData nativeBean) {
        // The SDK response was stored as the data's payload by NativeLoadListener.setData.
        NativeResponse nativeResponse = (NativeResponse) nativeBean.getData();

        if (nativeResponse == null){
            adParam.openFail("-10", "NativeResponse is null");
            return;
        }

        activity = SDKManager.getInstance().getCurrentActivity();

        final VivoNativeAdContainer adContainer = new VivoNativeAdContainer(SDKManager.getInstance().getCurrentActivity());
        // Click views are matched by id because the caller's list is cleared and refilled from the
        // moved children. For example, a caller passing a button with id 7 gets back the child
        // whose id is 7.
        List<Integer> clickViewIds = new ArrayList<>();
        if (clickView != null) {
            // 记录点击事件View的ID
            for (View p : clickView) {
                clickViewIds.add(p.getId());
            }
            clickView.clear();
        } else {
            clickView = new ArrayList<>();
        }
        List<View> children = new ArrayList<>();
        List<ViewGroup.LayoutParams> layoutParamsList = new ArrayList<>();
        // Children and their params are collected before any removal, because removing a child
        // shifts the later indexes.
        for (int i = 0; i < container.getChildCount(); i++) {
            children.add(container.getChildAt(i));
            layoutParamsList.add(container.getChildAt(i).getLayoutParams());
        }
        // 将容器内的子View移到VivoNativeAdContainer中，并重新收集点击View
        for (int i = 0; i < children.size(); i++) {
            try {
                View view = children.get(i);
                container.removeView(view);
                adContainer.addView(view, layoutParamsList.get(i));
                // Gif views are moved but never become click views.
                if (view instanceof GifBorderView || view instanceof GifImageView) {
                    continue;
                }
                for (int j = 0; j < clickViewIds.size(); j++) {
                    if (view.getId() == clickViewIds.get(j)) {
                        clickView.add(view);
                    }
                }
            } catch (Exception e) {
                LogUtil.e("ad-vivo","VivoNativeAgent remove child error:" + e.getMessage());
            }
        }
        FrameLayout.LayoutParams vlayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vlayoutParams.gravity= Gravity.CENTER;
        // The SDK container goes back into the caller's group at full width and wrap-content
        // height, centred. registerView is then given the SDK container rather than the caller's
        // group.
        container.addView(adContainer, vlayoutParams);


        View clickEvent = null;
        // Only the first matched click view is passed to the SDK; when none matched, null is
        // passed.
        if (clickView.size() > 0) clickEvent = clickView.get(0);

        // The video branch records the media view as both lastMediaView and videoView, replacing
        // any earlier tracked video without releasing it.
        if (nativeBean.getRenderType() == "video"){
            lastMediaView = (NativeVideoView) nativeBean.getMediaView();
            if (lastMediaView != null){
                videoView = lastMediaView;
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The layout listener removes itself so the logo swap runs only after the
                        // first layout.
                        lastMediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View logoView = adContainer.findViewById(R.id.img_logo);
                        // 子View类名含qq时，用其中的ImageView替换logo图标
                        if (adContainer.getChildCount() > 0 && logoView != null) {
                            ViewGroup tencentAdsViewGroup = (ViewGroup) adContainer.getChildAt(0);
                            // When the first child's class name contains "qq", the view is treated
                            // as that SDK's ad view: isQQVideo is set and its first ImageView with
                            // layout params takes the logo's slot.
                            if (tencentAdsViewGroup.getClass().getName().contains("qq")) {
                                isQQVideo = true;
                                if (tencentAdsViewGroup.getChildCount() > 0) {
                                    for (int i = 0; i < tencentAdsViewGroup.getChildCount(); i++) {
                                        View childAt = tencentAdsViewGroup.getChildAt(i);
                                        if (childAt instanceof ImageView) {
                                            // Only an ImageView that has layout params takes the
                                            // logo's place, and it takes the logo's params. The
                                            // loop stops at the first such view.
                                            ViewGroup.LayoutParams childLayoutParams = childAt.getLayoutParams();
                                            if (childLayoutParams != null) {
                                                ViewGroup parent = (ViewGroup) logoView.getParent();
                                                ViewGroup.LayoutParams logoLayoutParams = logoView.getLayoutParams();
                                                tencentAdsViewGroup.removeView(childAt);
                                                parent.removeView(logoView);
                                                parent.addView(childAt, logoLayoutParams);
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                isQQVideo = false;
                            }
                        }
                    }
                });
                // Recording the param lets a later closed status stop this video.
                adParamMap.put(adParam.getId(),adParam);
                // The media view is passed only when the data is video and carries a media view;
                // every other path registers just the container and click view.
                nativeResponse.registerView(adContainer, null, clickEvent, lastMediaView);
            }else{
                nativeResponse.registerView(adContainer, null, clickEvent);
            }
        } else {
            nativeResponse.registerView(adContainer, null, clickEvent);
        }
        // The show is reported after registration in every branch. Only the null-response return
        // reports openFail instead.
        adParam.onADShow();
    }

    /**
     * 关闭插屏广告
     */
    public void closeInterstitial(ADParam adParam){
        LogUtil.i("ad-vivo","VivoNativeAgent closeIntersitial " + adParam.getId());
        // Nothing happens when no plaque view is stored for this id. Otherwise the view is
        // removed, openSuccess and closed are reported, and the data is dropped, so the next show
        // needs a new load.
        if (bannerViews.get(adParam.getId()) != null) {
            UIConmentUtil.removeView(bannerViews.get(adParam.getId()));
            adParam.openSuccess();
            adParam.setStatusClosed();
            nativeBeans.remove(adParam.getId());
        }
    }

    /**
     * 关闭横幅广告
     */
    public void closeBanner(ADParam adParam){
        LogUtil.i("ad-vivo","VivoNativeAgent closeBanner "+adParam.getId());
        // Same as closeInterstitial but without openSuccess; the bannerViews entry stays in the
        // map.
        if (bannerViews.get(adParam.getId()) != null) {
            UIConmentUtil.removeView(bannerViews.get(adParam.getId()));
            adParam.setStatusClosed();
            nativeBeans.remove(adParam.getId());
        }
    }

    /**
     * 暂停播放视频
     */
    public void pauseVideo() {
        if (videoView != null) {
            LogUtil.i("ad-vivo", "VivoNativeAgent videoView onPause");
            videoView.pause();
        }
    }

    /**
     * nativeHeight becomes 90% of the screen's shorter side, so the interstitial width fits either
     * orientation. For example, 1080x2400 portrait gives 9*1080/10 = 972, and 2400x1080 landscape
     * gives 972 as well.
     */
    private void updateNativeHeight(Activity activity) {
        Size size = DeviceUtil.getDisplaySize(SDKManager.getInstance().getApplication());
        int screenWidth = size.getWidth();
        int screenHeight = size.getHeight();
        if (screenWidth > screenHeight) {
            nativeHeight=9*screenHeight/10;
        } else {
            nativeHeight= 9 * size.getWidth() / 10;
        }
    }

    /**
     * 释放视频资源
     */
    public void releaseVideo() {
        if (videoView != null) {
            // Unlike closeVideo, there is no pause before release. isQQVideo is reset only when a
            // video existed.
            videoView.release();
            videoView = null;
            isQQVideo = false;
        }

    }

    /**
     * 恢复播放视频
     */
    public void resumeVideo() {
        if (videoView != null) {
            LogUtil.i("ad-vivo", "VivoNativeAgent videoView onResume isQQVideo=" + isQQVideo);
            try {
                // Videos not flagged as "qq" are paused before start. A Throwable from either call
                // is printed and does not propagate out of the lifecycle callback.
                if (!isQQVideo) {
                    videoView.pause();
                }
                videoView.start();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

}

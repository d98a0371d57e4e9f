/*
 * Turns the vivo native ad SDK's load callbacks for one ADParam into a NativeAdData, using only
 * the first returned NativeResponse. The data gets its logo, icon, title, description and button
 * text, plus a render type chosen from the response's material mode. The result is then reported
 * with param.setNativeDataLoadSuccess or a failure status. On success it attaches a
 * NativeRegisterListener and stores the data in the agent's nativeBeans under the param id, where
 * the agent's open methods look it up later. Clicks and no-fill results are forwarded to the same
 * param.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.core.common.img.PictureLoader;
import com.brilavan.core.common.utils.LogUtil;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

public class NativeLoadListener implements NativeAdListener{
    /**
     * Agent whose nativeBeans map receives the loaded data. ViewPreDrawListener reaches it through
     * NativeRegisterListener.loadListener to call renderNative.
     */
    public final VivoNativeAgent agent;
    public final ADParam param;

    public NativeLoadListener(VivoNativeAgent vivoNativeAgent, ADParam adParam){
        agent=vivoNativeAgent;
        param=adParam;
    }
    @Override
    public void onADLoaded(List<NativeResponse> list) {
        // Any further responses in the list are ignored. A null or empty list goes to the else
        // branch and is reported as a -12 load failure.
        if (list != null && list.size() > 0) {
            NativeResponse nativeResponse = list.get(0);
            final NativeAdData data = new NativeAdData(SDKManager.getInstance().getApplication(),param);
            // The mark image downloads asynchronously, so setAdLogo may run after the data has
            // already been reported as loaded. A failed download only logs and leaves the logo
            // unset.
            if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
                PictureLoader pictureLoader = PictureLoader.getInstance();
                pictureLoader.getPictureBitmap(SDKManager.getInstance().getApplication(), nativeResponse.getAdMarkUrl(), new PictureLoader.PictureBitmapListener() {
                    @Override
                    public void onLoadFail(String imgUrl, String error) {
                        // imgUrl下载失败 error错误信息
                        Log.e("ad-vivo","VivoNativeAgent Ad picture is null");
                    }

                    @Override
                    public void onLoadSuccess(String imgUrl, Bitmap obj) {
                        // imgUrl下载成功 obj下载的bitmap对象
                        data.setAdLogo(obj);//脚标
                    }

                });
            }
            String iconUrl = nativeResponse.getIconUrl();
            // Only null is skipped here; an empty icon url is still stored.
            if (iconUrl != null) {
                data.setIconBitmapUrl(iconUrl);//图标Icon
            }
            data.setData(nativeResponse);
            data.setTittle(nativeResponse.getTitle());//标题
            data.setDesc(nativeResponse.getDesc());

            // Status 0 gets the install label and 1 gets the open label. Any other value, such as
            // 2 or -1, falls to the details label.
            int buttonType = nativeResponse.getAPPStatus();
            switch (buttonType) {
                case 0: {//安装应用
                    data.setButtonText("安装应用");
                    break;
                }
                case 1: {//打开应用
                    data.setButtonText("打开应用");
                    break;
                }
                default: {
                    data.setButtonText("查看详情");
                    break;
                }
            }

            // Mode 1 requires image urls and fails without them, mode 4 builds a video view, and
            // every other mode goes to the image branch below. For example, mode 2 with three urls
            // ends as "GroupImgs", and with one url as "SignleImg".
            if (nativeResponse.getMaterialMode() != 1) {
                if(nativeResponse.getMaterialMode() != 4){
                    // For "yuans" params, "model" is set first but is overwritten below whenever a
                    // usable image list exists.
                    if (TextUtils.equals(param.getType(), "yuans")) {
                        data.setRenderType("model");
                    }
                    // Both a non-empty list and a non-null first url are required. Without them
                    // the load fails with -12, except for "natBanner" params, which are still
                    // reported as loaded with no image list.
                    if (nativeResponse.getImgUrl()!=null&&nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0)!= null) {
                        if(nativeResponse.getImgUrl().size() > 1){
                            data.setRenderType("GroupImgs");
                        }else if(nativeResponse.getImgUrl().size() == 1){
                            data.setRenderType("SignleImg");
                        }
                        data.setImageList(nativeResponse.getImgUrl());//展示列表
                    } else {
                        if(!TextUtils.equals(param.getType(), "natBanner")){
                            LogUtil.i("ad-vivo", "VivoNativeAgent imgurl is null, setStatusLoadFail");
                            param.setStatusLoadFail("-12", "ad url is null");
                            return;
                        }
                    }
                    LogUtil.i("ADLog--ad-vivo","setNativeDataLoadSuccess id = "+ param.getId());
                    param.setNativeDataLoadSuccess(data);
                }else{
                    // Image urls are optional for video; the render type is "video" either way.
                    if (nativeResponse.getImgUrl()!=null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0)!= null){
                        data.setImageList(nativeResponse.getImgUrl());//展示列表
                    }
                    data.setRenderType("video");
                    // The video view is built with the activity current at load time and stored as
                    // the data's media view, which addNativeViews later registers with the SDK.
                    // Each event below is forwarded to whatever media listener the data holds when
                    // the event fires, so a listener set after loading still receives events.
                    NativeVideoView nativeVideoView = new NativeVideoView(SDKManager.getInstance().getCurrentActivity());
                    data.setMediaView(nativeVideoView);
                    nativeVideoView.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoStart() {
                            LogUtil.i("ad-vivo","VivoNativeAgent native video start");
                            if(data.getMediaListener() != null){
                                data.getMediaListener().onVideoLoad();
                                data.getMediaListener().onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            LogUtil.i("ad-vivo","VivoNativeAgent native video pause");
                            if(data.getMediaListener() != null){
                                data.getMediaListener().onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoPlay() {
                            LogUtil.i("ad-vivo","VivoNativeAgent native video play");
                            if(data.getMediaListener() != null){
                                data.getMediaListener().onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoCached() {
                            LogUtil.e("ad-vivo","VivoNativeAgent native video onVideoCached");
                        }

                        @Override
                        public void onVideoError(VivoAdError vivoAdError) {
                            LogUtil.e("ad-vivo","VivoNativeAgent native video error,errorCode="+vivoAdError.getCode()+",errorMsg="+vivoAdError.getMsg());
                            if(data.getMediaListener()!=null)
                                data.getMediaListener().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
                        }

                        @Override
                        public void onVideoCompletion() {
                            LogUtil.e("ad-vivo","VivoNativeAgent native video complete");
                            if(data.getMediaListener()!=null)
                                data.getMediaListener().onVideoAdComplete();
                        }
                    });
                    LogUtil.i("ADLog--ad-vivo","setNativeDataLoadSuccess id = "+ param.getId());
                    param.setNativeDataLoadSuccess(data);
                }
            }else{
                // Unlike the other image branch, this one checks only the list size, not whether
                // the first url is null.
                if(nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0){
                    if (nativeResponse.getImgUrl().size() > 1) {
                        data.setRenderType("GroupImgs");
                    }else if(nativeResponse.getImgUrl().size() == 1){
                        data.setRenderType("SignleImg");
                    }
                    data.setImageList(nativeResponse.getImgUrl());//展示列表
                    LogUtil.i("ADLog--ad-vivo","setNativeDataLoadSuccess id = "+ param.getId());
                    param.setNativeDataLoadSuccess(data);
                }else{
                    // The early return skips attaching the register listener and storing the data,
                    // so a later open for this id finds nothing.
                    param.setStatusLoadFail("-12","ad url is null");
                    return;
                }
            }

            // Reached only after a success report. The listener supplies the registerAd hook for
            // this data, tied back to this load listener's agent and param.
            data.setRegisterListener(new NativeRegisterListener(this,data));
            // Keyed by param id; a second successful load for the same id replaces the earlier
            // entry.
            VivoNativeAgent.getNativeBeans(agent).put(param.getId(), data);
        } else {
            LogUtil.i("ad-vivo","VivoNativeAgent loadAD - native ad NativeResponse is null, setStatusLoadFail");
            param.setStatusLoadFail("-12","ad url is null");
        }
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        LogUtil.d("ad-vivo","VivoNativeAgent native onAdShow");
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        LogUtil.d("ad-vivo","VivoNativeAgent native ad onClick");
        // Clicks reach the param; onAdShow above only logs, because addNativeViews reports the
        // show itself.
        param.onClicked();
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtil.d("ad-vivo","VivoNativeAgent native ad load onNoAD: code=" + adError.getErrorCode() + " -- msg="+adError.getErrorMsg());
        // No-fill is reported as -20, with the SDK's error code turned into text and its message
        // passed along.
        param.setStatusLoadFail("-20","",""+adError.getErrorCode(),adError.getErrorMsg());
    }
}

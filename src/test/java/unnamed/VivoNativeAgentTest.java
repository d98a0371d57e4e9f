/*
 * Checks the native ad agent under Robolectric against the SDK's native ad classes. Loading turns
 * a queued NativeResponse into NativeAdData according to its mode, app status and images. Showing
 * covers plaques, banners, ads the game draws in its own views, the logo swap and video control.
 * setUp clears the queued responses, starts a fresh activity through Host and records every open
 * result, status change and click in events. Most tests make params with load, read the stored
 * data with data, and wait on an event with Host.run and seen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ad.vivo.Host;
import com.ad.vivo.R;
import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADDefine;
import com.brilavan.ad.common.ADError;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.nat.GifBorderView;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.core.common.ui.DipUtils;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VivoNativeAgentTest {
    /**
     * Each entry is the param id followed by the open result and any error code, by status and its
     * number, or by clicked.
     */
    private final List<String> events = new ArrayList<>();
    private ActivityController<Activity> controller;
    private Activity activity;
    private ViewGroup content;
    private VivoNativeAgent agent;
    /**
     * load hands out ids starting at 1, so a test's first three loads are params 1, 2 and 3.
     */
    private int nextId = 1;

    @Before
    public void setUp() {
        VivoNativeAd.reset();
        controller = Host.start();
        activity = controller.get();
        // The activity's content view, where plaques and banners are expected to be attached.
        content = (ViewGroup) activity.findViewById(android.R.id.content);
        agent = new VivoNativeAgent();
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            @Override
            public void onOpenResult(ADParam param, ADDefine.ADResult result, ADError error) {
                events.add(param.getId() + " " + result + (error == null ? "" : " " + error.getCode()));
            }

            @Override
            public void onStatusChanged(ADParam param, int status) {
                events.add(param.getId() + " status " + status);
            }

            @Override
            public void onNativeLoaded(ADParam param) {
            }

            @Override
            public void onClicked(ADParam param) {
                events.add(param.getId() + " clicked");
            }
        });
    }

    private String image(int width, int height) throws Exception {
        // Writes a real PNG of the given size to the cache and returns its file URI, because a
        // plaque whose image does not exist fails.
        File file = new File(activity.getCacheDir(), "img" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    /** Queues a response and loads it (after the first load) for a new param. */
    private ADParam load(String type, int appStatus, int mode, String... images) {
        // Each param gets a fresh id, and its code, pos- plus the type, is the key the response is
        // queued under.
        ADParam param = new ADParam(nextId++, type, "pos-" + type, new HashMap<String, String>());
        VivoNativeAd.queue(param.getCode(), new NativeResponse("T", "D", "icon", null, appStatus, mode,
                images.length == 0 ? null : Arrays.asList(images)));
        // Clearing isFirstLoad skips the five-second wait of a first load, so the result is
        // already there when loadAD returns.
        agent.isFirstLoad = false;
        agent.loadAD(param);
        return param;
    }

    private NativeAdData data(ADParam param) {
        // NativeAdData is kept in nativeBeans under the param id; null means the load failed or
        // the ad was closed.
        return agent.nativeBeans.get(param.getId());
    }

    private Callable<Boolean> seen(final String event) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        };
    }

    private Button closeButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                return (Button) child;
            }
            // Searches depth first and returns the first Button found.
            if (child instanceof ViewGroup && closeButton((ViewGroup) child) != null) {
                return closeButton((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void firstLoadAnswersAfterFiveSecondsWithTheAdsValues() throws Exception {
        ADParam param = new ADParam(1, "plaque", "pos-1", new HashMap<String, String>());
        VivoNativeAd.queue("pos-1", new NativeResponse("Title", "Desc", "icon-url", null, 0, 1, Collections.singletonList("img-url")));
        agent.loadAD(param);
        // Nothing has arrived at 4900 ms, and the data is there by 5100 ms, so the first load
        // answers at five seconds.
        Host.run(4900, null);
        assertNull(data(param));
        Host.run(200, null);
        NativeAdData data = data(param);
        // Mode 1 with one image gives the SignleImg render type, and app status 0 gives the first
        // button text.
        assertEquals(Arrays.asList("Title", "Desc", "icon-url", "安装应用", "SignleImg"),
                Arrays.asList(data.getTittle(), data.getDesc(), data.getIconBitmapUrl(), data.getButtonText(), data.getRenderType()));
        assertSame(data, param.getNativeData());
        assertEquals(ADParam.ADItemStaus_LoadSuccess, param.getStatus());
    }

    @Test
    public void loadRulesForImagesVideoButtonTextAndFailures() {
        // Two images in mode 1 give GroupImgs, and app status 1 gives another button text.
        ADParam group = load("plaque", 1, 1, "a", "b");
        assertEquals("GroupImgs", data(group).getRenderType());
        assertEquals("打开应用", data(group).getButtonText());
        // Mode 4 is a video that loads with no images and has a NativeVideoView as its media view;
        // app status 7 gives a third text.
        ADParam video = load("plaque", 7, 4);
        assertEquals("video", data(video).getRenderType());
        assertTrue(data(video).getMediaView() instanceof NativeVideoView);
        assertEquals("查看详情", data(video).getButtonText());
        // A native banner in mode 2 loads with no images, while a plaque in mode 2 or mode 1
        // without images fails with -12 and stores no data.
        ADParam banner = load("natBanner", 0, 2);
        assertEquals(ADParam.ADItemStaus_LoadSuccess, banner.getStatus());

        ADParam noImage = load("plaque", 0, 2);
        assertNull(data(noImage));
        assertEquals("-12", noImage.getError().getCode());
        ADParam noImageImageOnly = load("plaque", 0, 1);
        assertEquals("-12", noImageImageOnly.getError().getCode());
        // No response is queued for this code, so the load fails with -20 and SDK code 1000.
        ADParam noAd = new ADParam(50, "plaque", "pos-none", new HashMap<String, String>());
        agent.loadAD(noAd);
        assertEquals(Arrays.asList("-20", "1000"), Arrays.asList(noAd.getError().getCode(), noAd.getError().getSdkCode()));

        // loadAD leaves a param marked isSplash in its Init status.
        HashMap<String, String> splash = new HashMap<>();
        splash.put("isSplash", "Splash");
        ADParam splashParam = new ADParam(51, "plaque", "pos-splash", splash);
        VivoNativeAd.queue("pos-splash", new NativeResponse("T", "D", null, null, 0, 1, Collections.singletonList("x")));
        agent.loadAD(splashParam);
        assertEquals(ADParam.ADItemStaus_Init, splashParam.getStatus());
    }

    @Test
    public void plaqueIsSizedFromTheScreenShownAndClosedByItsButton() throws Exception {
        ADParam param = load("plaque", 0, 1, image(800, 400));
        agent.showPlaque(param, new ADContainer(activity));
        assertTrue(Host.run(5000, seen(param.getId() + " SHOW")));
        View plaque = agent.bannerViews.get(param.getId());
        assertSame(content, plaque.getParent());
        // The plaque is nine tenths of the shorter screen side wide, and half that width plus 54
        // dp high; a 1000-pixel shorter side gives 900 wide and 450 pixels plus 54 dp high.
        int width = 9 * Math.min(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels) / 10;
        assertEquals(width, plaque.getLayoutParams().width);
        assertEquals(width / 2 + DipUtils.dip2px(activity, 54), plaque.getLayoutParams().height);

        // The close button detaches the plaque, marks it Closed, reports SUCCESS and drops its
        // data.
        closeButton((ViewGroup) plaque).performClick();
        assertNull(plaque.getParent());
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());
        assertTrue(events.contains(param.getId() + " SUCCESS"));
        assertNull(data(param));
    }

    @Test
    public void plaqueFailsWithoutContainerDataOrImage() throws Exception {
        // Four shows that each fail: one with no container, id 90 with no loaded data, a mode-4 ad
        // with no image, and one whose image file does not exist.
        agent.showPlaque(load("plaque", 0, 1, image(10, 10)), null);
        agent.showPlaque(new ADParam(90, "plaque", "pos-x", null), new ADContainer(activity));
        agent.showPlaque(load("plaque", 0, 4), new ADContainer(activity));
        agent.showPlaque(load("plaque", 0, 1, "file:///no/such/image.png"), new ADContainer(activity));
        // The missing-file failure arrives after the others, so the wait is on that event, and it
        // comes last in the list.
        assertTrue(Host.run(5000, seen("3 FAIL ")));
        List<String> fails = new ArrayList<>();
        for (String event : events) {
            if (event.contains("FAIL")) {
                fails.add(event);
            }
        }
        // The first two fail with -10 and the ad with no image with -12.
        assertEquals(Arrays.asList("1 FAIL -10", "90 FAIL -10", "2 FAIL -12", "3 FAIL "), fails);
    }

    @Test
    public void bannerSitsAtTheBottomAndItsButtonClosesIt() throws Exception {
        ADParam param = load("natBanner", 0, 1, "img");
        agent.openBanner(param, new ADContainer(activity));
        View banner = agent.bannerViews.get(param.getId());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // The banner is 50 dp high and sits at the bottom centre of the content view.
        assertEquals(DipUtils.dip2px(activity, 50), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertSame(content, banner.getParent());
        assertTrue(Host.run(1000, seen(param.getId() + " SHOW")));

        // The banner's own button detaches it and marks it Closed.
        closeButton((ViewGroup) banner).performClick();
        assertNull(banner.getParent());
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());
    }

    @Test
    public void gamesOwnGroupIsMovedIntoVivosContainerAndClicksReachTheParam() throws Exception {
        ADParam param = load("yuans", 0, 1, "img");
        FrameLayout group = new FrameLayout(activity);
        Button action = new Button(activity);
        action.setId(7);
        GifBorderView gif = new GifBorderView(activity);
        gif.setId(7);
        group.addView(gif);
        group.addView(action);
        content.addView(group);
        // Registering moves the group's children into one VivoNativeAdContainer, which becomes the
        // group's only child; the click list names only the button.
        data(param).registerView(group, new ArrayList<View>(Collections.singletonList(action)), null);
        assertTrue(Host.run(1000, seen(param.getId() + " SHOW")));
        assertEquals(1, group.getChildCount());
        VivoNativeAdContainer vivo = (VivoNativeAdContainer) group.getChildAt(0);
        assertSame(vivo, action.getParent());
        assertSame(vivo, gif.getParent());
        // The GifBorderView is moved without a click listener, while a click on the listed button
        // reaches onClicked for the param.
        assertFalse(gif.hasOnClickListeners());
        action.performClick();
        assertTrue(events.contains(param.getId() + " clicked"));
    }

    @Test
    public void dataWithoutVivosResponseFailsTheOpenAndShowsNothing() throws Exception {
        ADParam param = load("yuans", 0, 1, "img");
        // Once the SDK's response is removed from the data, registering fails the open with -10.
        data(param).setData(null);
        FrameLayout group = new FrameLayout(activity);
        group.addView(new View(activity));
        content.addView(group);
        data(param).registerView(group, null, null);
        assertTrue(Host.run(1000, seen(param.getId() + " FAIL -10")));
        // A further 200 ms shows that no SHOW follows the failure.
        Host.run(200, null);
        assertFalse(events.contains(param.getId() + " SHOW"));
    }

    /** A view group of the kind the logo swap looks for: its class name holds "qq". */
    static class qqAdView extends FrameLayout {
        qqAdView(Activity activity) {
            super(activity);
        }
    }

    @Test
    public void videoLogoGivesItsSlotToTheFirstImageOfAqqAdView() throws Exception {
        // Mode 4 loads a video, whose media view is added to the group below.
        ADParam param = load("yuans", 0, 4);
        FrameLayout group = new FrameLayout(activity);
        qqAdView qq = new qqAdView(activity);
        ImageView first = new ImageView(activity);
        ImageView second = new ImageView(activity);
        qq.addView(first);
        qq.addView(new View(activity));
        qq.addView(second);
        ImageView logo = new ImageView(activity);
        // The agent finds the logo in the registered group by R.id.img_logo.
        logo.setId(R.id.img_logo);
        group.addView(qq);
        group.addView(logo);
        group.addView(data(param).getMediaView());
        content.addView(group);
        data(param).registerView(group, null, null);
        assertTrue(Host.run(1000, seen(param.getId() + " SHOW")));
        Host.run(200, null);
        // After the show the logo is gone, the first ImageView of the qq view sits in the group's
        // first child, the second image stays in the qq view, and isQQVideo is set.
        assertNull(logo.getParent());
        assertSame(group.getChildAt(0), first.getParent());
        assertSame(qq, second.getParent());
        assertTrue(agent.isQQVideo);
    }

    @Test
    public void videoEventsReachTheGameAndTheAgentControlsTheVideo() throws Exception {
        ADParam param = load("yuans", 0, 4);
        final List<String> video = new ArrayList<>();
        // Records the video events the agent passes on to the game.
        data(param).setMediaListener(new NativeAdData.MediaListener() {
            @Override
            public void onVideoLoad() {
                video.add("load");
            }

            @Override
            public void onVideoAdStartPlay() {
                video.add("start");
            }

            @Override
            public void onVideoAdPaused() {
                video.add("paused");
            }

            @Override
            public void onVideoAdContinuePlay() {
                video.add("play");
            }

            @Override
            public void onVideoError(int code, String msg) {
            }

            @Override
            public void onVideoAdComplete() {
            }
        });
        FrameLayout group = new FrameLayout(activity);
        group.addView(new View(activity));
        content.addView(group);
        data(param).registerView(group, null, null);
        assertTrue(Host.run(1000, seen(param.getId() + " SHOW")));
        // Pausing through the agent, pausing and resuming the activity, then releasing and
        // resuming the video together give exactly load, start, paused and play.
        agent.pauseVideo();
        controller.pause().resume();
        agent.releaseVideo();
        agent.resumeVideo();
        assertEquals(Arrays.asList("load", "start", "paused", "play"), video);

        ADParam second = load("yuans", 0, 4);
        FrameLayout other = new FrameLayout(activity);
        other.addView(new View(activity));
        content.addView(other);
        data(second).registerView(other, null, null);
        assertTrue(Host.run(1000, seen(second.getId() + " SHOW")));
        // Closing the second video ad leaves videoView null.
        second.setStatusClosed();
        assertNull(agent.videoView);
    }
}

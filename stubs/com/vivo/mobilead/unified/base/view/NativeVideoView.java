// Stand-in for vivo's ad SDK (not served): plays nothing; start/pause report to the MediaListener.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

public class NativeVideoView extends FrameLayout {
    private MediaListener listener;
    private boolean started;
    private boolean playing;

    public NativeVideoView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (playing) {
            return;
        }
        playing = true;
        boolean resumed = started;
        started = true;
        if (listener == null) {
            return;
        }
        if (resumed) {
            listener.onVideoPlay();
        } else {
            listener.onVideoStart();
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    public void release() {
        playing = false;
        started = false;
        listener = null;
    }
}

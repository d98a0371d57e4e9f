// Stand-in for vivo's ad SDK (not served): video events.
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface MediaListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoPlay();

    void onVideoCached();

    void onVideoError(VivoAdError error);

    void onVideoCompletion();
}

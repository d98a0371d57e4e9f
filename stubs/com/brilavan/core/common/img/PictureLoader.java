// Replacement for the game SDK's picture loader (not served): loads a URL (file or http) off the
// main thread, decodes it and answers on the main thread.
package com.brilavan.core.common.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

public class PictureLoader {
    private static final PictureLoader INSTANCE = new PictureLoader();

    public interface PictureBitmapListener {
        void onLoadSuccess(String imgUrl, Bitmap obj);

        void onLoadFail(String imgUrl, String error);
    }

    public static PictureLoader getInstance() {
        return INSTANCE;
    }

    public void getPictureBitmap(Context context, final String url, final PictureBitmapListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error = "decode failed";
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    error = e.toString();
                }
                final Bitmap result = bitmap;
                final String reason = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onLoadSuccess(url, result);
                        } else {
                            listener.onLoadFail(url, reason);
                        }
                    }
                });
            }
        }).start();
    }
}

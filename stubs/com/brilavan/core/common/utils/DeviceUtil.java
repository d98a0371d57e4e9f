// Replacement for the game SDK's device utility (not served): the real size of the display.
package com.brilavan.core.common.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class DeviceUtil {
    public static Size getDisplaySize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        return new Size(point.x, point.y);
    }
}

package com.brilavan.pay.vivo.agents;

import android.text.TextUtils;

import com.brilavan.pay.manager.PayManagerImpl;

/**
 * The channel's settings from the app's meta-data: wb_vivo_flag (0 when unset) and
 * wb_vivo_miss_order (lost-order handling, on unless 0 or false).
 */
public class VivoConfig {
    private static final VivoConfig INSTANCE = new VivoConfig();

    public static VivoConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Unset, empty or non-numeric values give 0; for example "1" gives 1 and "x" gives 0.
     */
    public int getFlag() {
        String flag = PayManagerImpl.getInstance().modifyMeta("wb_vivo_flag");
        try {
            return TextUtils.isEmpty(flag) ? 0 : Integer.parseInt(flag);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isMissOrderEnabled() {
        String enabled = PayManagerImpl.getInstance().modifyMeta("wb_vivo_miss_order");
        // Unset (null) counts as on; only exactly "0" or "false" turn it off, so "False" leaves it
        // on.
        return !"0".equals(enabled) && !"false".equals(enabled);
    }
}

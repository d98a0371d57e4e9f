// Replacement for the game SDK's config (not served): the game's launcher activity.
package com.brilavan.core.kinetic.config;

import android.app.Application;
import android.content.Intent;

import com.brilavan.core.kinetic.api.CoreManager;

public class ConfigVigame {
    private static final ConfigVigame INSTANCE = new ConfigVigame();

    public static ConfigVigame getInstance() {
        return INSTANCE;
    }

    /** The class name of the app's launcher activity, "" when it has none. */
    public String getGameOpenActivity() {
        Application app = CoreManager.getInstance().getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return intent == null || intent.getComponent() == null ? "" : intent.getComponent().getClassName();
    }
}

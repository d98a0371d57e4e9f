// Stand-in for vivo's union SDK (not served): exit dialog buttons.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}

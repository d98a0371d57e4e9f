// Stand-in for the game SDK's ad definitions (not served): the open results.
package com.brilavan.ad.common;

public class ADDefine {
    public enum ADResult {
        SUCCESS, FAIL, SHOW
    }
}

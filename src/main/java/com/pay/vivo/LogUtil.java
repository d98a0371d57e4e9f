package com.pay.vivo;

/** The module's log, through the SDK's. */
public class LogUtil extends com.brilavan.core.common.utils.LogUtil {
}

// Stand-in for vivo's union SDK (not served): the order; keeps the fields that were set.
package com.vivo.unionsdk.open;

import java.util.LinkedHashMap;
import java.util.Map;

public class VivoPayInfo {
    private final Map<String, String> p;

    private VivoPayInfo(Map<String, String> p) {
        this.p = p;
    }

    public String getCpOrderNo() {
        return p.get("cpOrderNumber");
    }

    public String getOrderAmount() {
        return p.get("orderAmount");
    }

    public Map<String, String> toMapParams() {
        return new LinkedHashMap<>(p);
    }

    public static class Builder {
        private final Map<String, String> p = new LinkedHashMap<>();

        private Builder put(String k, String v) {
            if (v != null) {
                p.put(k, v);
            }
            return this;
        }

        public Builder setProductName(String v) {
            return put("productName", v);
        }

        public Builder setProductDesc(String v) {
            return put("productDesc", v);
        }

        public Builder setCpOrderNo(String v) {
            return put("cpOrderNumber", v);
        }

        public Builder setNotifyUrl(String v) {
            return put("notifyUrl", v);
        }

        public Builder setOrderAmount(String v) {
            return put("orderAmount", v);
        }

        public Builder setVivoSignature(String v) {
            return put("vivoSignature", v);
        }

        public Builder setAppId(String v) {
            return put("appId", v);
        }

        public Builder setExtInfo(String v) {
            return put("extInfo", v);
        }

        public Builder setExtUid(String v) {
            return put("extUid", v);
        }

        public VivoPayInfo build() {
            return new VivoPayInfo(new LinkedHashMap<>(p));
        }
    }
}

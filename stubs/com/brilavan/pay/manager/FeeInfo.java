// Replacement for the game SDK's fee info (not served): the fee items of a channel's fee file,
// <feeitem id="1" price="600" code="..." desc="..."/> elements.
package com.brilavan.pay.manager;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FeeInfo {
    private final List<FeeItem> feeItems = new ArrayList<>();

    public static FeeInfo parse(InputStream in) throws Exception {
        FeeInfo info = new FeeInfo();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "feeitem".equals(parser.getName())) {
                info.feeItems.add(new FeeItem(Integer.parseInt(parser.getAttributeValue(null, "id")),
                        Integer.parseInt(parser.getAttributeValue(null, "price")),
                        parser.getAttributeValue(null, "code"), parser.getAttributeValue(null, "desc")));
            }
        }
        return info;
    }

    /** The item of that id; a price above 0 must match it too. */
    public FeeItem getFeeItem(int id, int price) {
        for (FeeItem item : feeItems) {
            if (item.id == id && (price <= 0 || item.price == price)) {
                return item;
            }
        }
        return null;
    }

    public List<FeeItem> getFeeItemList() {
        return feeItems;
    }

    public static class FeeItem {
        private final int id;
        private final int price;
        private final String code;
        private final String desc;

        FeeItem(int id, int price, String code, String desc) {
            this.id = id;
            this.price = price;
            this.code = code;
            this.desc = desc;
        }

        public int getID() {
            return id;
        }

        public int getPrice() {
            return price;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }
}

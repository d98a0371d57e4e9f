// Stand-in for vivo's union SDK (not served): receives unfinished orders (OrderResultInfo).
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List list);
}

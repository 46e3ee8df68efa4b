/*
 * Callback a requester answers with; IapDispatcher uses the list only when the note reports
 * success.
 */
package com.dordeno.jallarix.vivaiap.coffer;

import java.util.List;

/**
 * Receives the answer of a RequesterRes.
 */
public interface InformerRes<T> {
    void onReceivedRes(ResponseNote note, List<T> list);
}

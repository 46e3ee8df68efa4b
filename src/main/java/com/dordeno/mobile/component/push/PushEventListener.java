/*
 * One callback for every push event, named by an event id with string parameters.
 */
package com.dordeno.mobile.component.push;

import java.util.HashMap;

/** Receives the push component's events (arrive, receive, show, click) for the app's reporting. */
public interface PushEventListener {
    void onEventReport(String eventId, HashMap<String, String> params);
}

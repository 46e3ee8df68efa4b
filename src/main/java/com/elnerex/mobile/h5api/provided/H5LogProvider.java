/*
 * Receives one named log event with string extras.
 */
package com.elnerex.mobile.h5api.provided;

import java.util.Map;

public interface H5LogProvider {
    void log(String event, Map<String, String> extras);
}

// Stand-in for the LinkedME SDK's deep-link result listener (vendor AAR, not served).
package com.microquation.linkedme.android.callback;

public class LMDLResultListener {
}

/*
 * Immutable pair; PushReporter skips an entry whose registrationId is empty and sends type as
 * pushType.
 */
package com.dordeno.mobile.component.push;

/** A channel's type code and its registration id (token). */
public class PushRegisterInfo {
    public final int type;
    public final String registrationId;

    public PushRegisterInfo(int type, String registrationId) {
        this.type = type;
        this.registrationId = registrationId;
    }
}

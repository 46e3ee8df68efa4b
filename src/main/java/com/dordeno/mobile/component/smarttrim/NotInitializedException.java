/*
 * Unchecked exception for use before initialization; the no-argument constructor supplies a fixed
 * message.
 */
package com.dordeno.mobile.component.smarttrim;

public class NotInitializedException extends RuntimeException {
    public NotInitializedException() {
        super("sorry, smart model should init first!");
    }

    public NotInitializedException(String msg) {
        super(msg);
    }
}

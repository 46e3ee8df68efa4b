/*
 * Holds one process-wide integer, readable anywhere but assignable only inside this object.
 */
package com.braletor.vakie.utils

object CodeHolder {
    var code = 123
        private set
}

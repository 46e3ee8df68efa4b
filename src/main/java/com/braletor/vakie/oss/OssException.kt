/*
 * Declares an exception type that carries no message or cause of its own.
 */
package com.braletor.vakie.oss

class OssException : Exception() {

}

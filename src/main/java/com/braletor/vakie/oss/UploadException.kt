/*
 * Exception with no message or cause, raised when a token or upload fails.
 */
package com.braletor.vakie.oss

class UploadException : Exception()

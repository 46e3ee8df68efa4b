/*
 * Exception subclass with no message, cause or fields of its own.
 */
package com.braletor.vakie.export

class GenericExportException : Exception()

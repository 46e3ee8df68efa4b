package com.dordeno.mobile.component.utils;

/**
 * Declares no fields or methods. Only the implicit constructor is available.
 */
public class MiscUtils {
}

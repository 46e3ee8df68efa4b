/*
 * Marker type passed to execute, returned by getCurrentOperate, and delivered to listeners.
 */
package com.dordeno.jallarix.operate;

public interface Operate {
}

/*
 * One AB-test key/value pair; UserBehaviorLog reads both on every event and skips the pair when
 * the value is empty.
 */
package com.dordeno.jallarix.common;

/**
 * Supplies the AB-test tag that UserBehaviorLog attaches to every event.
 */
public interface ABTestListener {
    String getABTestKey();

    String getABTestValue();
}

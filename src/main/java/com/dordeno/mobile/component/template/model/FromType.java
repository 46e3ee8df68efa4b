/*
 * Pairs each origin with a fixed integer, Local 0 and SDCard 1, so stored values do not depend on
 * declaration order.
 */
package com.dordeno.mobile.component.template.model;

/**
 * Where an installed template came from; value() is the number stored in XytInfo.fromType.
 */
public enum FromType {
    Local(0), SDCard(1);

    private final int value;

    FromType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}

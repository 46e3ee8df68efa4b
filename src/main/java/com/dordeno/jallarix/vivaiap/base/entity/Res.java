/*
 * Base of every goods and purchase type. ProviderRes stores each resource under its id, so two
 * resources with the same id replace each other on reload.
 */
package com.dordeno.jallarix.vivaiap.base.entity;

/**
 * One resource of the purchase service (a goods item or a purchase), known by its id.
 */
public class Res {
    private final String id;

    public Res(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

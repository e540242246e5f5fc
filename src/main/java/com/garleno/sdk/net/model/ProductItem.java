package com.garleno.sdk.net.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad product container holding items of one kind.
 */
public class ProductItem<T> {
    /**
     * Created empty and never replaced; callers add through getItems.
     */
    private final List<T> items = new ArrayList<>();

    public List<T> getItems() {
        return items;
    }
}

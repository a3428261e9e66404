/*
 * Pairs one page of items with the cursor for the following page; hasNextPage defers to
 * NextPage.isValid, and isEmpty treats a null list as empty.
 */
package com.android.appsupport.ytbdata.model;

import java.util.Collections;
import java.util.List;

public final class InfoItemsPage<T extends InfoItem> {

    /**
     * One shared instance serves every item type through the unchecked cast in emptyPage; with no
     * cursor, its hasNextPage is false.
     */
    private static final InfoItemsPage<InfoItem> EMPTY = new InfoItemsPage<>(Collections.emptyList(), (NextPage) null);

    private final List<T> itemsList;
    private final NextPage nextPage;

    public InfoItemsPage(List<T> itemsList, NextPage nextPage) {
        this.itemsList = itemsList;
        this.nextPage = nextPage;
    }

    public static <T extends InfoItem> InfoItemsPage<T> emptyPage() {
        //noinspection unchecked
        return (InfoItemsPage<T>) EMPTY;
    }

    public List<T> getItems() {
        return itemsList;
    }

    public NextPage getNextPage() {
        return nextPage;
    }

    public boolean hasNextPage() {
        return NextPage.isValid(nextPage);
    }

    public boolean isEmpty() {
        return itemsList == null || itemsList.isEmpty();
    }

}

/*
 * Serializable holder for one page of results: the page's records with its current page number,
 * page count and total count, each stored by a setter that checks nothing against the others.
 */
package com.braletor.vakie.bean;

import java.io.Serializable;

public class PageResult<T> implements Serializable {
    private int current;
    private int pages;
    /**
     * Typed as T itself rather than a list, so a caller picks T as the whole page's payload.
     */
    private T records;
    private int total;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public T getRecords() {
        return records;
    }

    public void setRecords(T records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

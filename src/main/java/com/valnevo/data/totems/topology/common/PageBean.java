/*
 * Serializable page holder that pairs the total row count with the rows of the current page.
 */
package com.valnevo.data.totems.topology.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页结果：total 总数，items 当前页数据
 */
public class PageBean<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Count of all matching rows, not only those in items.
     */
    private long total;

    /**
     * Starts as an empty list, so getItems returns a list rather than null unless setItems(null)
     * is called.
     */
    private List<T> items = new ArrayList<>();

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}

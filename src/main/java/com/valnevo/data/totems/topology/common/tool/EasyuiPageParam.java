/*
 * Holds page number and page size for EasyUI paging, defaulting to page 1 with 10 rows.
 */
package com.valnevo.data.totems.topology.common.tool;

/**
 * EasyUI 分页参数：page 当前页（从 1 开始），rows 每页条数
 */
public class EasyuiPageParam {

    private int page = 1;

    private int rows = 10;

    public int getPage() {
        return page;
    }

    /**
     * Values are stored as given; zero or negative numbers are not rejected here.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}

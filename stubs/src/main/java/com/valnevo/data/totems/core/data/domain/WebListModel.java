// Stand-in for the maker's shared library class com.valnevo.data.totems.core.data.domain.WebListModel
// (not published): paged list reply in the EasyUI datagrid shape {total, rows}.
package com.valnevo.data.totems.core.data.domain;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.domain.Page;

public class WebListModel<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private long total;

    private List<T> rows;

    public WebListModel() {
    }

    public static <T> WebListModel<T> build(Page<T> page) {
        WebListModel<T> model = new WebListModel<>();
        model.setTotal(page.getTotalElements());
        model.setRows(page.getContent());
        return model;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}

// Stand-in for the maker's shared library class com.valnevo.data.totems.core.data.domain.WebListModel
// (not published): paged list reply in the EasyUI datagrid shape {total, rows}.
package com.valnevo.data.totems.core.data.domain;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.domain.Page;

public class WebListModel<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long total;

    private final List<T> rows;

    private WebListModel(long total, List<T> rows) {
        this.total = total;
        this.rows = rows;
    }

    public static <T> WebListModel<T> build(Page<T> page) {
        return new WebListModel<>(page.getTotalElements(), page.getContent());
    }

    public long getTotal() {
        return total;
    }

    public List<T> getRows() {
        return rows;
    }
}

// Stand-in for the maker's shared library class com.valnevo.totems.common.executor.TotemsExecutorDTO
// (not published): description of a task handed to a thread pool.
package com.valnevo.totems.common.executor;

import java.io.Serializable;
import java.util.Date;

public class TotemsExecutorDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    private final String name;

    private final String description;

    private final Date createTime;

    public TotemsExecutorDTO(String id, String name, String description, Date createTime) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }
}

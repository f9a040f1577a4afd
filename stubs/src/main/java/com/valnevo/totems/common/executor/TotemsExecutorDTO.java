// Stand-in for the maker's shared library class com.valnevo.totems.common.executor.TotemsExecutorDTO
// (not published): description of a task handed to a thread pool.
package com.valnevo.totems.common.executor;

import java.io.Serializable;
import java.util.Date;

public class TotemsExecutorDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String description;

    private Date createTime;

    public TotemsExecutorDTO() {
    }

    public TotemsExecutorDTO(String id, String name, String description, Date createTime) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}

/*
 * Adds a file text field to the inherited node history record; equality, hashing and printing
 * consider that field only.
 */
package com.valnevo.data.totems.topology.basic.node.vo;

import com.valnevo.data.totems.topology.basic.node.domain.NodeHistory;

import io.swagger.annotations.ApiModelProperty;

public class NodeHistoryVO extends NodeHistory {

    @ApiModelProperty(value = "文件字符串")
    private String fileStr;


    public String getFileStr() {
        return fileStr;
    }

    public void setFileStr(String fileStr) {
        this.fileStr = fileStr;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof NodeHistoryVO)) return false;
        final NodeHistoryVO other = (NodeHistoryVO) o;
        // Inherited fields are never compared, so two histories with different inherited data but
        // the same fileStr, including both null, are equal.
        if (!other.canEqual((Object) this)) return false;
        final Object this$fileStr = this.getFileStr();
        final Object other$fileStr = other.getFileStr();
        if (this$fileStr == null ? other$fileStr != null : !this$fileStr.equals(other$fileStr))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof NodeHistoryVO;
    }

    @Override
    public int hashCode() {
        // A null fileStr hashes to 1*59+43 = 102.
        final int PRIME = 59;
        int result = 1;
        final Object $fileStr = this.getFileStr();
        result = result * PRIME + ($fileStr == null ? 43 : $fileStr.hashCode());
        return result;
    }

    public String toString() {
        // The whole fileStr is included with no truncation, and inherited fields are left out.
        return "NodeHistoryVO(fileStr=" + this.getFileStr() + ")";
    }
}

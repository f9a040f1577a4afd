/*
 * Request parameters for a policy query on one device: device UUID, policy type and policy UUID
 * are required, while paging, quick search, the advanced JSON or IP-term filters and the
 * implicit-value and skip-any flags are optional. The validation annotations take effect only
 * where the object is validated, for example as a @Valid controller argument.
 */
package com.valnevo.data.totems.topology.api.controller.domain;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public class PolicyApiEntity implements Serializable {

    /**
     * Explicit version id, so deserialization compares this constant instead of a hash computed
     * from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * NotBlank rejects null, empty and whitespace-only values, while NotNull on type rejects only
     * null.
     */
    @ApiModelProperty(value = "设备UUID")
    @NotBlank(message = "设备UUID不能为空")
    private String deviceUuid;

    @ApiModelProperty(value = "策略类型")
    @NotNull(message = "type不能为空")
    private Integer type;

    @ApiModelProperty(value = "策略UUID")
    @NotBlank(message = "策略UUID不能为空")
    private String policyUuid;

    /**
     * 查询条数
     */
    private Integer limit;

    /**
     * 起始页
     */
    private Integer start;

    /**
     * 是否为隐义值
     */
    private Boolean isImplicitValue;


    /**
     * 快速查询
     */
    private String quickSearchText;

    /**
     * 高级查询  json 对象
     */
    private JsonQuery jsonQuery;
    /**
     * 高级查询  ipTerms 对象
     */
    private String ipTerms;

    /**
     * 是否跳过 any 策略
     */
    private Boolean skipAny;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getPolicyUuid() {
        return policyUuid;
    }

    public void setPolicyUuid(String policyUuid) {
        this.policyUuid = policyUuid;
    }

    /**
     * The optional fields use wrapper types, so an absent value reads back as null and must be
     * checked before unboxing.
     */
    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    /**
     * These accessor names make the bean property isImplicitValue, keeping the is prefix because
     * the type is Boolean rather than boolean.
     */
    public Boolean getIsImplicitValue() {
        return isImplicitValue;
    }

    public void setIsImplicitValue(Boolean implicitValue) {
        isImplicitValue = implicitValue;
    }

    public String getQuickSearchText() {
        return quickSearchText;
    }

    public void setQuickSearchText(String quickSearchText) {
        this.quickSearchText = quickSearchText;
    }

    public JsonQuery getJsonQuery() {
        return jsonQuery;
    }

    public void setJsonQuery(JsonQuery jsonQuery) {
        this.jsonQuery = jsonQuery;
    }

    public String getIpTerms() {
        return ipTerms;
    }

    public void setIpTerms(String ipTerms) {
        this.ipTerms = ipTerms;
    }

    public Boolean getSkipAny() {
        return skipAny;
    }

    public void setSkipAny(Boolean skipAny) {
        this.skipAny = skipAny;
    }
}

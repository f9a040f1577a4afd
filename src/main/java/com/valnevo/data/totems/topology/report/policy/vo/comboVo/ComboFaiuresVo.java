/*
 * One combination-failure entry: check code and type, creation time, device name, a primary rule,
 * and the related rules it is reported with. Only relatedRules has a non-null default; the other
 * fields stay null until set.
 */
package com.valnevo.data.totems.topology.report.policy.vo.comboVo;

import java.util.ArrayList;
import java.util.List;

public class ComboFaiuresVo {

     private String bpcCode;
     private String bpcType;
     private String createdTime;
     private String deviceName;
     /**
      * Starts null, so read getPrimaryRule() with a null check.
      */
     private PrimaryRuleInner primaryRule;
     /**
      * Starts as an empty list, so it can be iterated or appended to with no null check.
      * setRelatedRules replaces it with whatever is passed, including null.
      */
     private List<RelatedRulesInner> relatedRules = new ArrayList<>();

     public String getBpcCode() {
          return bpcCode;
     }

     public String getBpcType() {
          return bpcType;
     }

     public String getCreatedTime() {
          return createdTime;
     }

     public String getDeviceName() {
          return deviceName;
     }

     public PrimaryRuleInner getPrimaryRule() {
          return primaryRule;
     }

     /**
      * Returns the live list, not a copy, so adding through it changes this entry.
      */
     public List<RelatedRulesInner> getRelatedRules() {
          return relatedRules;
     }

     /**
      * 设置 bpcCode
      */
     public void setBpcCode(final String bpcCode) {
          this.bpcCode = bpcCode;
     }

     /**
      * 设置 bpcType
      */
     public void setBpcType(final String bpcType) {
          this.bpcType = bpcType;
     }

     /**
      * 设置 createdTime
      */
     public void setCreatedTime(final String createdTime) {
          this.createdTime = createdTime;
     }

     /**
      * 设置 deviceName
      */
     public void setDeviceName(final String deviceName) {
          this.deviceName = deviceName;
     }

     /**
      * 设置 primaryRule
      */
     public void setPrimaryRule(final PrimaryRuleInner primaryRule) {
          this.primaryRule = primaryRule;
     }

     /**
      * 设置 relatedRules
      */
     public void setRelatedRules(final List<RelatedRulesInner> relatedRules) {
          this.relatedRules = relatedRules;
     }
}

package com.valnevo.data.totems.topology.report.policy.vo.comboVo;

/**
 * One combo rule-check result. Its content is never read here.
 */
public class ComboVo {
}

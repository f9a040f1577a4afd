package com.valnevo.data.totems.topology.report.policy.vo;

/**
 * Rule of a rule-check result. Its content is never read here.
 */
public class RuleObject {
}

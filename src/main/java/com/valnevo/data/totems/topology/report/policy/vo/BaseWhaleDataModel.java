package com.valnevo.data.totems.topology.report.policy.vo;

/**
 * Superclass of the Whale list reply VOs; each subclass adds its own data list. Nothing here
 * reads the envelope, so it carries no fields.
 */
public class BaseWhaleDataModel {
}

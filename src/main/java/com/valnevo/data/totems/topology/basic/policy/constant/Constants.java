/*
 * Integer codes tagging kinds of policy and routing data: routing policy, security policy, NAT,
 * ACL, and original or imported routing tables.
 */
package com.valnevo.data.totems.topology.basic.policy.constant;

public interface Constants {
    int SYSTEM__POLICY_ROUTING =1;//路由策略
    int SYSTEM__POLICY_1 =2;//安全策略，所见即所得
    int SYSTEM__POLICY_2 =2;//安全策略，理论策略，所见非所得
    int SYSTEM__NAT_LIST =3;//NAT策略
    int SYSTEM__GENERIC_ACL =4;//ACL策略，收集
    int SYSTEM__ROUTING_TABLES =5;//路由表，原始
    int SYSTEM__IMPORTED_ROUTING_TABLES =6;//路由表，导入
}

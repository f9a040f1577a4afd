/*
 * Declares one call that gathers a snapshot of system status.
 */
package com.valnevo.data.totems.topology.userms.service;

import com.valnevo.data.totems.topology.userms.data.domain.SysStatus;

/**
 * 系统信息
 */
public interface SystemService {

    SysStatus getSystemInfo();
}

/*
 * Service contract for storing and querying log entries. Both log types can be added and paged
 * through with filters, while delete, update and lookup by id act on business logs.
 */
package com.valnevo.data.totems.topology.userms.log.service;

import com.valnevo.data.totems.topology.userms.log.data.domain.BusinessLog;
import com.valnevo.data.totems.topology.userms.log.data.domain.SystemLog;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface LogService {
    BusinessLog add(BusinessLog log);
    SystemLog add(SystemLog log);

    /**
     * In LogServiceImpl, delete, deleteAll, update and findOne touch only BusinessLog rows, never
     * SystemLog rows.
     */
    void delete(long id);
    void deleteAll();
    void update(BusinessLog log);
    BusinessLog findOne(long id);

    Page<BusinessLog> findByPage(Pageable pageable, BusinessLog log, String sTime, String eTime);
    Page<SystemLog> findSystemLogByPage(Pageable pageable, SystemLog systemLog,String sTime, String eTime);
}

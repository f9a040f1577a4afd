/*
 * Web endpoints for topology jobs. The paged list and the single lookup delegate to JobService and
 * wrap its results. runJob starts a manual check under the caller's user name and records whether
 * it succeeded or failed as an alarm business log, so every manual run leaves an audit entry.
 */
package com.valnevo.data.totems.topology.alarm.controller;

import com.valnevo.data.totems.core.data.domain.WebListModel;
import com.valnevo.data.totems.core.data.domain.WebModel;
import com.valnevo.data.totems.core.data.domain.WebModel2;
import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.alarm.domain.Job;
import com.valnevo.data.totems.topology.alarm.service.JobService;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class JobController {


    private static final Logger logger = Logger.getLogger(JobController.class);


    @Autowired
    private JobService topoJobService;

    @Autowired
    private LogClientSimple logClientSimple;

    /**
     * 查询作业
     */

    @RequestMapping("/queryJobs.action")
    @ResponseBody
    public WebListModel<Job> findJobsByPage(Pageable pageable) {
        // The page request is passed to the service unchanged, and the resulting Page is wrapped
        // with its paging metadata.
        Page<Job> page =  topoJobService.findByPage(pageable);
        return WebListModel.build(page);
    }

    /**
     * 查询作业详情
     */
    @RequestMapping("/queryJob.action")
    @ResponseBody
    public WebModel2 findOneJob(String uuid) {
        // Only null is rejected, so an empty uuid still reaches findOne.
        if (uuid == null) {
            throw new AppBusinessException("uuid not null");
        }

        Job job =   topoJobService.findOne(uuid);
        return WebModel2.build(job);
    }


    /**
     * 手动检查
     */
    @RequestMapping("/runJob.action")
    @ResponseBody
    public WebModel findNextAlarm(Authentication principal) throws Exception{

        // Falls back to superadmin when no authenticated principal is supplied, so the job always
        // runs under some user name.
        String userName = "superadmin";

        if (principal != null) {
            userName = principal.getName();
        }

        // The success entry is written only after runJob returns. Any exception is written to the
        // application log and as a WARN business log, then rethrown, so the request still fails.
        try {
            topoJobService.runJob(userName);
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.ALARM.getId(), "违规告警-手动策略检查成功。");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.ALARM.getId(), "违规告警-手动策略检查失败！");
            // Wrapping keeps the original exception as the cause.
            throw new Exception(e);
        }

        return WebModel.createSucceed();
    }
}

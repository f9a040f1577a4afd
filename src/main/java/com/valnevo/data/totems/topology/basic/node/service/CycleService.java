/*
 * Manages collection cycles and keeps the Quartz scheduler in step with the cycle table. Saves and
 * updates write through CycleDAO first and then call schedule, which starts or reschedules the job
 * for an enabled cycle and removes it for any other type. Deletes remove the row and then the job
 * of the same id. Page queries are limited by a branch prefix pattern. Batch branch moves check
 * every entry before writing any, so one refused entry leaves all cycles unchanged.
 */
package com.valnevo.data.totems.topology.basic.node.service;

import com.alibaba.fastjson.JSONObject;
import com.valnevo.data.totems.topology.alarm.schedule.task.TopologyQuartzUtil;
import com.valnevo.data.totems.topology.basic.node.dao.CycleDAO;
import com.valnevo.data.totems.topology.basic.node.domain.Cycle;
import com.valnevo.data.totems.topology.basic.node.dto.UpdateCycleDTO;
import com.valnevo.data.totems.topology.userms.data.domain.User;
import com.valnevo.data.totems.topology.userms.service.BranchService;
import com.valnevo.data.totems.topology.userms.service.UMSUserService;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

/**
 * 采集周期：增删改查。周期的增、改、删同时新建、重排或移除它的 Quartz 任务（任务名为周期 id，组 TopologyGatherThread）。
 */
@Service
public class CycleService {

    private static final Logger log = LoggerFactory.getLogger(CycleService.class);

    /**
     * Every gather job lives in this group under its cycle id as job name, so schedule and
     * deleteCycle must both pass this same group to find the job.
     */
    private static final String JOB_GROUP = "TopologyGatherThread";

    @Autowired
    private CycleDAO cycleDAO;

    @Autowired
    private TopologyQuartzUtil topologyQuartzUtil;

    @Autowired
    private BranchService branchService;

    @Autowired
    private UMSUserService umsUserService;

    /**
     * The id put in the reply is read from the cycle after saveCycle returns, so it is whatever
     * the DAO left on the object. result is schedule's outcome, so a saved row can still report
     * false when the job could not be set up.
     */
    public JSONObject saveCycle(Cycle cycle) {
        JSONObject rs = new JSONObject();
        cycle.setCreatedTime(new Date());
        cycleDAO.saveCycle(cycle);
        rs.put("id", cycle.getId());
        rs.put("result", schedule(cycle));
        return rs;
    }

    public JSONObject getCyclePage(Integer start, Integer limit, String userName, String branchLevel) {
        // A given branchLevel becomes a prefix pattern, e.g. "0012" gives "0012%" and matches
        // every level starting with 0012. A blank level uses the pattern BranchService builds for
        // the user instead.
        String branchLike = StringUtils.isBlank(branchLevel) ? branchService.likeBranch(userName) : branchLevel + "%";
        JSONObject rs = new JSONObject();
        List<Cycle> list = cycleDAO.getCyclePage(start, limit, branchLike);
        rs.put("result", true);
        rs.put("data", list);
        rs.put("total", cycleDAO.getTotal(branchLike));
        return rs;
    }

    public JSONObject getCycleById(String id) {
        JSONObject rs = new JSONObject();
        Cycle cycle = cycleDAO.getCycleById(id);
        rs.put("result", cycle != null);
        rs.put("data", cycle);
        return rs;
    }

    public JSONObject updateCycle(Cycle cycle) {
        JSONObject rs = new JSONObject();
        // A null or zero count means no row matched, and then the scheduler is not touched at all.
        Integer count = cycleDAO.updateCycle(cycle);
        boolean ok = count != null && count > 0;
        if (ok) {
            // The row is read back after the update so that schedule works from the stored values
            // rather than the request object.
            ok = schedule(cycleDAO.getCycleById(cycle.getId()));
        } else {
            rs.put("msg", "采集周期不存在");
        }
        rs.put("result", ok);
        return rs;
    }

    /**
     * result here is the string "true" or "false", not a boolean as in the other methods. A null
     * ids array counts as success.
     */
    public JSONObject deleteCycle(String[] ids) {
        JSONObject rs = new JSONObject();
        try {
            if (ids != null) {
                for (String id : ids) {
                    // Each id must parse as an integer. A bad id throws, ends the loop and gives
                    // "false", and the ids before it stay deleted. The row is removed before its
                    // job.
                    cycleDAO.deleteCycle(Integer.parseInt(id));
                    topologyQuartzUtil.deletejobByKey(id, JOB_GROUP);
                }
            }
            rs.put("result", "true");
        } catch (Exception e) {
            log.error("删除采集周期失败", e);
            rs.put("result", "false");
        }
        return rs;
    }

    /**
     * 批量修改周期所属机构；周期原机构与目标机构都须在当前用户机构之下。
     */
    public void batchModify(List<UpdateCycleDTO> updateCycleDTOS, Authentication authentication) throws IllegalAccessException {
        if (updateCycleDTOS == null || updateCycleDTOS.isEmpty()) {
            return;
        }
        User user = umsUserService.findOne(authentication.getName());
        // A missing user, or one with a blank branch, falls back to "00". Every check below is a
        // prefix test against this value.
        String userBranch = user == null || StringUtils.isBlank(user.getBranchLevel()) ? "00" : user.getBranchLevel();
        for (UpdateCycleDTO dto : updateCycleDTOS) {
            // The target level is checked first, and a null target is refused. A user at "0012"
            // may move cycles to "001234" but not to "0013".
            if (dto.getBranchLevel() == null || !dto.getBranchLevel().startsWith(userBranch)) {
                throw new IllegalAccessException("无权限将采集周期分配到机构" + dto.getBranchLevel());
            }
            Cycle cycle = cycleDAO.getCycleById(dto.getId());
            if (cycle == null || cycle.getBranchLevel() == null || !cycle.getBranchLevel().startsWith(userBranch)) {
                throw new IllegalAccessException("无权限修改采集周期" + dto.getId());
            }
        }
        // Only reached when every entry passed both checks, so the write is all or nothing from
        // this method's side.
        cycleDAO.modifyBatchBranch(updateCycleDTOS);
    }

    /** 开启的周期（type 1/2）新建或重排任务，关闭的周期（type 0）移除任务 */
    private boolean schedule(Cycle cycle) {
        // A null cycle or a null id counts as success. So updateCycle reports true when the
        // reloaded row is gone.
        if (cycle == null || cycle.getId() == null) {
            return true;
        }
        try {
            // Types 1 and 2 create or reschedule the job. A null type, 0 or any other value
            // deletes the job under the cycle id.
            if (cycle.getType() != null && (cycle.getType() == 1 || cycle.getType() == 2)) {
                topologyQuartzUtil.startOrUpdateGatherJob(Collections.singletonList(cycle));
            } else {
                topologyQuartzUtil.deletejobByKey(cycle.getId(), JOB_GROUP);
            }
        } catch (Exception e) {
            // Scheduler errors are logged and turned into false instead of being thrown, so the
            // database change made before this call is kept.
            log.error("采集周期[{}]任务调度失败", cycle.getId(), e);
            return false;
        }
        return true;
    }
}

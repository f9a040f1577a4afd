/*
 * MyBatis mapper for baseline alarm detail rows. It offers single and batch insert, listing
 * filtered by a request object, per-domain statistics, and purging of rows by creation date.
 */
package com.valnevo.data.totems.topology.baseline2.dao;

import com.valnevo.data.totems.topology.baseline2.domain.BaselineAlarmDetail;
import com.valnevo.data.totems.topology.baseline2.dto.BaselineAlarmDetailRequest;
import com.valnevo.data.totems.topology.baseline2.dto.BaselineAlarmStatsResponse;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaselineAlarmDetailDao {

    /**
     * 插入基线告警明细表.
     * @param baselineAlarmDetail
     * @return
     */
    int insert(@Param("baselineAlarmDetail") BaselineAlarmDetail baselineAlarmDetail);

    /**
     * 批量插入基线告警明细表.
     * @param baselineAlarmDetails
     * @return
     */
    int insertList(@Param("baselineAlarmDetails") List<BaselineAlarmDetail> baselineAlarmDetails);

    /**
     * 安全基线里面目前告警列表查询.
     * @param alarmDetailRequest
     * @return
     */
    List<BaselineAlarmDetail> find(@Param("alarmDetailRequest") BaselineAlarmDetailRequest alarmDetailRequest);

    /**
     * 安全基线里面告警统计.
     * @return
     */
    List<BaselineAlarmStatsResponse> findBaselineAlramStats(String domainUuid);

    /**
     * 安全基线里面按创建时间删除历史数据.
     * @param createdDate
     * @return
     */
    int deleteByCreatedDate(@Param("createdDate") String createdDate);
}

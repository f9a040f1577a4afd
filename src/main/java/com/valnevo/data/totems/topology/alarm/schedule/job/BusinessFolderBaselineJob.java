/*
 * Runs as a Quartz job that checks baselines from a business to a folder: for each asset of the
 * source business it builds a query with the destination folder, fetches passages with
 * queryAccessPassage, and compares the result with the baseline's allowed value. A forbidden
 * baseline with passages goes through checkCompareException. That method gathers passages of
 * allowed business baselines from the source business to the businesses in the folder and lets
 * comparePassage decide whether to drop the alarm. The run lifecycle matches the other baseline
 * jobs: updateToStart first, then finishCheck with the alarms, or failCheck if any step throws.
 * The static isRunning flag is cleared in finally.
 */
package com.valnevo.data.totems.topology.alarm.schedule.job;

import com.valnevo.data.totems.topology.alarm.domain.AlarmDetail;
import com.valnevo.data.totems.topology.alarm.domain.AlarmPassage;
import com.valnevo.data.totems.topology.alarm.domain.BusinessAssetData;
import com.valnevo.data.totems.topology.alarm.schedule.AbstractBaselineJob;
import com.valnevo.data.totems.topology.alarm.schedule.domain.ResultPassageObject;
import com.valnevo.data.totems.topology.alarm.schedule.util.WhaleSecQueryUtils;
import com.valnevo.data.totems.topology.alarm.schedule.util.domain.FolderObj;
import com.valnevo.data.totems.topology.baseline.dao.BaselineBusinessRelatedFolderRepository;
import com.valnevo.data.totems.topology.baseline.dao.BaselineBusinessRepository;
import com.valnevo.data.totems.topology.baseline.domain.BaselineBusiness;
import com.valnevo.data.totems.topology.baseline.domain.BaselineBusinessRelatedFolder;
import com.valnevo.data.totems.topology.baseline.domain.BaselineFolder;
import com.valnevo.data.totems.topology.basic.business.domain.Business;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @desc: 业务所在安全域到 安全域基线告警任务
 */
@Service
public class BusinessFolderBaselineJob extends AbstractBaselineJob implements Job {

    private static final Logger logger = LoggerFactory.getLogger(BusinessFolderBaselineJob.class);

    /**
     * Job id used for the start, finish and fail records and copied onto every alarm.
     */
    private final String UUID = "401885a35bfb66c5015bfb67d2ed0004";

    /**
     * Type code "4" recorded with the job id and set on each alarm.
     */
    private final String TYPE = "4";

    /**
     * Static flag shared by all instances, set at the start of execute and reset in finally.
     */
    public static boolean isRunning = false;
    public boolean isAlarm = false;
    @Autowired
    private BaselineBusinessRepository baselineBusinessRepository;
    @Autowired
    private BaselineBusinessRelatedFolderRepository dao;

    /**
     * Replaced at the start of each run, so contentNumber restarts at 1 and old alarms never reach
     * finishCheck.
     */
    private List<AlarmDetail> alarmDetailList = new ArrayList<>();

    /**
     * Checks every business-to-folder baseline per asset of the business against Whale (the asset's
     * subnet to the folder): a forbidden baseline with passages is an alarm unless the allowed
     * business baselines to the folder's businesses cover them; an allowed one without passages is
     * an alarm too.
     */
    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        isRunning = true;
        long begin = System.currentTimeMillis();
        String startTime = getCurrentDateTime();
        alarmDetailList = new ArrayList<>();
        try {
            jobRepository.updateToStart(UUID, TYPE, startStatus, startStatusInfo, "", startTime, userName);
            // Folder lookup by id for the run; a baseline whose destination folder is missing from
            // it is skipped.
            Map<String, FolderObj> folderMap = WhaleSecQueryUtils.getIdFolderObjMap(whaleServerPrefix);
            Map<String, List<BusinessAssetData>> businessAssetMap = getAllBusinessAssetMap();
            // A second asset map used only by checkCompareException, apart from businessAssetMap,
            // whose lists the main loop passes to convertSrcAssetData.
            Map<String, List<BusinessAssetData>> exceptionAssetMap = getAllBusinessAssetMap();
            // A baseline whose allowed value is neither "0" nor "1" matches neither branch below
            // and raises no alarm.
            for (BaselineBusinessRelatedFolder baseline : dao.findBySrcBusinessUuidIsNotNullAndDstFolderUuidIsNotNullAndAllowedIsNotNull()) {
                FolderObj dstFolder = folderMap.get(baseline.getDstFolderUuid());
                if (null == dstFolder) {
                    continue;
                }
                List<BusinessAssetData> assets = businessAssetMap.get(baseline.getSrcBusinessUuid());
                convertSrcAssetData(assets);
                if (null == assets || assets.isEmpty()) {
                    continue;
                }
                // Copies only the destination folder and the allowed value; the source folder
                // stays unset, because the asset supplies the source side in
                // convertQueryDataParam.
                BaselineFolder folderBaseline = convertBaselineObj(baseline);
                for (BusinessAssetData asset : assets) {
                    String jsonParam = convertQueryDataParam(asset, folderBaseline);
                    // A null parameter skips just this asset; the other assets of the baseline are
                    // still checked.
                    if (null == jsonParam) {
                        continue;
                    }
                    List<ResultPassageObject> dataList = queryAccessPassage(jsonParam, whaleServerPrefix);
                    // "1" when at least one passage was found, "0" when none was.
                    String allowed = dataList.isEmpty() ? "0" : "1";
                    if ("0".equals(baseline.getAllowed()) && !dataList.isEmpty()) {
                        // Returns either the original passages or an empty list; empty means the
                        // allowed business baselines excuse them, so this asset raises no alarm.
                        dataList = checkCompareException(folderMap, dataList, baseline, exceptionAssetMap, whaleServerPrefix);
                        if (dataList.isEmpty()) {
                            continue;
                        }
                        // The alarm carries the remaining passages and an actual allowed value of
                        // "1".
                        alarmDetailList.add(generateAlarmDetail(baseline, asset, dstFolder, dataList, alarmDetailList.size() + 1, startTime, allowed));
                    } else if ("1".equals(baseline.getAllowed()) && dataList.isEmpty()) {
                        // Alarms with an empty passage list and an actual allowed value of "0";
                        // the matching cases (forbidden and empty, allowed and found) raise
                        // nothing.
                        alarmDetailList.add(generateAlarmDetail(baseline, asset, dstFolder, dataList, alarmDetailList.size() + 1, startTime, allowed));
                    }
                }
            }
            isAlarm = !alarmDetailList.isEmpty();
            finishCheck(UUID, TYPE, alarmDetailList, startTime, begin, logger);
        } catch (Exception e) {
            logger.error("业务访问基线检查异常", e);
            failCheck(UUID, TYPE, e, begin);
        } finally {
            isRunning = false;
        }
    }

    /**
     * 管理员配置基线时，反向例外的校验
     * @param folderMap
     * @param dataArryAll
     * @param baseline
     * @return
     */
    private List<ResultPassageObject> checkCompareException(Map<String, FolderObj> folderMap, List<ResultPassageObject> dataArryAll, BaselineBusinessRelatedFolder baseline, Map<String, List<BusinessAssetData>> businessAssetMap, String simulationWhaleServerPrefix) {
        // Gathers the passages of every allowed business baseline whose source is this baseline's
        // business and whose destination is any business in the destination folder. Returns an
        // empty list only when comparePassage accepts them against the original passages; in every
        // other case it returns the original list unchanged.
        List<ResultPassageObject> dataArryTmpAll = new ArrayList<>();
        //查询组装所有安全域的网元节点
        Map<String, List<Business>> folderBusinessMap = getFolderBusinessMap(folderMap);
        // The original passages are converted once here for the final comparison.
        List<Map<String, List<Object[]>>> folderFolderPassageListObj = converPassageListObject(dataArryAll);
        //目标安全域 所有业务
        List<Business> dstBusinessList = folderBusinessMap.get(baseline.getDstFolderUuid());
        // With no businesses in the destination folder nothing can excuse the passages, so the
        // alarm stands.
        if(null == dstBusinessList || dstBusinessList.size() == 0) {
            return dataArryAll;
        }
        // The source side is the baseline's single business; the destination side, built below, is
        // every business in the folder.
        List<String> srcUuid = new ArrayList<>(); srcUuid.add(baseline.getSrcBusinessUuid());
        List<String> dstUuid = new ArrayList<>();
        for (Business business : dstBusinessList) {
            dstUuid.add(business.getUuid());
        }
        List<BaselineBusiness> bBaselineList = baselineBusinessRepository.findAllowedByBusinessBaseline(srcUuid, dstUuid);
        // No allowed business baseline between these businesses leaves the original passages as
        // the alarm.
        if(null == bBaselineList || bBaselineList.size() == 0) {
            return dataArryAll;
        }
        for (BaselineBusiness bBaseline : bBaselineList) {
            List<BusinessAssetData> srcList = businessAssetMap.get(bBaseline.getSrcBusinessUuid());
            // Source lists go through convertSrcAssetData and destination lists through
            // convertAssetData, as the main loop does for the source business.
            convertSrcAssetData(srcList);
            if(null == srcList || srcList.size() == 0) {
                continue;
            }
            List<BusinessAssetData> dstList = businessAssetMap.get(bBaseline.getDstBusinessUuid());
            convertAssetData(dstList);
            if(null == dstList || dstList.size() == 0) {
                continue;
            }
            for (BusinessAssetData src : srcList) {
                for (BusinessAssetData dst : dstList) {
                    // Passes false for the flag that BusinessBaselineJob sets to true.
                    List<ResultPassageObject> dataArryTmp = getOrQueryBusinessBusinessPassage(src, dst, false, simulationWhaleServerPrefix);
                    if(null == dataArryTmp || dataArryTmp.size() == 0) {
                        continue;
                    }
                    // Passages from all asset pairs of all matching baselines are pooled into one
                    // list.
                    dataArryTmpAll.addAll(dataArryTmp);
                }
            }
        }
        // comparePassage runs only when the pool is non-empty; its true result yields an empty
        // list that execute treats as no alarm. For example, 3 forbidden passages and a pool for
        // which comparePassage returns true give an empty list, and the asset is skipped.
        if(null != dataArryTmpAll && dataArryTmpAll.size() > 0) {
            List<Map<String, List<Object[]>>> dataListArry2TmpAll = converPassageListObject(dataArryTmpAll);
            boolean flag = comparePassage(dataArryAll, folderFolderPassageListObj, dataListArry2TmpAll);
            if(flag) {
                return new ArrayList<ResultPassageObject>();
            }
        }
        return dataArryAll;
    }

    /**
     * Source fields come from the asset, including its subnet; the destination is the folder's
     * display name and id, with a null subnet. Level "1" and status "0" are fixed. A
     * ParseException from startTime aborts the run into failCheck.
     */
    private AlarmDetail generateAlarmDetail(BaselineBusinessRelatedFolder baseline, BusinessAssetData asset,
                                            FolderObj dstFolder, List<ResultPassageObject> dataList,
                                            int contentNumber, String startTime, String allowed) throws ParseException {
        AlarmDetail alarmDetail = new AlarmDetail();
        alarmDetail.setJobUuid(UUID);
        alarmDetail.setType(TYPE);
        alarmDetail.setLevel("1");
        alarmDetail.setSrcName(asset.getBusinessName());
        alarmDetail.setSrcUuid(asset.getBusinessUuid());
        alarmDetail.setSrcSubnetUuid(asset.getBusinessSubnetUuid());
        alarmDetail.setDstName(dstFolder.getDisplayName());
        alarmDetail.setDstUuid(dstFolder.getId());
        alarmDetail.setDstSubnetUuid(null);
        alarmDetail.setContent("违反“业务访问策略”配置");
        alarmDetail.setContentNumber(contentNumber);
        alarmDetail.setStatus("0");
        alarmDetail.setUserName(userName);
        alarmDetail.setCreatedTime(simpleDateFormat.parse(startTime));
        alarmDetail.setDefinitionAllowed(baseline.getAllowed());
        alarmDetail.setActualAllowed(allowed);

        List<AlarmPassage> passages = this.generateAlarmPassage(dataList);
        alarmDetail.setPassages(passages);
        return alarmDetail;
    }

    /**
     * Builds the BaselineFolder that convertQueryDataParam expects, holding only the destination
     * folder and the allowed value.
     */
    private BaselineFolder convertBaselineObj(BaselineBusinessRelatedFolder baseline) {
        BaselineFolder obj = new BaselineFolder();
        obj.setDstFolderUuid(baseline.getDstFolderUuid());
        obj.setAllowed(baseline.getAllowed());
        return obj;
    }
}

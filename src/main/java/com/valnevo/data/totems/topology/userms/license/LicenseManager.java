/*
 * Builds a single current license view for this machine from the license rows stored in the
 * repository. getSystemSN derives a machine serial from hardware identifiers and caches it.
 * convertLicenseInfo decrypts each row's code and fills in its derived fields, and licenseMerge
 * combines the rows that match this serial into one License, which getLicense serves and rebuilds
 * once MERGE_TTL has passed. The systemSN, license, existActivationCodeList and mergeTime fields
 * are shared state guarded by synchronized methods on this instance. init triggers the first
 * merge, and getLicense and getExistActivationCodeList also merge lazily when none exists yet.
 */
package com.valnevo.data.totems.topology.userms.license;

import com.valnevo.data.totems.topology.userms.license.data.License;
import com.valnevo.data.totems.topology.userms.license.data.LicenseRepository;
import com.valnevo.data.totems.topology.userms.license.utils.DateTimeUtil;
import com.valnevo.data.totems.topology.userms.license.utils.LicenseUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 授权管理：本机序列号、授权码解析与已存授权的合并。
 * <p>
 * 授权码 = Base64(DES/CBC(授权内容))，授权内容为 JSON：
 * sn、activationCode、type（T 试用 / S 正式）、beginTime、endTime（yyyyMMdd）、
 * businessModule（授权模块，逗号分隔）、moduleEndTime（可选，模块 -> yyyyMMdd）、
 * fwNum、routerNum、hostNum、adNum、gatewayNum、gatekeeperNum、version、customer。
 * 当前授权只由 ums_license 中的记录合并得出；没有可用记录时授权不可用。
 */
@Component
public class LicenseManager {
    private static final Logger logger = Logger.getLogger(LicenseManager.class);

    /**
     * 不属于任何授权模块的菜单的模块号，这些菜单总是显示
     */
    private static final int DEFAULT_MENU_MODULE = 0;

    /**
     * 合并结果的有效时长，过后重新合并（授权到期、生效都以此刷新）
     */
    private static final long MERGE_TTL = 60 * 1000L;

    /**
     * Number of digits taken from each hardware identifier; toDigits trims or pads to this length,
     * so the serial body is 18 characters before the check code.
     */
    private static final int SN_PART_LENGTH = 9;

    @Autowired
    private LicenseRepository licenseRepository;

    @Autowired
    private LicenseUtils licenseUtils;

    @Autowired
    private LicenseConfig licenseConfig;

    /**
     * Computed once by getSystemSN and reused for every comparison afterwards; null until the
     * first successful call.
     */
    private String systemSN;

    /**
     * Last merged result; null until the first merge completes, which is what triggers lazy
     * merging in the getters.
     */
    private License license;

    /**
     * Activation codes of every decrypted row, including rows for other serials; each merge
     * replaces the whole list.
     */
    private List<String> existActivationCodeList = new ArrayList<>();

    /**
     * Epoch milliseconds of the last completed merge; left unchanged if a merge throws, so the
     * next getLicense call retries.
     */
    private long mergeTime = 0;

    /**
     * 启动时计算本机序列号并合并已存授权；出错只记日志
     */
    public void init() {
        // The serial is computed first, so a hardware lookup failure is logged here and license
        // stays null; the first getLicense call then retries both steps.
        try {
            getSystemSN();
            licenseMerge();
            logger.info("license init end, systemSN = " + systemSN + ", availability = " + license.getAvailability());
        } catch (Exception e) {
            logger.error("license init error", e);
        }
    }

    /**
     * 当前（合并后的）授权
     */
    public synchronized License getLicense() {
        // Rebuilds when nothing has been merged yet or the last merge is older than MERGE_TTL. For
        // example, a merge at time t is reused until t+60000 ms and rebuilt on the first call
        // after that, so expiries and new start dates take effect without a restart.
        if (license == null || System.currentTimeMillis() - mergeTime > MERGE_TTL) {
            licenseMerge();
        }
        return license;
    }

    public int getDefaultMenuModule() {
        return DEFAULT_MENU_MODULE;
    }

    /**
     * 已存授权中使用过的激活码
     */
    public synchronized List<String> getExistActivationCodeList() {
        // Refreshes only when no merge has happened yet; unlike getLicense, it ignores the TTL. It
        // returns the list the last merge built, and later merges swap in a new list rather than
        // changing this one.
        if (license == null) {
            licenseMerge();
        }
        return existActivationCodeList;
    }

    /**
     * 本机序列号：MAC 与主板 UUID（Windows 为 CPU ID）各取 9 位数字，再加 4 位校验码
     */
    public synchronized String getSystemSN() {
        if (systemSN == null) {
            String mac;
            String hardwareId;
            // Picks the hardware sources by operating system name; any value without WINDOWS uses
            // the Linux readers.
            if (licenseUtils.getPCSystem().contains("WINDOWS")) {
                mac = licenseUtils.getWindowsMac();
                hardwareId = licenseUtils.getWindowsCPUId();
            } else {
                mac = licenseUtils.getLinuxMac();
                hardwareId = licenseUtils.getLinuxUUID();
            }
            // Each identifier is reduced to 9 digits, so the serial stays the same as long as the
            // MAC and hardware id strings do not change.
            String base = toDigits(mac) + toDigits(hardwareId);
            // The check code is computed from the 18-digit body and appended to it, so the full
            // serial is the body followed by the check.
            String check = licenseUtils.getValCode(licenseUtils.getCalculationUnits(new StringBuffer(base)));
            systemSN = base + check;
        }
        return systemSN;
    }

    private String toDigits(String text) {
        // Casting the int hash to long before Math.abs keeps Integer.MIN_VALUE positive, and the
        // result has at most 10 digits. For example, hash -2147483648 gives 2147483648, whose last
        // 9 digits are 147483648.
        String digits = String.valueOf(Math.abs((long) text.hashCode()));
        if (digits.length() >= SN_PART_LENGTH) {
            return digits.substring(digits.length() - SN_PART_LENGTH);
        }
        // Shorter values get getZeroNum of the shortfall appended on the right; for example, 123
        // gets getZeroNum(6).
        return digits + licenseUtils.getZeroNum(SN_PART_LENGTH - digits.length());
    }

    /**
     * 合并 ums_license 中的全部授权：本机可用（序列号一致、在有效期内）的授权数量相加、模块取并集
     */
    public synchronized void licenseMerge() {
        // The serial is resolved first; if the hardware lookup throws, the merge stops and the
        // previous license and mergeTime stay as they were.
        String sn = getSystemSN();
        List<License> rows = licenseRepository.findAll();
        // Sorts oldest first, with null creation times at the front, so the last element of any
        // list filtered from these rows is the newest row.
        rows.sort(Comparator.comparing(License::getCreatedTime, Comparator.nullsFirst(Comparator.naturalOrder())));

        List<String> activationCodes = new ArrayList<>();
        List<License> ownLicenses = new ArrayList<>();
        for (License row : rows) {
            // Decrypts in place, overwriting the row's derived fields; rows that fail are skipped
            // entirely and contribute neither activation codes nor licenses.
            convertLicenseInfo(row);
            if (!row.getDecipherSuccess()) {
                continue;
            }
            // Codes are kept from rows for any serial, but only rows whose decrypted sn equals
            // this machine's serial go on to be merged.
            activationCodes.add(row.getActivationCode());
            if (sn.equals(row.getSn())) {
                ownLicenses.add(row);
            }
        }

        License merged = new License();
        // Resetting gives zero counts, version 0 and empty lists, which the summing and max steps
        // below build on.
        clear(merged);
        merged.setSystemSN(sn);
        merged.setSn(sn);

        long now = System.currentTimeMillis();
        List<License> inEffect = new ArrayList<>();
        for (License own : ownLicenses) {
            if (own.getAvailability()) {
                inEffect.add(own);
            }
        }
        // Prefers the licenses in effect right now. If there are none, it falls back to all of
        // this machine's licenses, so dates, modules and type still show while counts stay zero
        // and availability stays false.
        List<License> source = inEffect.isEmpty() ? ownLicenses : inEffect;
        if (source.isEmpty()) {
            merged.setDecipherMsg("无可用授权");
        } else {
            // Identity fields such as the id, raw code, customer and message come from the newest
            // row in the chosen set.
            License latest = source.get(source.size() - 1);
            merged.setId(latest.getId());
            merged.setCreatedTime(latest.getCreatedTime());
            merged.setLicenseInfoEncrypt(latest.getLicenseInfoEncrypt());
            merged.setLicenseInfo(latest.getLicenseInfo());
            merged.setActivationCode(latest.getActivationCode());
            merged.setEmpowerCustomer(latest.getEmpowerCustomer());
            merged.setType(latest.getType());
            merged.setDecipherSuccess(true);
            merged.setDecipherMsg(latest.getDecipherMsg());

            // Sentinel values let the first row set both bounds; the merged period runs from the
            // earliest start to the latest end in the set.
            long beginTime = Long.MAX_VALUE;
            long endTime = Long.MIN_VALUE;
            Set<String> modules = new LinkedHashSet<>();
            Map<String, Long> moduleEndTimeMap = new HashMap<>();
            for (License one : source) {
                beginTime = Math.min(beginTime, one.getBeginTime());
                endTime = Math.max(endTime, one.getEndTime());
                // A formal license anywhere in the set makes the merged type formal, even when the
                // newest row is a trial.
                if ("S".equals(one.getType())) {
                    merged.setType("S");
                }
                merged.setLicenseVersion(Math.max(merged.getLicenseVersion(), one.getLicenseVersion()));
                if (one.getBusinessModuleList() != null) {
                    modules.addAll(one.getBusinessModuleList());
                }
                if (one.getModuleEndTimeMap() != null) {
                    for (Map.Entry<String, Long> entry : one.getModuleEndTimeMap().entrySet()) {
                        // A module listed in several licenses keeps its latest end time.
                        moduleEndTimeMap.merge(entry.getKey(), entry.getValue(), Math::max);
                    }
                }
                // Counts are summed only over rows in effect. For example, in-effect rows with
                // fwNum 10 and 5 give 15, while an expired row with 20 adds nothing.
                if (one.getAvailability()) {
                    merged.setLicenseFwNum(merged.getLicenseFwNum() + one.getLicenseFwNum());
                    merged.setLicenseRouterNum(merged.getLicenseRouterNum() + one.getLicenseRouterNum());
                    merged.setLicenseHostNum(merged.getLicenseHostNum() + one.getLicenseHostNum());
                    merged.setLicenseADNum(merged.getLicenseADNum() + one.getLicenseADNum());
                    merged.setLicenseGatewayNum(merged.getLicenseGatewayNum() + one.getLicenseGatewayNum());
                    merged.setLicenseGatekeeperNum(merged.getLicenseGatekeeperNum() + one.getLicenseGatekeeperNum());
                }
            }
            // Day counts and menu module ids are recomputed from the merged period and the
            // combined modules, so a module stays active if any license grants it beyond now.
            fillTimes(merged, beginTime, endTime, now);
            fillModules(merged, new ArrayList<>(modules), moduleEndTimeMap, now);
            // Available only when at least one of this machine's licenses is in effect right now.
            merged.setAvailability(!inEffect.isEmpty());
        }

        // mergeTime is stamped after the build, so the TTL counts from the end of this merge.
        this.existActivationCodeList = activationCodes;
        this.license = merged;
        this.mergeTime = System.currentTimeMillis();
    }

    /**
     * 解密授权码并填写全部非持久化字段；解密或解析失败时 decipherSuccess=false，授权不可用
     */
    public void convertLicenseInfo(License license) {
        // Clearing first ensures that no value from an earlier decode or from the incoming object
        // survives an early return; every failure path leaves decipherSuccess and availability
        // false.
        clear(license);
        license.setSystemSN(getSystemSN());

        String encrypt = license.getLicenseInfoEncrypt();
        if (StringUtils.isBlank(encrypt)) {
            license.setDecipherMsg("授权码为空");
            return;
        }
        String info;
        try {
            // Decode exceptions are turned into an empty result, so they get the same failure
            // message as a blank decode.
            info = licenseUtils.decode(encrypt.trim());
        } catch (Exception e) {
            logger.warn("license decode error: " + e.getMessage());
            info = "";
        }
        if (StringUtils.isBlank(info)) {
            license.setDecipherMsg("授权码解密失败");
            return;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(info);
        } catch (Exception e) {
            json = null;
        }
        if (json == null) {
            license.setDecipherMsg("授权码内容格式不正确");
            return;
        }
        String sn = json.getString("sn");
        String activationCode = json.getString("activationCode");
        String type = json.getString("type");
        // The begin date is read at the start of its day and the end date at the end of its day,
        // so the end date counts in full.
        long beginTime = DateTimeUtil.strToLong(StringUtils.defaultString(json.getString("beginTime")) + DateTimeUtil.TIME_000000,
                DateTimeUtil.FORMAT_yyyyMMddHHmmss);
        long endTime = DateTimeUtil.strToLong(StringUtils.defaultString(json.getString("endTime")) + DateTimeUtil.TIME_235959,
                DateTimeUtil.FORMAT_yyyyMMddHHmmss);
        // A negative parse result counts as an unusable date; sn, activationCode and type must all
        // be non-blank.
        if (StringUtils.isAnyBlank(sn, activationCode, type) || beginTime < 0 || endTime < 0) {
            license.setDecipherMsg("授权码内容不完整");
            return;
        }
        try {
            long now = System.currentTimeMillis();
            // From here on, any parse problem, such as a malformed moduleEndTime, is caught below
            // and the object is cleared again.
            license.setLicenseInfo(info);
            license.setSn(sn);
            license.setActivationCode(activationCode);
            license.setType(type);
            fillTimes(license, beginTime, endTime, now);

            List<String> modules = new ArrayList<>();
            String businessModule = json.getString("businessModule");
            if (StringUtils.isNotBlank(businessModule)) {
                // Entries are trimmed and blank ones are dropped, so "a, ,b" gives [a, b];
                // duplicates are kept.
                for (String module : businessModule.split(",")) {
                    if (StringUtils.isNotBlank(module)) {
                        modules.add(module.trim());
                    }
                }
            }
            Map<String, Long> moduleEndTimeMap = new LinkedHashMap<>();
            JSONObject moduleEndTime = json.getJSONObject("moduleEndTime");
            for (String module : modules) {
                // A module without its own end date expires together with the license.
                long moduleEnd = endTime;
                if (moduleEndTime != null && StringUtils.isNotBlank(moduleEndTime.getString(module))) {
                    moduleEnd = DateTimeUtil.strToLong(moduleEndTime.getString(module) + DateTimeUtil.TIME_235959,
                            DateTimeUtil.FORMAT_yyyyMMddHHmmss);
                }
                moduleEndTimeMap.put(module, moduleEnd);
            }
            fillModules(license, modules, moduleEndTimeMap, now);

            // Missing numeric fields read as 0 through fastjson's getIntValue.
            license.setLicenseFwNum(json.getIntValue("fwNum"));
            license.setLicenseRouterNum(json.getIntValue("routerNum"));
            license.setLicenseHostNum(json.getIntValue("hostNum"));
            license.setLicenseADNum(json.getIntValue("adNum"));
            license.setLicenseGatewayNum(json.getIntValue("gatewayNum"));
            license.setLicenseGatekeeperNum(json.getIntValue("gatekeeperNum"));
            license.setLicenseVersion(json.getIntValue("version"));
            license.setEmpowerCustomer(json.getString("customer"));

            // Available only when sn matches this machine and now lies within beginTime and
            // endTime, both ends included.
            license.setAvailability(sn.equals(license.getSystemSN()) && now >= beginTime && now <= endTime);
            license.setDecipherSuccess(true);
            license.setDecipherMsg("解密成功");
        } catch (Exception e) {
            logger.warn("license content error: " + e.getMessage());
            // Resets the partly filled fields and then restores systemSN, which clear removes.
            clear(license);
            license.setSystemSN(getSystemSN());
            license.setDecipherMsg("授权码内容格式不正确");
        }
    }

    private void fillTimes(License license, long beginTime, long endTime, long now) {
        license.setBeginTime(beginTime);
        license.setBeginTimeStr(DateTimeUtil.longToStr(beginTime, DateTimeUtil.FORMAT_STANDARD));
        license.setEndTime(endTime);
        license.setEndTimeStr(DateTimeUtil.longToStr(endTime, DateTimeUtil.FORMAT_STANDARD));
        // useDay counts whole elapsed days, rounded down, while surplusDay rounds up. For example,
        // with 1.5 ONEDAY_TIME units left surplusDay is 2, with exactly one unit left it is 1, and
        // after endTime it is 0.
        license.setUseDay(now > beginTime ? (int) ((now - beginTime) / DateTimeUtil.ONEDAY_TIME) : 0);
        license.setSurplusDay(endTime > now ? (int) ((endTime - now + DateTimeUtil.ONEDAY_TIME - 1) / DateTimeUtil.ONEDAY_TIME) : 0);
    }

    /**
     * 模块名称取自 license.business-module-map，菜单模块号取自 license.menu-module-map（只取未到期的模块）
     */
    private void fillModules(License license, List<String> modules, Map<String, Long> moduleEndTimeMap, long now) {
        Map<String, String> businessModuleMap = licenseConfig.getBusinessModuleMap();
        Map<String, List<Integer>> menuModuleMap = licenseConfig.getMenuModuleMap();
        List<String> names = new ArrayList<>();
        List<Integer> menuModules = new ArrayList<>();
        for (String module : modules) {
            // A module code with no mapped name is shown by its raw code.
            String name = businessModuleMap.get(module);
            names.add(name == null ? module : name);
            Long moduleEnd = moduleEndTimeMap.get(module);
            List<Integer> menuModuleIds = menuModuleMap.get(module);
            // Menu ids come only from modules that have a mapping and have not expired, where a
            // null end time counts as not expired. Each id is added once, in first-seen order.
            if (menuModuleIds != null && (moduleEnd == null || moduleEnd >= now)) {
                for (Integer menuModuleId : menuModuleIds) {
                    if (!menuModules.contains(menuModuleId)) {
                        menuModules.add(menuModuleId);
                    }
                }
            }
        }
        // businessModule and businessModuleList keep the raw codes, while businessModuleStr holds
        // the display names.
        license.setBusinessModule(String.join(",", modules));
        license.setBusinessModuleList(modules);
        license.setBusinessModuleStr(String.join(",", names));
        license.setMenuModuleList(menuModules);
        license.setModuleEndTimeMap(moduleEndTimeMap);
    }

    /**
     * 清空全部非持久化字段（传入的 JSON 可能带有伪造的可用性与数量）
     */
    private void clear(License license) {
        // Also installs empty collections instead of null, so the merge can add to the lists and
        // read the end-time map without null checks.
        license.setLicenseInfo(null);
        license.setDecipherSuccess(false);
        license.setDecipherMsg(null);
        license.setSystemSN(null);
        license.setSn(null);
        license.setActivationCode(null);
        license.setType(null);
        license.setBeginTimeStr(null);
        license.setBeginTime(0);
        license.setEndTimeStr(null);
        license.setEndTime(0);
        license.setBusinessModule(null);
        license.setBusinessModuleList(new ArrayList<>());
        license.setBusinessModuleStr(null);
        license.setMenuModuleList(new ArrayList<>());
        license.setModuleEndTimeMap(new HashMap<>());
        license.setLicenseFwNum(0);
        license.setCurrentFwNum(0);
        license.setCheckFwResult(false);
        license.setLicenseRouterNum(0);
        license.setCurrentRouterNum(0);
        license.setCheckRouterResult(false);
        license.setLicenseHostNum(0);
        license.setCurrentHostNum(0);
        license.setCheckHostResult(false);
        license.setLicenseADNum(0);
        license.setCurrentADNum(0);
        license.setCheckADResult(false);
        license.setLicenseGatewayNum(0);
        license.setCurrentGatewayNum(0);
        license.setCheckGatewayResult(false);
        license.setLicenseGatekeeperNum(0);
        license.setCurrentGatekeeperNum(0);
        license.setCheckGatekeeperResult(false);
        license.setLicenseVersion(0);
        license.setAvailability(false);
        license.setUseDay(0);
        license.setSurplusDay(0);
        license.setEmpowerCustomer(null);
        license.setMsg(null);
    }
}

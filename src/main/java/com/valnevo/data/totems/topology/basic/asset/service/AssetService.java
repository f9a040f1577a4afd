/*
 * Spring service for network asset records: creating and updating assets with name and IP
 * uniqueness checks, paged search, guarded deletion, and CSV template or export text. Creating or
 * updating an asset also resolves type, manufacturer and group names to ids, creating dictionary
 * or group rows when only a name is given. Importing a file takes two calls in order:
 * validateAssetData parses a GBK CSV into a pre-import list and counters kept in static state on
 * AssetFileImportService, then startImport runs assetFileImportThread on a new thread.
 * getImportAssetDataStatus reads that same shared state so a client can poll progress.
 */
package com.valnevo.data.totems.topology.basic.asset.service;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.basic.asset.dao.AssetGroupRepository;
import com.valnevo.data.totems.topology.basic.asset.dao.AssetRepository;
import com.valnevo.data.totems.topology.basic.asset.domain.Asset;
import com.valnevo.data.totems.topology.basic.asset.domain.AssetGroup;
import com.valnevo.data.totems.topology.basic.business.dao.BusinessRelatedAssetRepository;
import com.valnevo.data.totems.topology.basic.business.domain.BusinessRelatedAsset;
import com.valnevo.data.totems.topology.basic.dictionary.dao.DictAssetManufacturerRepository;
import com.valnevo.data.totems.topology.basic.dictionary.dao.DictAssetTypeRepository;
import com.valnevo.data.totems.topology.basic.dictionary.domain.DictAssetManufacturer;
import com.valnevo.data.totems.topology.basic.dictionary.domain.DictAssetType;
import com.valnevo.data.totems.topology.basic.dictionary.service.DictService;
import com.valnevo.data.totems.topology.common.tool.IpAddress;
import com.valnevo.data.totems.topology.common.tool.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
public class AssetService {

    /**
     * Used to log group ids that fail to parse as integers in findByPage and downloadAssetData.
     */
    private static Logger logger = LoggerFactory.getLogger(AssetService.class);

    @Autowired
    private AssetRepository assetRepository;

    @Autowired
    private DictAssetTypeRepository dictAssetTypeRepository;

    @Autowired
    private DictAssetManufacturerRepository dictAssetManufacturerRepository;

    @Autowired
    private AssetFileImportThread assetFileImportThread;

    @Autowired
    private DictService dictService;

    @Autowired
    private AssetGroupRepository assetGroupRepository;
    
    @Autowired
    private BusinessRelatedAssetRepository businessRelatedAssetRepository;

    /**
     * Volatile so that validateAssetData, which is not synchronized, sees the thread stored by the
     * synchronized startImport; isAlive on it blocks a new validation or import while one is still
     * running.
     */
    private volatile Thread importThread;

    /**
     * 新增资产
     *
     * @param asset
     */
    public Asset add(Asset asset) {
        if (asset == null) {
            throw new AppBusinessException("asset not null");
        }
        if (asset.getName() == null || asset.getName().trim().length() == 0) {
            throw new AppBusinessException("资产名称不可为空");
        }

        // The lookup uses the trimmed name, so "srv1 " is rejected when "srv1" exists; any match
        // at all stops creation before anything is written.
        List<Asset> allByName = assetRepository.findAllByName(asset.getName().trim());
        if (allByName != null && allByName.size() > 0) {
            throw new AppBusinessException("资产名称（" + asset.getName() + "）已存在，请修改成其他名称！");
        }

        // Any stored asset with the same IP rejects creation, so the IP check runs before any
        // dictionary or group row is created.
        List<Asset> allByIP = assetRepository.findAllByIpAddress(asset.getIpAddress());
        if (allByIP != null && allByIP.size() > 0) {
            throw new AppBusinessException("资产IP（" + asset.getIpAddress() + "）已存在，请修改成其他IP！");
        }
        // A blank or missing uuid is replaced by a random UUID with its dashes removed, which
        // gives 32 hex characters instead of 36.
        if (asset.getUuid() == null || "".equals(asset.getUuid().trim())) {
            asset.setUuid(UUID.randomUUID().toString().replaceAll("-", ""));
        }
        // An asset given only a type name gets a dictionary entry saved through dictService, and
        // the returned id becomes its typeId; with neither id nor name, creation fails.
        // Manufacturer is handled the same way below.
        if (asset.getTypeId() == null) {
            if (asset.getTypeName() == null) {
                throw new AppBusinessException("asset type not null");
            }
            DictAssetType dictAssetType = dictService.saveDictAssetType(new DictAssetType(asset.getTypeName()));
            asset.setTypeId(dictAssetType.getId());
        }
        if (asset.getManufacturerId() == null) {
            if (asset.getManufacturerName() == null) {
                throw new AppBusinessException("asset manufacturer not null");
            }
            DictAssetManufacturer dictAssetManufacturer = dictService.saveDictAssetManufacturer(new DictAssetManufacturer(asset.getManufacturerName()));
            asset.setManufacturerId(dictAssetManufacturer.getId());
        }
        // 对所属分组转换
        if (asset.getAssetGroupName() == null || "".equals(asset.getAssetGroupName().trim())) {
            asset.setAssetGroupName("默认分组");
        }
        // The first group with a matching name is used, otherwise a new group is saved. assetGroup
        // holds the group id as a string, e.g. id 7 becomes "7", which findByPage and
        // downloadAssetData later parse back with Integer.parseInt.
        List<AssetGroup> assetGroupsByName = assetGroupRepository.getAssetGroupsByName(asset.getAssetGroupName());


        if (assetGroupsByName != null && assetGroupsByName.size() > 0) {
            asset.setAssetGroup(assetGroupsByName.get(0).getId() + "");
        } else {
            AssetGroup assetGroup = new AssetGroup();
            assetGroup.setName(asset.getAssetGroupName());
            AssetGroup save = assetGroupRepository.save(assetGroup);
            asset.setAssetGroup(save.getId() + "");
        }
        return assetRepository.save(asset);
    }


    /**
     * groupType 1 lists assets whose group is null, "" or "-1", and 0 lists those whose group is
     * null or "". Any other value, including null, uses the filtered search, and typeId,
     * manufacturerId and keyword only apply in that case.
     */
    public Page<Asset> findByPage(Pageable pageable, Integer typeId, Integer manufacturerId, String keyword, Integer groupType) {
        Page<Asset> assets = null;
        if (groupType != null && groupType == 1) {
            assets = assetRepository.findAllByAssetGroupIsNullOrAssetGroupIsOrAssetGroupIs(pageable, "", "-1");
        } else if (groupType != null && groupType == 0) {
            assets = assetRepository.findAllByAssetGroupIsNullOrAssetGroupIs(pageable, "");
        } else {
            assets = findAllByCondition(pageable, typeId, manufacturerId, keyword);
        }
        Iterator<Asset> iterator = assets.iterator();
        while (iterator.hasNext()) {
            Asset next = iterator.next();
            if (next.getAssetGroup() != null) {
                AssetGroup one = null;
                // A group value that is not an integer, such as "", makes parseInt throw; the
                // error is logged and that asset keeps no group name instead of failing the whole
                // page.
                try {
                    one = assetGroupRepository.findAssetGroupById(Integer.parseInt(next.getAssetGroup()));
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                if (one != null) {
                    next.setAssetGroupName(one.getName());
                }
            }
        }
        return assets;
    }

    public Page<Asset> findAllByCondition(Pageable pageable, Integer typeId, Integer manufacturerId, String keyword) {
        // Builds an AND of only the filters that were supplied; with none, criteriaBuilder.and
        // over an empty array is an always-true conjunction, so every asset is returned page by
        // page.
        Specification<Asset> querySpecifi = new Specification<Asset>() {

            @Override
            public Predicate toPredicate(Root<Asset> root, CriteriaQuery<?> criteriaQuery,
                                         CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicates = new ArrayList<>();
                if (null != typeId) {
                    predicates.add(criteriaBuilder.equal(root.get("typeId"), typeId));
                }
                if (null != manufacturerId) {
                    predicates.add(criteriaBuilder.equal(root.get("manufacturerId"), manufacturerId));
                }
                if (keyword != null && keyword.length() > 0) {
                    predicates.add(criteriaBuilder.or(
                            criteriaBuilder.like(root.get("name"), "%" + keyword + "%"),
                            criteriaBuilder.like(root.get("ipAddress"), "%" + keyword + "%")));
                }
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }
        };
        return this.assetRepository.findAll(querySpecifi, pageable);
    }


    /**
     * 查询所有资产
     *
     * @return
     */
    public List<Asset> findAll() {
        return assetRepository.findAll();
    }

    /**
     * 根据id查询单个资产
     *
     * @param id
     * @return
     */
    public Asset findOne(String id) {

        // The id here is the asset's uuid, not a numeric key.
        return assetRepository.findByUuid(id);
    }


    /**
     * 批量删除资产
     *
     * @param ids
     */
    @Transactional
    public void deletes(String[] ids) {
        // A null array is a no-op and null entries are skipped.
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            if (id != null) {
            	
            	// Any business reference to an asset throws an unchecked AppBusinessException. The
            	// method is @Transactional, so deletions already made for earlier ids in the same
            	// array are rolled back too.
            	List<BusinessRelatedAsset> byAssetUuids = businessRelatedAssetRepository.findByAssetUuid(id);
            	if(byAssetUuids != null && byAssetUuids.size()>0){
                    throw new AppBusinessException("资产"+ byAssetUuids.get(0).getAsset().getName() +"已被业务引用，请先解除引用后再删除。");

                } else {
                // An unknown uuid is ignored, so deleting an already-removed asset does not fail.
                Asset assetByUuid = assetRepository.findAssetByUuid(id);
                if (assetByUuid != null) assetRepository.delete(assetByUuid)
					;            }
	        }
        }

    }

    public Asset update(Asset asset) {
        if (asset == null) {
            throw new AppBusinessException("asset不能为null");
        }
        // The IP conflict check looks at other assets by uuid, so an asset keeping its own IP
        // passes, while another asset with that IP rejects the update.
        List<Asset> allByIP = assetRepository.findAllByIpAddress(asset.getIpAddress());
        for (Asset ipAsset : allByIP) {
            if (ipAsset.getIpAddress() != null && !ipAsset.getUuid().equals(asset.getUuid())) {
                throw new AppBusinessException("资产IP（" + asset.getIpAddress() + "）已存在，请修改成其他IP！");
            }
        }
        if (asset.getUuid() == null || "".equals(asset.getUuid().trim())) {
            throw new AppBusinessException("uuid不能为空");
        }
        if (asset.getName() == null || "".equals(asset.getName().trim())) {
            throw new AppBusinessException("name不能为空");
        }
        // Like add, a missing typeId or manufacturerId is resolved by saving a dictionary entry
        // from the supplied name; with neither, the update fails.
        if (asset.getTypeId() == null) {
            if (asset.getTypeName() == null) {
                throw new AppBusinessException("type不能为空");
            }
            DictAssetType dictAssetType = dictService.saveDictAssetType(new DictAssetType(asset.getTypeName()));
            asset.setTypeId(dictAssetType.getId());
        }
        if (asset.getManufacturerId() == null) {
            if (asset.getManufacturerName() == null) {
                throw new AppBusinessException("manufacturer不能为空");
            }
            DictAssetManufacturer dictAssetManufacturer = dictService.saveDictAssetManufacturer(new DictAssetManufacturer(asset.getManufacturerName()));
            asset.setManufacturerId(dictAssetManufacturer.getId());
        }
        // The stored creation time is copied over the incoming one, so an update cannot change
        // createdTime. When no stored asset has this uuid, the incoming value is kept.
        Asset tmp = assetRepository.findAssetByUuid(asset.getUuid());
        if (tmp != null) {
            asset.setCreatedTime(tmp.getCreatedTime());
        }
        // The name must be unique among other assets; a match on the asset's own uuid is allowed,
        // so saving without renaming passes.
        List<Asset> firstByName = assetRepository.findAllAssetByName(asset.getName());
        if (firstByName != null && firstByName.size() > 0) {
            for (Asset assetItem : firstByName) {
                if (assetItem.getName() != null && assetItem.getName().equals(asset.getName()) && !assetItem.getUuid().equals(asset.getUuid())) {
                    throw new AppBusinessException("资产名称已存在");
                }
            }
        }
        return assetRepository.save(asset);
    }

    /**
     * 下载导入模板或资产数据
     *
     * @param downloadAll 是否下载全部资产数据，true：下载所有数据，false：下载模板
     * @return
     */
    public String downloadAssetData(boolean downloadAll) {

        // The header has 11 columns, and an asterisk marks a required column. The template branch
        // returns the header plus one sample row in the same column order that validateAssetData
        // expects.
        String header = "资产名称*,资产IP*,资产厂商*,资产类型*,资产分组,资产描述,完整性等级,可用性等级,保密性等级,重要性等级,业务类型\r\n"; //* 号为必填项

        //使用模板
        if (downloadAll == false) {
            StringBuffer body = new StringBuffer();
            body.append("默认资产,192.168.8.8,不指定,不指定,默认分组,,1,1,1,1,生产业务\r\n");
            return header + body.toString();
        }

        //数据下载
        StringBuffer body = new StringBuffer();
        // Exported rows are ordered newest first by createdTime.
        Sort sort = Sort.by(Sort.Direction.DESC, "createdTime");
        List<Asset> list = assetRepository.findAll(sort);
        for (Asset asset : list) {

            //插入资产分组名
            if (asset.getAssetGroup() != null) {
                AssetGroup one = null;
                try {
                    one = assetGroupRepository.findAssetGroupById(Integer.parseInt(asset.getAssetGroup()));
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                if (one != null) {
                    asset.setAssetGroupName(one.getName());
                }
            } else {
                asset.setAssetGroupName("");
            }

            String ipMask = asset.getIpMask();
            if (ipMask == null) {
                ipMask = "";
            }
            // Missing manufacturer or type relations export as empty columns rather than failing
            // the row.
            String ManufacturerName = "";
            if (asset.getDictAssetManufacturer() != null) {
                ManufacturerName = asset.getDictAssetManufacturer().getName();
            }
            String typeName = "";
            if (asset.getDictAssetType() != null) {
                typeName = asset.getDictAssetType().getName();
            }
            // Each row lists the same 11 fields as the header, joined by commas without quoting.
            // The exported text only lines up with the header, and can only be re-imported, when
            // no value contains a comma.
            body.append(asset.getName() + "," + asset.getIpAddress() + "," + ManufacturerName + "," + typeName + "," + (asset.getAssetGroupName() == null ? "" : asset.getAssetGroupName()) + "," + (asset.getAssetDesc() == null ? "" : asset.getAssetDesc()) + "," + asset.getIntegrityLevel() + "," + asset.getUsabilityLevel() + "," + asset.getSecurityLevel() + "," + asset.getImportanceLevel() + "," + asset.getBusinessType() + "\r\n");
        }
        return header + body.toString();
    }

    /**
     * 校验导入的数据是否合法
     *
     * @param file 资产文件
     */
    public Map<String, Object> validateAssetData(MultipartFile file) {

        // A running import thread blocks validation. init resets the shared import state before
        // this run's file, start date and working flag are stored.
        if (file == null) {
            throw new AppBusinessException("file not null");
        }
        if (importThread != null && importThread.isAlive()) {
            throw new AppBusinessException("数据正在导入中，请稍后执行");
        }
        AssetFileImportService.init();
        AssetFileImportService.setWorking(true);
        AssetFileImportService.setFile(file);
        AssetFileImportService.setFileImportDate(new Date());

        BufferedReader br = null;
        long total = 0;
        long repeat = 0;
        long error = 0;
        String errorDesc = "";
        long preImport = 0;
        try {
            // The bytes are decoded as GBK, so a file saved as UTF-8 would have its non-ASCII
            // names misread rather than rejected.
            br = new BufferedReader(new InputStreamReader(file.getInputStream(), "GBK"));
            String line = null;
            long lineNumber = 0;
            // Type and manufacturer names are loaded into maps once per file, so each row resolves
            // them without a query. The new-name sets collect distinct unknown names across all
            // rows for the summary counts.
            Map<String, Integer> assetTpyeMap = new HashMap<>();
            List<DictAssetType> dictAssetTypes = dictAssetTypeRepository.findAll();
            for (DictAssetType dictAssetType : dictAssetTypes) {
                assetTpyeMap.put(dictAssetType.getName(), dictAssetType.getId());
            }
            Map<String, Integer> assetManufacturerMap = new HashMap<>();
            List<DictAssetManufacturer> dictAssetManufacturers = dictAssetManufacturerRepository.findAll();
            for (DictAssetManufacturer dictAssetManufacturer : dictAssetManufacturers) {
                assetManufacturerMap.put(dictAssetManufacturer.getName(), dictAssetManufacturer.getId());
            }
            Set<String> assetUuidSet = new HashSet<>();
            Set<String> assetNameSet = new HashSet<>();
            Set<String> newAssetTypeSet = new HashSet<>();
            Set<String> newAssetManufacturerSet = new HashSet<>();
            // lineNumber counts every physical line, so the header is skipped and blank lines
            // still advance it without adding to total. After the increment, the second physical
            // line has lineNumber 2 and is reported to parseAssetByStr as row 1.
            while ((line = br.readLine()) != null) {
                if (lineNumber++ == 0) {
                    continue;
                }
                if ("".equals(line.trim())) {
                    continue;
                }
                total++;
                System.out.println(line);
                Asset tempAsset = null;
                try {
                    // The ",end" suffix is needed because String.split drops trailing empty
                    // strings. A row whose last columns are empty would otherwise split short of
                    // the 12 parts parseAssetByStr requires. For example, the 11-field template
                    // row becomes 12 parts.
                    tempAsset = this.parseAssetByStr(line + ",end", lineNumber - 1, assetTpyeMap, newAssetTypeSet, assetManufacturerMap, newAssetManufacturerSet);
                } catch (AppBusinessException e) {
                    error++;
                    errorDesc += e.getMessage() + ",";
                    continue;
                }
                // A row counts as a repeat when its uuid was already seen in this file or in the
                // database, or when an earlier row in the file had the same name. Because of the
                // ||, the name set only gets a row's name when its uuid was not a repeat.
                if (assetIsRepeat(tempAsset, assetUuidSet) || !assetNameSet.add(tempAsset.getName())) {
                    repeat++;
                    continue;
                }
                // Only accepted rows are stamped with a creation time and added to the shared
                // pre-import list that startImport checks before launching the thread.
                preImport++;
                tempAsset.setCreatedTime(new Date());
                AssetFileImportService.getPreImportList().add(tempAsset);
            }

            // Drops the separator left after the last error message.
            if (errorDesc.endsWith(",")) {
                errorDesc = errorDesc.substring(0, errorDesc.length() - 1);
            }
            AssetFileImportService.setTotal(total);
            AssetFileImportService.setRepeat(repeat);
            AssetFileImportService.setError(error);
            AssetFileImportService.setErrorDesc(errorDesc);
            AssetFileImportService.setPreImport(preImport);
            AssetFileImportService.setNewAssetType(newAssetTypeSet.size());
            AssetFileImportService.setNewAssetManufacturer(newAssetManufacturerSet.size());
        } catch (IOException e) {
            AssetFileImportService.setFileError(true);
        } finally {
            // Clearing working in finally matters because startImport refuses to run while it is
            // set, so a failed read would otherwise block imports until the next validation.
            AssetFileImportService.setWorking(false);
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Map<String, Object> result = new HashMap<String, Object>();

        if (AssetFileImportService.isFileError()) {
            result.put("fileError", "file format is error");
            return result;
        }
        // The summary reads back the values just stored in the shared state; the new type and
        // manufacturer counts are stored there but not returned here.
        result.put("fileName", AssetFileImportService.getFile().getOriginalFilename());
        result.put("fileSize", AssetFileImportService.getFile().getSize());
        result.put("total", AssetFileImportService.getTotal());
        result.put("preImport", AssetFileImportService.getPreImport());
        result.put("repeat", AssetFileImportService.getRepeat());
        result.put("error", AssetFileImportService.getError());
        result.put("errorDesc", AssetFileImportService.getErrorDesc());

        return result;
    }

    /**
     * Checks one pre-split row column by column and throws AppBusinessException prefixed with the
     * row index at the first bad field. It returns an unsaved Asset carrying either dictionary ids
     * or, for unknown names, just the names.
     */
    public Asset parseAssetByStr(String str, long index, Map<String, Integer> assetTpyeMap, Set<String> newAssetTypeSet, Map<String, Integer> assetManufacturerMap, Set<String> newAssetManufacturerSet) throws AppBusinessException {
        if (str == null || "".equals(str.trim())) {
            throw new AppBusinessException(index + "行是空的");
        }
        String[] ss = str.split(",");
        if (ss.length < 12) {
            throw new AppBusinessException(index + "缺失字段");
        }
        Asset asset = new Asset();
        String temp = null;
        //导入文件没有资产ID列，直接生成UUID
        if (temp == null || "".equals(temp.trim())) {
            temp = UUID.randomUUID().toString().replaceAll("-", "");
        } else if (temp.trim().length() > 32) {
            throw new AppBusinessException(index + "资产编号过长");
        }
        asset.setUuid(temp.trim());
        temp = ss[0];
        if (temp == null || "".equals(temp.trim())) {
            throw new AppBusinessException(index + "资产名称不能为空");
        }
        if (temp.trim().length() > 100) {
            throw new AppBusinessException(index + "资产名称过长");
        }
        asset.setName(temp.trim());

        // Names already in the database are rejected here; duplicate names inside the same file
        // are caught by the caller's name set instead.
        List<Asset> allByName = assetRepository.findAllByName(asset.getName());
        if (allByName != null && allByName.size() > 0) {
            throw new AppBusinessException(index + "资产名称已存在，请修改成其他名称！");
        }

        temp = ss[1];
        if (temp == null || "".equals(temp.trim())) {
            throw new AppBusinessException(index + "资产IP不能为空");
        } else if (temp != null && temp.trim().length() > 100) {
            throw new AppBusinessException(index + "资产IP过长");
        }
        if (!IpAddress.isIP(temp)) {
            throw new AppBusinessException(index + "资产IP格式错误");
        }
        asset.setIpAddress(temp.trim());

        // An IP already in the database rejects the row; IPs repeated within the file are not
        // compared here.
        List<Asset> allByIpAddress = assetRepository.findAllByIpAddress(asset.getIpAddress());
        if (allByIpAddress != null && allByIpAddress.size() > 0) {
            throw new AppBusinessException(index + "资产IP已存在，请重新检查！");
        }

        temp = ss[2];
        if (temp == null || "".equals(temp.trim())) {
            throw new AppBusinessException(index + "生产厂商不能为空");
        }
        // An unknown manufacturer name is added to the new-name set and kept as a name with no id;
        // a known one is stored as its dictionary id. Type is handled the same way below.
        if (assetManufacturerMap.get(temp.trim()) == null) {
            newAssetManufacturerSet.add(temp.trim());
            asset.setManufacturerName(temp.trim());
        } else {
            asset.setManufacturerId(assetManufacturerMap.get(temp.trim()));
        }
        temp = ss[3];
        if (temp == null || "".equals(temp.trim())) {
            throw new AppBusinessException(index + "资产类型不能为空");
        }
        if (assetTpyeMap.get(temp.trim()) == null) {
            newAssetTypeSet.add(temp.trim());
            asset.setTypeName(temp.trim());
        } else {
            asset.setTypeId(assetTpyeMap.get(temp.trim()));
        }
        // Group name and description may be empty but are limited to 32 characters after trimming.
        temp = ss[4];
        if (null != temp && temp.trim().length() > 32) {
            throw new AppBusinessException(index + "资产分组名过长");
        } else {
            asset.setAssetGroupName(temp.trim());
        }
        temp = ss[5];
        if (null != temp && temp.trim().length() > 32) {
            throw new AppBusinessException(index + "资产描述过长");
        } else {
            asset.setAssetDesc(temp.trim());
        }
        // Each level column is parsed only when StringUtils.isNumeric accepts it; otherwise that
        // level is left unset rather than failing the row.
        temp = ss[6];
        if (null != temp && StringUtils.isNumeric(temp)) {
            asset.setIntegrityLevel(Integer.parseInt(temp));
        }
        temp = ss[7];
        if (null != temp && StringUtils.isNumeric(temp)) {
            asset.setUsabilityLevel(Integer.parseInt(temp));
        }
        temp = ss[8];
        if (null != temp && StringUtils.isNumeric(temp)) {
            asset.setSecurityLevel(Integer.parseInt(temp));
        }
        temp = ss[9];
        if (null != temp && StringUtils.isNumeric(temp)) {
            asset.setImportanceLevel(Integer.parseInt(temp));
        }
        temp = ss[10];
        if (null != temp && StringUtils.isNumeric(temp)) {
            asset.setBusinessType(Integer.parseInt(temp));
        }

        return asset;
    }

    /**
     * A null asset or uuid counts as a repeat. Otherwise the uuid is recorded in the per-file set
     * before the database count is checked, so a later row with the same uuid is a repeat even
     * when the database has none.
     */
    public boolean assetIsRepeat(Asset asset, Set<String> assetUuidSet) {
        if (asset == null || asset.getUuid() == null) {
            return true;
        }
        if (assetUuidSet.contains(asset.getUuid())) {
            return true;
        }
        assetUuidSet.add(asset.getUuid());

        return assetRepository.countByUuid(asset.getUuid()) == 0 ? false : true;
    }


    /**
     * 开启数据导入
     */
    public synchronized void startImport() {
        // Synchronized so two concurrent calls cannot both pass these checks and start two
        // threads. Import is refused while validation is working or a thread is alive, when the
        // finished flag is set, or when validation accepted no rows.
        if (AssetFileImportService.isWorking() || (importThread != null && importThread.isAlive())) {
            throw new AppBusinessException("数据正在导入中，请稍后执行");
        }
        if (AssetFileImportService.isFinished()) {
            throw new AppBusinessException("没有找到导入文件");
        }
        if (AssetFileImportService.getPreImport() == 0) {
            throw new AppBusinessException("没有可以导入的数据");
        }

        Thread thread = new Thread(assetFileImportThread);
        // The reference is stored before start so validateAssetData and later calls see the thread
        // as alive at once.
        importThread = thread;
        thread.start();
    }


    /**
     * 获取导入资产数据状态
     *
     * @return
     */
    public Map<String, Object> getImportAssetDataStatus() {

        Map<String, Object> result = new HashMap<>();
        // When the first poll after completion reports finished, it sets userGetResult. Later
        // polls while nothing is working return only working=false, so a finished result is
        // delivered in full once.
        if (AssetFileImportService.isWorking() == false && AssetFileImportService.isUserGetResult()) {
            result.put("working", "false");
            return result;
        }

        result.put("fileName", AssetFileImportService.getFile().getOriginalFilename());
        result.put("fileSize", AssetFileImportService.getFile().getSize());
        result.put("finished", AssetFileImportService.isFinished());
        if (AssetFileImportService.isFinished()) {
            AssetFileImportService.setUserGetResult(true);
        }
        result.put("preImport", AssetFileImportService.getPreImport());
        result.put("imported", AssetFileImportService.getImported());
        result.put("importingErrorDesc", AssetFileImportService.getImportingErrorDesc());
        if (AssetFileImportService.getImportDate() != null) {
            result.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(AssetFileImportService.getImportDate()));
            // Duration is in whole seconds since the import start, e.g. 125400 ms elapsed gives
            // 125.
            result.put("duration", (System.currentTimeMillis() - AssetFileImportService.getImportDate().getTime()) / 1000);
        }

        return result;
    }


    /**
     * The first asset with the old name supplies the uuid, so update identifies that record by
     * uuid and checks the incoming name for uniqueness against all other assets.
     */
    public void updateName(String oldname, Asset asset) {
        Asset firstByName = assetRepository.findFirstByName(oldname);
        if(firstByName == null) {
            throw new AppBusinessException("对不起找不到要修改的资产");
        }
        asset.setUuid(firstByName.getUuid());
        update(asset);
    }
}

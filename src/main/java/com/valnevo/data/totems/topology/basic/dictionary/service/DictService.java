/*
 * Manages two lookup dictionaries, asset types and asset manufacturers, with a matching set of
 * add, get-or-create, page, list, get, delete and update operations for each. New records get the
 * highest stored id plus one instead of a generated key. Deletes are refused while assets still
 * reference the entry, which is checked through the asset repository. findTreeByDictAssetType
 * joins all three repositories into a type-to-manufacturer tree with asset counts at each level.
 */
package com.valnevo.data.totems.topology.basic.dictionary.service;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.basic.asset.dao.AssetRepository;
import com.valnevo.data.totems.topology.basic.dictionary.dao.DictAssetManufacturerRepository;
import com.valnevo.data.totems.topology.basic.dictionary.dao.DictAssetTypeRepository;
import com.valnevo.data.totems.topology.basic.dictionary.domain.DictAssetManufacturer;
import com.valnevo.data.totems.topology.basic.dictionary.domain.DictAssetType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 *  数据字典服务类
 */
@Service
public class DictService {

    @Autowired
    private DictAssetManufacturerRepository dictAssetManufacturerRepository;

    @Autowired
    private DictAssetTypeRepository dictAssetTypeRepository;

    /**
     * Used only for asset counts, both before deletes and when building the tree.
     */
    @Autowired
    private AssetRepository assetRepository;

    /**
     * Rejects a null entity, a null name or a name already stored, then assigns the next id and
     * saves. Being synchronized makes callers of this service instance take turns, so two adds
     * cannot read the same highest id.
     */
    public synchronized DictAssetType addDictAssetType(DictAssetType dictAssetType) {
        if (dictAssetType == null) {
            throw new AppBusinessException("dictAssetType not null"); //字典类型不能为空
        }
        if (dictAssetType.getName() == null) {
            throw new AppBusinessException("name not null"); //名称不能为空
        }
        //判断 名称 是否已经存在
        DictAssetType tmpDictAssetType = dictAssetTypeRepository.findByName(dictAssetType.getName());
        if (tmpDictAssetType != null && tmpDictAssetType.getId() != null) {
            throw new AppBusinessException("name is exist"); //名称已经存在
        }
        //查询最大值ID+1,当前ID
        dictAssetType.setId(1);
        DictAssetType lastDictAssetType = dictAssetTypeRepository.findTop1ByOrderByIdDesc();
        if (lastDictAssetType != null && lastDictAssetType.getId() != null) {
            dictAssetType.setId(lastDictAssetType.getId() + 1);
        }
        return dictAssetTypeRepository.save(dictAssetType);
    }

    /**
     * Get-or-create: unlike addDictAssetType, a name already stored is not an error. The stored
     * record is returned, and the argument is neither changed nor saved.
     */
    public synchronized DictAssetType saveDictAssetType(DictAssetType dictAssetType) {
    	if (dictAssetType == null) {
    		throw new AppBusinessException("dictAssetType not null"); //字典类型不能为空
    	}
    	if (dictAssetType.getName() == null) {
    		throw new AppBusinessException("name not null"); //名称不能为空
    	}
    	// 根据名称查询，如果存在直接返回
    	DictAssetType tmpDictAssetType = dictAssetTypeRepository.findByName(dictAssetType.getName());
    	if (tmpDictAssetType != null && tmpDictAssetType.getId() != null) {
			return tmpDictAssetType;
    	}
    	//查询最大值ID+1,当前ID
    	dictAssetType.setId(1);
    	DictAssetType lastDictAssetType = dictAssetTypeRepository.findTop1ByOrderByIdDesc();
    	if (lastDictAssetType != null && lastDictAssetType.getId() != null) {
    		dictAssetType.setId(lastDictAssetType.getId() + 1);
    	}
    	return dictAssetTypeRepository.save(dictAssetType);
    }


    public Page<DictAssetType> findDictAssetTypeByPage(Pageable pageable) {
        return dictAssetTypeRepository.findAll(pageable);
    }

    public List<DictAssetType> findAllDictAssetType() {
        return dictAssetTypeRepository.findAll();
    }

    /**
     * Returns whatever the derived query yields, so an unknown id gives null rather than an
     * exception.
     */
    public DictAssetType findOneDictAssetType(Integer id) {
        if (id == null) {
            throw new AppBusinessException("id not null");
        }
        return dictAssetTypeRepository.findById(id);
    }

    public void deleteDictAssetType(Integer id) {
        if (id == null) {
            throw new AppBusinessException("delete id not null");
        }
        // countByTypeId takes the id as a string, so the integer is turned into its text form (5
        // becomes "5") before counting.
        long count = assetRepository.countByTypeId(id + "");
        if (count != 0) {
            throw  new AppBusinessException("有"+count+"个关联的资产，不能删除此类型");
        }
        dictAssetTypeRepository.deleteById(id);
    }

    /**
     * Requires an id that already exists; without this check save could insert a new row. The
     * argument is then saved as passed, not combined with the record just read.
     */
    public DictAssetType updateDictAssetType(DictAssetType dictAssetType) {
        if (dictAssetType == null || dictAssetType.getId() == null) {
            throw new AppBusinessException("dictAssetType not null");
        }
        DictAssetType tmpDictAssetType = dictAssetTypeRepository.findById(dictAssetType.getId());
        if (tmpDictAssetType == null || tmpDictAssetType.getId() == null) {
            throw new AppBusinessException("id not exist");
        }
        return dictAssetTypeRepository.save(dictAssetType);
    }

    /**
     * Same rules as addDictAssetType applied to manufacturers: a duplicate name throws, and ids
     * continue from the highest stored one under the same service lock.
     */
    public synchronized DictAssetManufacturer addDictAssetManufacturer(DictAssetManufacturer dictAssetManufacturer) {
        if (dictAssetManufacturer == null) {
            throw new AppBusinessException("dictAssetManufacturer not null"); //字典厂商不能为空
        }
        if (dictAssetManufacturer.getName() == null) {
            throw new AppBusinessException("name not null"); //名称不能为空
        }
        //判断 名称 是否已经存在
        DictAssetManufacturer tmpDictAssetManufacturer = dictAssetManufacturerRepository.findByName(dictAssetManufacturer.getName());
        if (tmpDictAssetManufacturer != null && tmpDictAssetManufacturer.getId() != null) {
            throw new AppBusinessException("name is exist"); //名称已经存在
        }
        //查询最大值ID+1,当前ID
        dictAssetManufacturer.setId(1);
        DictAssetManufacturer lastDictAssetManufacturer = dictAssetManufacturerRepository.findTop1ByOrderByIdDesc();
        if (lastDictAssetManufacturer != null && lastDictAssetManufacturer.getId() != null) {
            dictAssetManufacturer.setId(lastDictAssetManufacturer.getId() + 1);
        }
        return dictAssetManufacturerRepository.save(dictAssetManufacturer);
    }

    /**
     * Get-or-create for manufacturers: a name already stored returns that record unchanged.
     */
    public synchronized DictAssetManufacturer saveDictAssetManufacturer(DictAssetManufacturer dictAssetManufacturer) {
    	if (dictAssetManufacturer == null) {
    		throw new AppBusinessException("dictAssetManufacturer not null"); //字典厂商不能为空
    	}
    	if (dictAssetManufacturer.getName() == null) {
    		throw new AppBusinessException("name not null"); //名称不能为空
    	}
    	// 根据名称查询，如果存在直接返回
    	DictAssetManufacturer tmpDictAssetManufacturer = dictAssetManufacturerRepository.findByName(dictAssetManufacturer.getName());
    	if (tmpDictAssetManufacturer != null && tmpDictAssetManufacturer.getId() != null) {
			return tmpDictAssetManufacturer;
    	}
    	//查询最大值ID+1,当前ID
    	dictAssetManufacturer.setId(1);
    	DictAssetManufacturer lastDictAssetManufacturer = dictAssetManufacturerRepository.findTop1ByOrderByIdDesc();
    	if (lastDictAssetManufacturer != null && lastDictAssetManufacturer.getId() != null) {
    		dictAssetManufacturer.setId(lastDictAssetManufacturer.getId() + 1);
    	}
    	return dictAssetManufacturerRepository.save(dictAssetManufacturer);
    }


    public Page<DictAssetManufacturer> findDictAssetManufacturerByPage(Pageable pageable) {
        return dictAssetManufacturerRepository.findAll(pageable);
    }

    public List<DictAssetManufacturer> findAllDictAssetManufacturer() {
        return dictAssetManufacturerRepository.findAll();
    }

    public DictAssetManufacturer findOneDictAssetManufacturer(Integer id) {
        if (id == null) {
            throw new AppBusinessException("id not null");
        }
        return dictAssetManufacturerRepository.findById(id);
    }

    public void deleteDictAssetManufacturer(Integer id) {
        if (id == null) {
            throw new AppBusinessException("delete id not null");
        }
        // Any asset that refers to this manufacturer id, passed as a string, blocks the delete.
        long count = assetRepository.countByManufacturerId(id + "");
        if (count != 0) {
            throw  new AppBusinessException("有"+count+"个关联的资产，不能删除此生产厂商");
        }
        dictAssetManufacturerRepository.deleteById(id);
    }

    /**
     * Only updates an id already present; the argument is saved as passed.
     */
    public DictAssetManufacturer updateDictAssetManufacturer(DictAssetManufacturer dictAssetManufacturer) {
        if (dictAssetManufacturer == null || dictAssetManufacturer.getId() == null) {
            throw new AppBusinessException("dictAssetManufacturer not null");
        }
        DictAssetManufacturer tmpDictAssetManufacturer = dictAssetManufacturerRepository.findById(dictAssetManufacturer.getId());
        if (tmpDictAssetManufacturer == null || tmpDictAssetManufacturer.getId() == null) {
            throw new AppBusinessException("id not exist");
        }
        return dictAssetManufacturerRepository.save(dictAssetManufacturer);
    }

    /**
     * Root holds every type in id order, each type holds copies of the manufacturers its assets
     * use, and counts roll up as sums. For example, rows [1,3,4], [1,5,2] and [2,3,6] give type 1
     * the children manufacturer 3 (4) and manufacturer 5 (2) with count 6, type 2 the child
     * manufacturer 3 (6) with count 6, and a root count of 12.
     */
    public Map<String, Object> findTreeByDictAssetType() {
        List<DictAssetType> typeList = dictAssetTypeRepository.findAllByOrderById();
        // Keyed by id so each count row finds its manufacturer without a search.
        Map<Integer, DictAssetManufacturer> manufacturerMap = new HashMap<>();
        List<DictAssetManufacturer> manufacturerList = dictAssetManufacturerRepository.findAll();
        for (DictAssetManufacturer dictAssetManufacturer : manufacturerList) {
            manufacturerMap.put(dictAssetManufacturer.getId(), dictAssetManufacturer);
        }

        Integer sum = 0;
        // 每行为 [类型ID, 厂商ID, 资产数量]
        List<Object[]> countObjectList = assetRepository.findByAssetDictTree();
        for (DictAssetType dictAssetType : typeList) {
            Integer typeCount = 0;
            // Each type scans the full row list, so the cost grows with types times rows.
            for (Object[] countObject : countObjectList) {
                int typeId = 0;
                int manufacturerId = 0;
                int count = 0;
                // The row values are untyped objects, so they are parsed from their string form. A
                // row that fails to parse is skipped and adds nothing to any count.
                try {
                    typeId = Integer.parseInt(countObject[0].toString());
                    manufacturerId = Integer.parseInt(countObject[1].toString());
                    count = Integer.parseInt(countObject[2].toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    continue;
                }
                if (typeId != dictAssetType.getId()) {
                    continue;
                }
                DictAssetManufacturer dictAssetManufacturer = manufacturerMap.get(manufacturerId);
                // Rows naming a manufacturer missing from the dictionary are dropped, and their
                // assets are left out of the type and root totals.
                if (dictAssetManufacturer == null) {
                    continue;
                }
                // A fresh copy holding only id and name, so a manufacturer that appears under
                // several types carries its own count in each instead of sharing one object.
                dictAssetManufacturer = new DictAssetManufacturer(dictAssetManufacturer.getId(), dictAssetManufacturer.getName());
                dictAssetManufacturer.setCount(count);
                dictAssetType.getChildren().add(dictAssetManufacturer);

                typeCount += count;
            }
            // A type with no matching rows still appears, with count 0 and no added children.
            dictAssetType.setCount(typeCount);
            sum += typeCount;
        }


        // A plain map rather than an entity, so the root can hold the type list as children next
        // to the grand total.
        Map<String, Object> root = new HashMap<>();
        root.put("id", "");
        root.put("name", "ROOT");
        root.put("children", typeList);
        root.put("count", sum);
        return root;
    }

}

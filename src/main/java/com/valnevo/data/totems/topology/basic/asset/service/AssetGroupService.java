/*
 * Manages asset groups and the assets that belong to them. The group repository stores group rows,
 * and the asset repository rewrites each asset's group field. Membership is kept on the asset as
 * the group id in string form, with "-1" as the default group for assets that are removed from a
 * group or whose group is deleted. saveAssetGroup and update both save the group first, then apply
 * assetIds, then apply removeAssetIds. Only deleteAssetGroup is annotated @Transactional.
 */
package com.valnevo.data.totems.topology.basic.asset.service;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.basic.asset.dao.AssetGroupRepository;
import com.valnevo.data.totems.topology.basic.asset.dao.AssetRepository;
import com.valnevo.data.totems.topology.basic.asset.domain.Asset;
import com.valnevo.data.totems.topology.basic.asset.domain.AssetGroup;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AssetGroupService {


    @Autowired
    private AssetGroupRepository assetGroupRepository;

    @Autowired
    private AssetRepository assetRepository;

    /**
     * 保存分组，关联资产
     * @param assetGroup
     * @return
     */
    public AssetGroup saveAssetGroup(AssetGroup assetGroup) {
        // If any stored group has the same name, the call fails before anything is written.
        List<AssetGroup> assetGroupsByName = assetGroupRepository.getAssetGroupsByName(assetGroup.getName());
        if (assetGroupsByName != null && assetGroupsByName.size() > 0) {
            throw new AppBusinessException("分组名已存在");
        }
        // Without a surrounding transaction, each repository save commits on its own. A failure
        // part way through therefore leaves the group and the earlier asset changes stored.
        AssetGroup group = assetGroupRepository.save(assetGroup);
        String[] assetIds = assetGroup.getAssetIds();
        if(assetIds != null) {
            for (String id : assetIds) {
                Asset one = assetRepository.findByUuid(id);
                if(one != null) {
                    one.setAssetGroup(group.getId()+"");
                    assetRepository.save(one);
                }
            }
        }

        // This loop runs after the assignment loop. For group 7 and an asset listed in both
        // arrays, the first loop sets "7"; this loop then sees that "7" is not "-1" and resets it
        // to "-1".
        String[] removeAssetIds = assetGroup.getRemoveAssetIds();
        if(removeAssetIds != null) {
            for (String id : removeAssetIds) {
                Asset one = assetRepository.findByUuid(id);
                // Moves the asset to the default group "-1". Assets already in "-1" are skipped
                // unless the group being saved itself has id -1.
                if(one != null && ("-1".equals(assetGroup.getId() + "") || !"-1".equals(one.getAssetGroup()))) {
                    one.setAssetGroup("-1");
                    assetRepository.save(one);
                }
            }
        }
        return group;
    }

    /**
     * 删除资产组(如果组关联资产, 则将资产重置为默认分组)
     * @param ids
     */
    @Transactional
    public void deleteAssetGroup(String[] ids) {
        // A null array does nothing, and null entries and ids with no stored group are skipped. A
        // non-numeric id makes parseInt throw NumberFormatException, which rolls back the whole
        // call.
        if (ids == null) {
            return;
        }
        for (String id: ids) {
            if(id != null){

                AssetGroup one = assetGroupRepository.findAssetGroupById(Integer.parseInt(id));
                if (one == null) {
                    continue;
                }

                // Each asset of the group is moved to "-1" before the group row is deleted, so no
                // asset is left pointing at a removed id.
                if(one.getAssets().size() != 0) {
                    for (Asset a:one.getAssets()) {
                        a.setAssetGroup("-1");
                        assetRepository.save(a);
                    }

                }
                assetGroupRepository.delete(one);
            }
        }
    }

    /**
     * Saves and flushes the given entity as a whole and, unlike update, leaves every asset's group
     * field unchanged.
     */
    public AssetGroup updateAssetGroup(AssetGroup assetGroup) {

       return assetGroupRepository.saveAndFlush(assetGroup);
    }

    public Page<AssetGroup> findAllByPage(Pageable pageable) {
        return assetGroupRepository.findAll(pageable);
    }


    /**
     * 根据id 查询数据
     * @param id
     * @return
     */
    public AssetGroup findOne(Integer id) {
        return assetGroupRepository.findAssetGroupById(id);
    }

    /**
     * Copies only the name and description onto the stored group, so the argument's other fields
     * are ignored. A null argument and a missing row both throw the same message.
     */
    public AssetGroup update(AssetGroup assetGroup) {
        if (assetGroup == null) {
            throw new AppBusinessException("assetGroup not null");
        }
        if (assetGroup.getId() == null) {
            throw new AppBusinessException("id not null");
        }
        AssetGroup tmp = assetGroupRepository.findAssetGroupById(assetGroup.getId());
        if (tmp == null) {
            throw new AppBusinessException("assetGroup not null");
        }
        tmp.setName(assetGroup.getName());
        tmp.setDescription(assetGroup.getDescription());

        AssetGroup group = assetGroupRepository.save(tmp);
        String[] assetIds = assetGroup.getAssetIds();
        if(assetIds != null) {
            for (String id : assetIds) {
                Asset one = assetRepository.findByUuid(id);
                if(one != null) {
                    one.setAssetGroup(group.getId()+"");
                    assetRepository.save(one);
                }
            }
        }
        String[] removeAssetIds = assetGroup.getRemoveAssetIds();
        if(removeAssetIds != null) {
            for (String id : removeAssetIds) {
                Asset one = assetRepository.findByUuid(id);
                if(one != null && ("-1".equals(assetGroup.getId() + "") || !"-1".equals(one.getAssetGroup()))) {
                    // 更新非默认组时，已在默认组的资产忽略
                    one.setAssetGroup("-1");
                    assetRepository.save(one);
                }
            }
        }
        return group;
    }

    /**
     * Assigns every listed asset to group gid. A null aids returns before gid is parsed, and a
     * non-numeric gid throws NumberFormatException. An unknown asset uuid throws part way through,
     * after the earlier assets in the list have already been saved.
     */
    public void setAssetGroupRelation(String []aids,String gid) {
        if (aids == null) {
            return;
        }
        AssetGroup assetGroup = assetGroupRepository.findById(Integer.valueOf(gid));
        if (assetGroup == null || assetGroup.getId() == null) {
            throw new AppBusinessException("assetGroup not null");
        }
        for (String id: aids) {
            if(id != null){
                Asset asset = assetRepository.findByUuid(id);
                if (asset == null) {
                    throw new AppBusinessException("asset not null");
                }
                asset.setAssetGroup(assetGroup.getId()+"");
                assetRepository.save(asset);
            }
        }
    }

}

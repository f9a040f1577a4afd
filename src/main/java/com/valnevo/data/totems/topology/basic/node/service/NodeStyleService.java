/*
 * Pairs topology nodes (assets, subnets, businesses and business groups) with their stored
 * NodeStyle records, and saves style edits. Each lookup uses a type code and a node key: "1" for
 * assets, "2" for subnets, "4" for businesses and "6" for business groups. When no style is
 * stored, the find methods return an unsaved default that carries only the type and key, so
 * reading never writes styles. Assets, businesses and groups are paged by their repositories.
 * Subnets are fetched in full from the remote client, then filtered and paged in memory.
 */
package com.valnevo.data.totems.topology.basic.node.service;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.basic.asset.dao.AssetGroupRepository;
import com.valnevo.data.totems.topology.basic.asset.dao.AssetRepository;
import com.valnevo.data.totems.topology.basic.asset.domain.Asset;
import com.valnevo.data.totems.topology.basic.asset.domain.AssetGroup;
import com.valnevo.data.totems.topology.basic.business.dao.BusinessGroupRepository;
import com.valnevo.data.totems.topology.basic.business.dao.BusinessRelatedGroupRepository;
import com.valnevo.data.totems.topology.basic.business.dao.BusinessRepository;
import com.valnevo.data.totems.topology.basic.business.domain.Business;
import com.valnevo.data.totems.topology.basic.business.domain.BusinessGroup;
import com.valnevo.data.totems.topology.basic.business.domain.BusinessRelatedGroup;
import com.valnevo.data.totems.topology.basic.node.dao.NodeStyleRepository;
import com.valnevo.data.totems.topology.basic.node.domain.NodeStyle;
import com.valnevo.data.totems.topology.common.tool.StringUtils;
import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.whale.baseapi.ro.SubnetRO;
import com.valnevo.totems.whale.baseapi.service.WhaleDeviceObjectClient;
import com.valnevo.totems.whale.baseapi.service.WhaleSubnetObjectClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class NodeStyleService {
    @Autowired
    private AssetRepository assetRepository;
    @Autowired
    private NodeStyleRepository nodeStyleRepository;
    @Autowired
    private BusinessRepository businessRepository;
    @Autowired
    private BusinessGroupRepository businessGroupRepository;
    @Autowired
    private AssetGroupRepository assetGroupRepository;
    @Autowired
    private BusinessRelatedGroupRepository businessRelatedGroupRepository;
    /**
     * Remote source of subnets; findSubNetByPage fetches the whole subnet list from it on every
     * call.
     */
    @Autowired
    private WhaleSubnetObjectClient whaleSubnetObjectClient;
    @Autowired
    private WhaleDeviceObjectClient whaleDeviceObjectClient;

    /**
     * Makes one style lookup and one group lookup per asset on the page, so the cost grows with
     * page size.
     */
    public Page<NodeStyle> findAssetByPage(Pageable pageable){
        Page<Asset> page = assetRepository.findAll(pageable);
        List<NodeStyle> list = new ArrayList<>();
        for(Asset asset:page.getContent()){
            // A null result means no style is stored yet; the default built below is returned
            // without being saved.
            NodeStyle nodeStyle = nodeStyleRepository.findFirstByTypeAndNodeUuid("1",asset.getUuid());
            if(nodeStyle==null){
                nodeStyle = new NodeStyle();
                nodeStyle.setType("1");
                nodeStyle.setNodeUuid(asset.getUuid());
            }
            AssetGroup one = null;
            // The asset's group is a string parsed as an integer id, so "12" looks up group 12. A
            // parse failure or lookup error is swallowed, which leaves the group name unset.
            try {
                one = assetGroupRepository.findAssetGroupById(Integer.parseInt(asset.getAssetGroup()));
            }catch (Exception e){}

            if(one!=null) {
                asset.setAssetGroupName(one.getName());
            }
            nodeStyle.setNode(asset);
            list.add(nodeStyle);
        }
        // The total comes from the asset query, so page counts match the asset table.
        return new PageImpl(list,pageable,page.getTotalElements());
    }

    /**
     * Optional filters: ip must be a substring of the subnet base address, and mark must equal the
     * mask length exactly. Either filter is skipped when empty.
     */
    public Page<NodeStyle> findSubNetByPage(Pageable pageable, String ip, String mark){
        ResultRO<List<SubnetRO>> resultRO = whaleSubnetObjectClient.getAllSubnet();
        List<SubnetRO> Subnets = resultRO.getData();

        long totalElements = Subnets.size();
        List<NodeStyle> list = new ArrayList<>();
            List<SubnetRO> subnetList = new ArrayList<>();
            List<SubnetRO> pageList =new ArrayList<>();
            for (int i = 0; i < totalElements; i++) {
                SubnetRO subnet = Subnets.get(i);
                if(!StringUtils.isEmpty(ip)){
                    String ip4BaseAddress = subnet.getIp4BaseAddress();
                    if(ip4BaseAddress!=null&&!ip4BaseAddress.contains(ip)||ip4BaseAddress==null){
                        continue;
                    }
                }
                if(!StringUtils.isEmpty(mark)){
                    String ip4MaskLength = subnet.getIp4MaskLength();
                    if(ip4MaskLength!=null&&!ip4MaskLength.equals(mark)||ip4MaskLength==null){
                        continue;
                    }
                }
                subnetList.add(subnet);
            }
            //分页
            int size = subnetList.size();
            // When the filtered list fits in the first page, it is returned whole.
            if(size<=pageable.getPageSize()&&pageable.getOffset()==0){
                pageList =subnetList;
            }else{
                // An offset past the end gives an empty page. An offset equal to the size reaches
                // the loop, which then adds nothing.
                if(pageable.getOffset()>size){
                    pageList =new ArrayList<>();
                }else{
                    // Copies indexes from offset up to the smaller of offset+pageSize and size.
                    // For example, 25 matches with page 2 of size 10 give offset 20 and items 20
                    // to 24. The long index is turned into an int through its decimal string.
                    for(long i=pageable.getOffset();i<(pageable.getOffset()+pageable.getPageSize())&&i<size;i++){
                        pageList.add(subnetList.get(Integer.valueOf(i+"")));
                    }
                }
            }
            for(SubnetRO sub:pageList){
                String uuid = sub.getUuid();
                NodeStyle nodeStyle = nodeStyleRepository.findFirstByTypeAndNodeUuid("2",uuid);
                if(nodeStyle==null){
                    nodeStyle = new NodeStyle();
                    nodeStyle.setType("2");
                    nodeStyle.setNodeUuid(uuid);
                }
                nodeStyle.setNode(sub);
                list.add(nodeStyle);
            }
        // The total is the filtered count, not the number of subnets the client returned.
        return new PageImpl(list,pageable,size);
    }



    public Page<NodeStyle> findBusinessByPage(Pageable pageable){
        Page<Business> page = businessRepository.findAll(pageable);
        List<NodeStyle> list = new ArrayList<>();
        for(Business business:page.getContent()){
            NodeStyle nodeStyle = nodeStyleRepository.findFirstByTypeAndNodeUuid("4",business.getUuid());
            if(nodeStyle==null){
                nodeStyle = new NodeStyle();
                nodeStyle.setType("4");
                nodeStyle.setNodeUuid(business.getUuid());
            }
            nodeStyle.setNode(business);
            list.add(nodeStyle);
        }
        return new PageImpl(list,pageable,page.getTotalElements());
    }

    /**
     * The first pass fills each group with its member businesses, skipping uuids that no longer
     * resolve. Each member gets its type "4" style, which may be null because no default is built
     * there. The second pass wraps each group, now filled, in its own style.
     */
    public Page<NodeStyle> findBusinessGroupByPage(Pageable pageable){
        Page<BusinessGroup> page = businessGroupRepository.findAll(pageable);
        for (BusinessGroup bg : page){
            List<BusinessRelatedGroup> tmp = businessRelatedGroupRepository.getAllByGroupId(bg.getId());
            List<Business> businessArray = new ArrayList<>();
            for (BusinessRelatedGroup t : tmp){
                Business one = businessRepository.findByUuid(t.getBusinessUuid());
                if(one != null) {
                    NodeStyle nodeStyle = nodeStyleRepository.findFirstByTypeAndNodeUuid("4", one.getUuid());
                    one.setNodeStyle(nodeStyle);
                    businessArray.add(one);
                }
            }
            bg.setBusinesses(businessArray);
        }

        List<NodeStyle> list = new ArrayList<>();
        for(BusinessGroup businessGroup:page.getContent()){
            // Groups are keyed by their numeric id as a string, so id 7 becomes "7".
            NodeStyle nodeStyle = nodeStyleRepository.findFirstByTypeAndNodeUuid("6",businessGroup.getId()+"");
            if(nodeStyle==null){
                nodeStyle = new NodeStyle();
                nodeStyle.setType("6");
                nodeStyle.setNodeUuid(businessGroup.getId()+"");
            }
            nodeStyle.setNode(businessGroup);
            list.add(nodeStyle);
        }
        return new PageImpl(list,pageable,page.getTotalElements());
    }

    /**
     * Requires a style, a node key and a type, else it throws. If a stored record with a uuid
     * exists for that type and key, only the non-null input fields are copied onto it, the
     * modified time is stamped and the record is saved. The input's own uuid is then ignored, and
     * a field can't be cleared this way. Setting iconName "x" with note null, for example, changes
     * only the icon. With no stored record, the input is saved as given.
     */
    public NodeStyle save(NodeStyle nodeStyle){
        if(nodeStyle!=null&&nodeStyle.getNodeUuid()!=null&&nodeStyle.getType()!=null){
            NodeStyle dbNodeStyle = nodeStyleRepository.findFirstByTypeAndNodeUuid(nodeStyle.getType(),nodeStyle.getNodeUuid());
            if(dbNodeStyle!=null&&dbNodeStyle.getUuid()!=null){
                if(nodeStyle.getIconName()!=null){
                    dbNodeStyle.setIconName(nodeStyle.getIconName());
                }
                if(nodeStyle.getNote()!=null){
                    dbNodeStyle.setNote(nodeStyle.getNote());
                }
                if(nodeStyle.getC1()!=null){
                    dbNodeStyle.setC1(nodeStyle.getC1());
                }
                if(nodeStyle.getC2()!=null){
                    dbNodeStyle.setC2(nodeStyle.getC2());
                }
                if(nodeStyle.getC3()!=null){
                    dbNodeStyle.setC3(nodeStyle.getC3());
                }
                if(nodeStyle.getC4()!=null){
                    dbNodeStyle.setC4(nodeStyle.getC4());
                }
                if(nodeStyle.getC5()!=null){
                    dbNodeStyle.setC5(nodeStyle.getC5());
                }
                if(nodeStyle.getC6()!=null){
                    dbNodeStyle.setC6(nodeStyle.getC6());
                }
                if(nodeStyle.getCjson()!=null){
                    dbNodeStyle.setCjson(nodeStyle.getCjson());
                }
                dbNodeStyle.setModifiedTime(new Date());
                return nodeStyleRepository.save(dbNodeStyle);
            }else{
                return nodeStyleRepository.save(nodeStyle);
            }
        }else{
            throw new AppBusinessException("nodeStyle node uuid & type not null");
        }
    }

    /**
     * A null type returns every stored style, whatever its type.
     */
    public List<NodeStyle> findByType(String type){
        if(type==null){
            return nodeStyleRepository.findAll();
        }
        return nodeStyleRepository.findByType(type);
    }

}

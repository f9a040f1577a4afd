/*
 * Builds the device-distribution report for the topology: per-type node counts from the
 * repository, the total number of nodes, and a vendor breakdown for each type. Each type row
 * drives one further repository query for its vendors. Everything goes back in one map under
 * "statistics", "count" and "statVendor".
 */
package com.valnevo.data.totems.topology.report.base.service;

import com.valnevo.data.totems.topology.basic.node.domain.Node;
import com.valnevo.data.totems.topology.report.base.dao.NodeDeviceReportRepository;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * 拓扑设备分布统计
 */
@Service
public class NodeDeviceReportService {

    @Autowired
    private NodeDeviceReportRepository nodeDeviceReportRepository;
    /**
     * 设备统计:按类型统计
     * @return
     * @throws Exception
     */
    public Map<String,Object> getNodeDeviceData() throws Exception {
        //设备统计:按类型统计
        Map<String,Object> result = new HashMap<String,Object>();
        // Each row is read below as [type, count], in the order the query returns.
        List<Object[]> objs = nodeDeviceReportRepository.findAllGroupByTypeAndOrderByCountDesc();
        result.put("statistics",objs);

        List<Sort.Order> orders = new ArrayList<>();
        orders.add(new Sort.Order(Sort.Direction.DESC, "createdTime"));
        // All nodes are loaded, but only the size of the list is kept.
        List<Node> findAll = nodeDeviceReportRepository.findAll(Sort.by(orders));
        result.put("count", findAll.size());

        //每个设备类型下 设备厂商信息
        Map<String,JSONObject> statisticsVendor = new HashMap<String,JSONObject>();
        for (Object[] obj : objs) {
            //按类型查询设备的厂商列表
            List<Object[]> res = nodeDeviceReportRepository.findAllByTypeGroupByVendor(String.valueOf(obj[0]));
            if(null != res && res.size() > 0){
                JSONObject h = new JSONObject();
                List<JSONObject> resList = new ArrayList<>();
                // Vendor rows are read as [id, name, count]; a count that is not a numeric string
                // makes Long.valueOf throw.
                res.stream().forEach(o ->{
                    JSONObject t = new JSONObject();
                    t.put("id",String.valueOf(o[0]));
                    t.put("name",String.valueOf(o[1]));
                    t.put("value",Long.valueOf(String.valueOf(o[2])));
                    resList.add(t);
                });

                h.put("list", resList);
                // The type's count comes from the type row, not from summing its vendor values.
                h.put("count", Long.valueOf(String.valueOf(obj[1])));
                statisticsVendor.put(String.valueOf(obj[0]), h);
            }else{
                JSONObject h = new JSONObject();
                h.put("list", new ArrayList<>());
                // Types with no vendor rows still appear, with an empty list and a count of 0.
                h.put("count",0);
                statisticsVendor.put(String.valueOf(obj[0]), h);
            }
        }
        result.put("statVendor",statisticsVendor);
        return result;
    }

}

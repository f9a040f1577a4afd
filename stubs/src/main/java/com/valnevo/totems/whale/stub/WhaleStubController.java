// Stand-in for the Whale analysis server: its HTTP paths that this program calls with
// {topology.whale-server-prefix} (local value http://localhost:8080/topology/whale/), served from the
// in-memory WhaleStore:
//   GET|POST whale/folders            -> {"data":[{id, displayName, children:[{nodeType, subnetUuid, displayName}]}]}
//   POST     whale/access/query       -> {"data":[{srcNodeUuid, dstNodeUuid, ip4SrcAddresses, ip4DstAddresses,
//                                                  srcPorts, dstPorts, protocols}]}  (passages, clipped to the filter)
//   POST     whale/access/query/link  -> {"data":[{srcItem, dstItem, srcNodeUuid, dstNodeUuid}]}  (empty = no link)
package com.valnevo.totems.whale.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.valnevo.totems.whale.common.CommonRangeStringDTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/whale")
public class WhaleStubController {

    private static final long[] ANY_PORT = {0, 65535};
    private static final long[] ANY_PROTOCOL = {0, 255};
    private static final long[] ANY_IP = {0, 0xFFFFFFFFL};

    @Autowired
    private WhaleStore store;

    @RequestMapping(value = "/folders", method = {RequestMethod.GET, RequestMethod.POST})
    public Map<String, Object> folders() {
        List<Object> folders = new ArrayList<>();
        synchronized (store) {
            for (WhaleStore.Folder folder : store.data().folders) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("id", folder.id);
                f.put("displayName", folder.displayName);
                List<Object> children = new ArrayList<>();
                for (WhaleStore.FolderChild child : folder.children) {
                    Map<String, Object> c = new LinkedHashMap<>();
                    c.put("nodeType", child.nodeType);
                    c.put("subnetUuid", child.subnetUuid);
                    c.put("displayName", child.displayName);
                    children.add(c);
                }
                f.put("children", children);
                folders.add(f);
            }
        }
        return data(folders);
    }

    @PostMapping("/access/query")
    public Map<String, Object> accessQuery(@RequestBody JsonNode query) {
        List<Object> passages = new ArrayList<>();
        for (WhaleStore.Passage passage : matching(query)) {
            Map<String, Object> clipped = clip(passage, query.path("filter"));
            if (clipped != null) {
                passages.add(clipped);
            }
        }
        return data(passages);
    }

    @PostMapping("/access/query/link")
    public Map<String, Object> accessQueryLink(@RequestBody JsonNode query) {
        List<Object> links = new ArrayList<>();
        for (WhaleStore.Passage passage : matching(query)) {
            if (clip(passage, query.path("filter")) == null) {
                continue;
            }
            Map<String, Object> link = new LinkedHashMap<>();
            link.put("srcItem", item(passage.srcItem));
            link.put("dstItem", item(passage.dstItem));
            link.put("srcNodeUuid", passage.srcNodeUuid);
            link.put("dstNodeUuid", passage.dstNodeUuid);
            links.add(link);
        }
        return data(links);
    }

    private static Map<String, Object> data(List<Object> list) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", list);
        return reply;
    }

    private static Map<String, Object> item(WhaleStore.Item item) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", item.type);
        map.put("itemId", item.itemId);
        return map;
    }

    /** Passages from the query's source item to its destination item (a folder covers its SUBNET children). */
    private List<WhaleStore.Passage> matching(JsonNode query) {
        List<WhaleStore.Passage> list = new ArrayList<>();
        String srcType = query.path("srcItem").path("type").asText(null);
        String srcId = query.path("srcItem").path("itemId").asText(null);
        String dstType = query.path("dstItem").path("type").asText(null);
        String dstId = query.path("dstItem").path("itemId").asText(null);
        synchronized (store) {
            for (WhaleStore.Passage passage : store.data().passages) {
                if (covers(srcType, srcId, passage.srcItem) && covers(dstType, dstId, passage.dstItem)) {
                    list.add(passage);
                }
            }
        }
        return list;
    }

    private boolean covers(String type, String id, WhaleStore.Item item) {
        if (type == null || id == null || item == null) {
            return false;
        }
        if (type.equalsIgnoreCase(item.type) && id.equals(item.itemId)) {
            return true;
        }
        if ("TOPO_FOLDER".equalsIgnoreCase(type) && "SUBNET".equalsIgnoreCase(item.type)) {
            for (WhaleStore.Folder folder : store.data().folders) {
                if (id.equals(folder.id)) {
                    for (WhaleStore.FolderChild child : folder.children) {
                        if ("SUBNET".equalsIgnoreCase(child.nodeType) && item.itemId.equals(child.subnetUuid)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** The passage cut down to the filter's ranges, or null when a dimension has nothing left. */
    private static Map<String, Object> clip(WhaleStore.Passage passage, JsonNode filter) {
        List<long[]> src = intersect(ips(passage.ip4SrcAddresses, ANY_IP), filterRanges(filter.path("ip4SrcAddresses"), true));
        List<long[]> dst = intersect(ips(passage.ip4DstAddresses, ANY_IP), filterRanges(filter.path("ip4DstAddresses"), true));
        List<long[]> srcPorts = intersect(numbers(passage.srcPorts, ANY_PORT), filterRanges(filter.path("srcPorts"), false));
        List<long[]> dstPorts = intersect(numbers(passage.dstPorts, ANY_PORT), filterRanges(filter.path("dstPorts"), false));
        List<long[]> protocols = intersect(numbers(passage.protocols, ANY_PROTOCOL), filterRanges(filter.path("protocols"), false));
        if (src.isEmpty() || dst.isEmpty() || srcPorts.isEmpty() || dstPorts.isEmpty() || protocols.isEmpty()) {
            return null;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("srcNodeUuid", passage.srcNodeUuid);
        map.put("dstNodeUuid", passage.dstNodeUuid);
        map.put("ip4SrcAddresses", ipOut(src));
        map.put("ip4DstAddresses", ipOut(dst));
        map.put("srcPorts", numberOut(srcPorts));
        map.put("dstPorts", numberOut(dstPorts));
        map.put("protocols", numberOut(protocols));
        return map;
    }

    private static List<long[]> ips(List<CommonRangeStringDTO> ranges, long[] any) {
        List<long[]> list = new ArrayList<>();
        if (ranges == null || ranges.isEmpty()) {
            list.add(any);
            return list;
        }
        for (CommonRangeStringDTO r : ranges) {
            list.add(new long[]{WhaleStore.ip4ToLong(r.getStart()), WhaleStore.ip4ToLong(r.getEnd())});
        }
        return list;
    }

    private static List<long[]> numbers(List<CommonRangeStringDTO> ranges, long[] any) {
        List<long[]> list = new ArrayList<>();
        if (ranges == null || ranges.isEmpty()) {
            list.add(any);
            return list;
        }
        for (CommonRangeStringDTO r : ranges) {
            list.add(new long[]{Long.parseLong(r.getStart().trim()), Long.parseLong(r.getEnd().trim())});
        }
        return list;
    }

    /** null = no filter on this dimension */
    private static List<long[]> filterRanges(JsonNode node, boolean ip) {
        if (node == null || !node.isArray() || node.size() == 0) {
            return null;
        }
        List<long[]> list = new ArrayList<>();
        for (JsonNode r : node) {
            String start = r.path("start").asText();
            String end = r.path("end").asText();
            list.add(ip ? new long[]{WhaleStore.ip4ToLong(start), WhaleStore.ip4ToLong(end)}
                    : new long[]{Long.parseLong(start.trim()), Long.parseLong(end.trim())});
        }
        return list;
    }

    private static List<long[]> intersect(List<long[]> ranges, List<long[]> filter) {
        if (filter == null) {
            return ranges;
        }
        List<long[]> list = new ArrayList<>();
        for (long[] r : ranges) {
            for (long[] f : filter) {
                long start = Math.max(r[0], f[0]);
                long end = Math.min(r[1], f[1]);
                if (start <= end) {
                    list.add(new long[]{start, end});
                }
            }
        }
        return list;
    }

    private static List<Object> ipOut(List<long[]> ranges) {
        List<Object> list = new ArrayList<>();
        for (long[] r : ranges) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("start", WhaleStore.longToIp4(r[0]));
            map.put("end", WhaleStore.longToIp4(r[1]));
            list.add(map);
        }
        return list;
    }

    private static List<Object> numberOut(List<long[]> ranges) {
        List<Object> list = new ArrayList<>();
        for (long[] r : ranges) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("start", (int) r[0]);
            map.put("end", (int) r[1]);
            list.add(map);
        }
        return list;
    }
}

// Stand-in for the probe device (the traffic probe a node reaches at
// http://{topo_node.probe_ip}/api/init.html/recall/...). It serves the two recall calls of
// PolicyService: the session list (recall/sess/list) and the atom-hit detail (recall/session/info), and the
// link list of NodeService (recall/link/list: the links and virtual links the probe watches, read at start from
// the JSON file named by the setting probe.stub.data-file).
// A probe records the sessions that match the policy's flows; this stand-in has no traffic of its
// own, so it reports one session per link and five-tuple it is sent (addresses and ports taken from
// the start of each range, no bytes counted, one hit each), pages them as asked, and refuses a call
// whose token_key is blank or whose token_state is not the MD5 of the body (code 0).
// With a node's probe_ip set to "localhost:8080/topology" the program reaches this controller.
package com.valnevo.totems.probe;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

@RestController
@RequestMapping("/api/init.html/recall")
public class ProbeRecallController {

    private static final int CODE_OK = 1;
    private static final int CODE_REFUSED = 0;

    @Value("${probe.stub.data-file}")
    private String dataFile;

    /**
     * The probe's links, each with link_id, link_name and vlinks (vlink_id, vlink_name).
     */
    @PostMapping(value = "/link/list", produces = "application/json;charset=UTF-8")
    public String linkList(@RequestHeader(value = "token_key", required = false) String tokenKey,
                           @RequestHeader(value = "token_state", required = false) String tokenState,
                           @RequestBody byte[] body) throws IOException {
        if (!signed(tokenKey, tokenState, body)) {
            return refused();
        }
        File file = new File(dataFile);
        JSONArray links = file.isFile()
                ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getJSONArray("links")
                : new JSONArray();
        JSONObject reply = new JSONObject(true);
        reply.put("code", CODE_OK);
        reply.put("total", links.size());
        reply.put("data", links);
        return reply.toJSONString();
    }

    /**
     * Policy sessions: addresses as decimal number strings, traffic in bytes.
     */
    @PostMapping(value = "/sess/list", produces = "application/json;charset=UTF-8")
    public String sessionList(@RequestHeader(value = "token_key", required = false) String tokenKey,
                              @RequestHeader(value = "token_state", required = false) String tokenState,
                              @RequestBody byte[] body) {
        if (!signed(tokenKey, tokenState, body)) {
            return refused();
        }
        JSONObject request = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        List<JSONObject> rows = new ArrayList<>();
        for (Tuple t : tuples(request)) {
            JSONObject row = new JSONObject(true);
            row.put("link_id", t.linkId);
            row.put("vlink_id", t.vlinkId);
            row.put("src_ip", String.valueOf(t.srcIp));
            row.put("dst_ip", String.valueOf(t.dstIp));
            row.put("src_port", t.srcPort);
            row.put("dst_port", t.dstPort);
            row.put("protonum", t.protocol);
            row.put("byte_up", 0L);
            row.put("byte_down", 0L);
            row.put("byte_total", 0L);
            row.put("num", 1L);
            rows.add(row);
        }
        return page(request, rows);
    }

    /**
     * Atom hits: addresses as numbers, num = times the five-tuple was hit.
     */
    @PostMapping(value = "/session/info", produces = "application/json;charset=UTF-8")
    public String sessionInfo(@RequestHeader(value = "token_key", required = false) String tokenKey,
                              @RequestHeader(value = "token_state", required = false) String tokenState,
                              @RequestBody byte[] body) {
        if (!signed(tokenKey, tokenState, body)) {
            return refused();
        }
        JSONObject request = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        List<JSONObject> rows = new ArrayList<>();
        for (Tuple t : tuples(request)) {
            JSONObject row = new JSONObject(true);
            row.put("link_id", t.linkId);
            row.put("vlink_id", t.vlinkId);
            row.put("src_ip", t.srcIp);
            row.put("src_port", t.srcPort);
            row.put("dst_ip", t.dstIp);
            row.put("dst_port", t.dstPort);
            row.put("protonum", t.protocol);
            row.put("num", 1L);
            rows.add(row);
        }
        return page(request, rows);
    }

    private static boolean signed(String tokenKey, String tokenState, byte[] body) {
        return tokenKey != null && !tokenKey.trim().isEmpty() && tokenState != null
                && tokenState.equalsIgnoreCase(DigestUtils.md5Hex(body == null ? new byte[0] : body));
    }

    private static String refused() {
        JSONObject reply = new JSONObject(true);
        reply.put("code", CODE_REFUSED);
        reply.put("msg", "token check failed");
        reply.put("total", 0);
        reply.put("data", new JSONArray());
        return reply.toJSONString();
    }

    /**
     * Sorts by sortType (0 total bytes, 1 hits, 2 bytes down, 3 bytes up; descSorted 1 = descending)
     * and cuts out page pageNumber (from 1) of pageSize rows; pageSize 0 or less gives all rows.
     */
    private static String page(JSONObject request, List<JSONObject> rows) {
        String[] sortKeys = {"byte_total", "num", "byte_down", "byte_up"};
        int sortType = request.getIntValue("sortType");
        if (sortType >= 0 && sortType < sortKeys.length) {
            String key = sortKeys[sortType];
            Comparator<JSONObject> byKey = Comparator.comparingLong(r -> r.getLongValue(key));
            rows.sort(request.getIntValue("descSorted") == 1 ? byKey.reversed() : byKey);
        }
        int total = rows.size();
        int pageSize = request.getIntValue("pageSize");
        int pageNumber = Math.max(1, request.getIntValue("pageNumber"));
        List<JSONObject> data = rows;
        if (pageSize > 0) {
            int from = (int) Math.min((long) (pageNumber - 1) * pageSize, total);
            data = rows.subList(from, Math.min(from + pageSize, total));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("code", CODE_OK);
        reply.put("total", total);
        reply.put("data", data);
        return reply.toJSONString();
    }

    /**
     * One tuple per link and five-tuple of every effective flow; none when the window
     * (startTime..endTime, epoch ms) is empty.
     */
    private static List<Tuple> tuples(JSONObject request) {
        List<Tuple> tuples = new ArrayList<>();
        Long start = request.getLong("startTime");
        Long end = request.getLong("endTime");
        if (start != null && end != null && end < start) {
            return tuples;
        }
        JSONArray effectiveFlows = request.getJSONArray("effectiveflow");
        if (effectiveFlows == null) {
            return tuples;
        }
        for (int i = 0; i < effectiveFlows.size(); i++) {
            JSONObject effectiveFlow = effectiveFlows.getJSONObject(i);
            JSONArray links = effectiveFlow.getJSONArray("link_id");
            JSONArray flows = effectiveFlow.getJSONArray("flow");
            if (links == null || flows == null) {
                continue;
            }
            for (int l = 0; l < links.size(); l++) {
                JSONObject link = links.getJSONObject(l);
                for (int f = 0; f < flows.size(); f++) {
                    JSONObject flow = flows.getJSONObject(f);
                    Tuple t = new Tuple();
                    t.linkId = link.getString("id");
                    t.vlinkId = link.getString("vlink_id");
                    t.srcIp = ipValue(rangeStart(flow, "srcIp"));
                    t.dstIp = ipValue(rangeStart(flow, "dstIp"));
                    t.srcPort = intValue(rangeStart(flow, "srcPort"));
                    t.dstPort = intValue(rangeStart(flow, "dstPort"));
                    t.protocol = intValue(rangeStart(flow, "protocol"));
                    tuples.add(t);
                }
            }
        }
        return tuples;
    }

    private static String rangeStart(JSONObject flow, String key) {
        JSONObject range = flow.getJSONObject(key);
        return range == null ? null : range.getString("start");
    }

    private static int intValue(String s) {
        return s == null || s.trim().isEmpty() ? 0 : Integer.parseInt(s.trim());
    }

    /**
     * Dotted IPv4 text as its 32-bit number; text that is already a number is taken as is.
     */
    private static long ipValue(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0L;
        }
        String[] parts = s.trim().split("\\.");
        if (parts.length != 4) {
            return Long.parseLong(s.trim());
        }
        long value = 0;
        for (String part : parts) {
            value = (value << 8) | (Long.parseLong(part) & 0xFF);
        }
        return value;
    }

    private static class Tuple {
        String linkId;
        String vlinkId;
        long srcIp;
        long dstIp;
        int srcPort;
        int dstPort;
        int protocol;
    }
}

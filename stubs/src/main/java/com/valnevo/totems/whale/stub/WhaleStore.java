// Stand-in for the Whale analysis server: the one in-memory store behind the Whale client stand-ins and the
// Whale HTTP paths (WhaleStubController). Seeded at start from the JSON file named by the setting
// whale.stub.data-file (a path relative to the working directory, or absolute); writes of the client calls change it.
package com.valnevo.totems.whale.stub;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valnevo.totems.whale.baseapi.ro.ChangeCountsRO;
import com.valnevo.totems.whale.baseapi.ro.Ip4RangeRO;
import com.valnevo.totems.whale.common.CommonRangeStringDTO;
import com.valnevo.totems.whale.policy.ro.RuleFlowMapRO;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class WhaleStore {

    private static final Logger logger = LoggerFactory.getLogger(WhaleStore.class);

    @Value("${whale.stub.data-file}")
    private String dataFile;

    private Data data = new Data();

    /** textRefId -> raw text (configs and routing tables) */
    private final Map<String, String> rawTexts = new LinkedHashMap<>();

    /** task uuid -> task */
    private final Map<String, Task> tasks = new LinkedHashMap<>();

    /** gatherId -> profile made by createDeviceProfile (profiles of the data file's devices are their gatherId) */
    private final Map<String, Profile> profiles = new LinkedHashMap<>();

    /** deviceLogUuid -> gather log */
    private final Map<String, GatherLog> gatherLogs = new LinkedHashMap<>();

    @PostConstruct
    public synchronized void load() {
        File file = new File(dataFile);
        if (!file.isFile()) {
            logger.warn("Whale stand-in: data file {} not found, starting with an empty store", file.getAbsolutePath());
            return;
        }
        try {
            data = new ObjectMapper().readValue(file, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("Whale stand-in: cannot read data file " + file.getAbsolutePath(), e);
        }
        for (Device device : data.devices) {
            if (device.config != null) {
                device.rawConfigTextRefId = putText(device.config);
            }
            if (device.routing != null) {
                device.routingTextRefId = putText(device.routing);
            }
            device.config = null;
            device.routing = null;
        }
        logger.info("Whale stand-in: loaded {} devices, {} subnets, {} folders from {}", data.devices.size(),
                data.subnets.size(), data.folders.size(), file.getAbsolutePath());
    }

    // ---------------------------------------------------------------- access

    public synchronized Data data() {
        return data;
    }

    public synchronized Device device(String uuid) {
        if (uuid == null) {
            return null;
        }
        for (Device device : data.devices) {
            if (uuid.equals(device.uuid)) {
                return device;
            }
        }
        return null;
    }

    public synchronized Device deviceByGatherId(String gatherId) {
        if (gatherId == null) {
            return null;
        }
        for (Device device : data.devices) {
            if (gatherId.equals(device.gatherId)) {
                return device;
            }
        }
        return null;
    }

    public synchronized Profile profile(String gatherId) {
        return gatherId == null ? null : profiles.get(gatherId);
    }

    public synchronized void putProfile(Profile profile) {
        profiles.put(profile.gatherId, profile);
    }

    /** The non-virtual device whose management address is ip, or null. */
    public synchronized Device deviceByIp(String ip) {
        for (Device device : data.devices) {
            if (ip != null && ip.equals(device.ip) && !Boolean.TRUE.equals(device.isVsys)) {
                return device;
            }
        }
        return null;
    }

    public synchronized List<Device> vsysOf(String rootUuid) {
        List<Device> list = new ArrayList<>();
        for (Device device : data.devices) {
            if (rootUuid.equals(device.rootDeviceUuid)) {
                list.add(device);
            }
        }
        return list;
    }

    public synchronized String text(String textRefId) {
        return textRefId == null ? null : rawTexts.get(textRefId);
    }

    public synchronized String putText(String text) {
        String ref = UUID.randomUUID().toString();
        rawTexts.put(ref, text);
        return ref;
    }

    /** The device's current config text: the imported one if set, else the gathered one. */
    public synchronized String currentConfig(Device device) {
        String ref = isBlank(device.rawImportTextRefId) ? device.rawConfigTextRefId : device.rawImportTextRefId;
        return text(ref);
    }

    public synchronized Task task(String uuid) {
        return uuid == null ? null : tasks.get(uuid);
    }

    public synchronized void putTask(Task task) {
        tasks.put(task.uuid, task);
    }

    public synchronized GatherLog gatherLog(String deviceLogUuid) {
        return deviceLogUuid == null ? null : gatherLogs.get(deviceLogUuid);
    }

    public synchronized void putGatherLog(GatherLog log) {
        gatherLogs.put(log.deviceLogUuid, log);
    }

    /**
     * Records a new gathered config text for a device: a new config version, the text under a
     * new reference, and a revision (NEW_DEVICE for the first text, UPDATE with line-change counts otherwise;
     * none when the text is unchanged).
     */
    public synchronized void newConfigVersion(Device device, String text) {
        String old = currentConfig(device);
        device.rawConfigTextRefId = putText(text);
        device.rawImportTextRefId = null;
        device.configVersion++;
        if (old == null) {
            device.revisions.add(revision("NEW_DEVICE", null));
        } else if (!old.equals(text)) {
            ChangeCountsRO counts = new ChangeCountsRO();
            counts.setRULE_ITEM(changedLines(old, text));
            device.revisions.add(revision("UPDATE", counts));
        }
    }

    /** Records a new routing text for a device, with a ROUTING_UPDATE revision when it changed. */
    public synchronized void newRoutingVersion(Device device, String text) {
        String old = text(device.routingTextRefId);
        device.routingTextRefId = putText(text);
        device.routingVersion++;
        if (old != null && !old.equals(text)) {
            ChangeCountsRO counts = new ChangeCountsRO();
            counts.setROUTING_ENTRY(changedLines(old, text));
            counts.setROUTING_TABLE(1);
            device.revisions.add(revision("ROUTING_UPDATE", counts));
        }
    }

    private static Revision revision(String type, ChangeCountsRO counts) {
        Revision revision = new Revision();
        revision.type = type;
        revision.revisionTime = DateTimeFormatter.ISO_INSTANT.format(Instant.now());
        revision.changeCounts = counts;
        return revision;
    }

    /** Lines present in only one of the two texts. */
    private static int changedLines(String a, String b) {
        Set<String> left = new LinkedHashSet<>(List.of(a.split("\n")));
        Set<String> right = new LinkedHashSet<>(List.of(b.split("\n")));
        int count = 0;
        for (String line : left) {
            if (!right.contains(line)) count++;
        }
        for (String line : right) {
            if (!left.contains(line)) count++;
        }
        return count;
    }

    public synchronized BusinessSubnet businessSubnet(String deviceUuid, String interfaceName) {
        for (BusinessSubnet bs : data.businessSubnets) {
            if (bs.deviceUuid.equals(deviceUuid) && bs.interfaceName.equals(interfaceName)) {
                return bs;
            }
        }
        BusinessSubnet bs = new BusinessSubnet();
        bs.deviceUuid = deviceUuid;
        bs.interfaceName = interfaceName;
        data.businessSubnets.add(bs);
        return bs;
    }

    public static <T> com.valnevo.totems.common.ro.ResultRO<List<T>> ok(List<T> list) {
        com.valnevo.totems.common.ro.ResultRO<List<T>> result = new com.valnevo.totems.common.ro.ResultRO<>(true);
        result.setData(list);
        result.setTotal(list.size());
        return result;
    }

    public static <T> com.valnevo.totems.common.ro.ResultRO<List<T>> fail(String message) {
        com.valnevo.totems.common.ro.ResultRO<List<T>> result = new com.valnevo.totems.common.ro.ResultRO<>(false, message);
        result.setData(new ArrayList<>());
        return result;
    }

    public static Date now() {
        return new Date();
    }

    // ---------------------------------------------------------------- address helpers

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static long ip4ToLong(String ip) {
        String[] parts = ip.trim().split("\\.");
        long value = 0;
        for (String part : parts) {
            value = (value << 8) | Integer.parseInt(part);
        }
        return value;
    }

    public static String longToIp4(long value) {
        return ((value >> 24) & 255) + "." + ((value >> 16) & 255) + "." + ((value >> 8) & 255) + "." + (value & 255);
    }

    /** [start, end] of base/len. */
    public static long[] ip4Range(String base, int len) {
        long mask = len == 0 ? 0 : (0xFFFFFFFFL << (32 - len)) & 0xFFFFFFFFL;
        long start = ip4ToLong(base) & mask;
        return new long[]{start, start | (~mask & 0xFFFFFFFFL)};
    }

    /** [start, end] of "a.b.c.d/len". */
    public static long[] ip4Range(String cidr) {
        String[] parts = cidr.split("/");
        return ip4Range(parts[0], parts.length > 1 ? Integer.parseInt(parts[1]) : 32);
    }

    public static BigInteger ip6ToBig(String ip) {
        try {
            return new BigInteger(1, InetAddress.getByName(ip.trim()).getAddress());
        } catch (Exception e) {
            throw new IllegalArgumentException("bad address " + ip, e);
        }
    }

    public static BigInteger[] ip6Range(String base, int len) {
        BigInteger all = BigInteger.ONE.shiftLeft(128).subtract(BigInteger.ONE);
        BigInteger host = BigInteger.ONE.shiftLeft(128 - len).subtract(BigInteger.ONE);
        BigInteger start = ip6ToBig(base).and(all.xor(host));
        return new BigInteger[]{start, start.or(host)};
    }

    /** Ranges of {@code ranges} with every range of {@code minus} cut out. */
    public static List<long[]> subtract(List<long[]> ranges, List<long[]> minus) {
        List<long[]> result = new ArrayList<>(ranges);
        for (long[] cut : minus) {
            List<long[]> next = new ArrayList<>();
            for (long[] r : result) {
                if (cut[1] < r[0] || cut[0] > r[1]) {
                    next.add(r);
                    continue;
                }
                if (cut[0] > r[0]) next.add(new long[]{r[0], cut[0] - 1});
                if (cut[1] < r[1]) next.add(new long[]{cut[1] + 1, r[1]});
            }
            result = next;
        }
        return result;
    }

    public static List<long[]> toLongs(List<Ip4RangeRO> ranges) {
        List<long[]> list = new ArrayList<>();
        if (ranges != null) {
            for (Ip4RangeRO r : ranges) {
                list.add(new long[]{ip4ToLong(r.getStart()), ip4ToLong(r.getEnd())});
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- model (the data file's shape)

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {
        public List<Device> devices = new ArrayList<>();
        public List<Subnet> subnets = new ArrayList<>();
        public List<Folder> folders = new ArrayList<>();
        public List<BusinessSubnet> businessSubnets = new ArrayList<>();
        public List<Ip4RangeRO> wholeExcludeSubnet = new ArrayList<>();
        public List<Credential> credentials = new ArrayList<>();
        public Map<String, String> settings = new LinkedHashMap<>();
        /** device uuid -> policy uuid -> effective flows */
        public Map<String, Map<String, RuleFlowMapRO>> ruleUsage = new LinkedHashMap<>();
        public List<Passage> passages = new ArrayList<>();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Device {
        public String uuid;
        public String name;
        public String alias;
        /** management address */
        public String ip;
        public Boolean isVsys = false;
        public String vsysName;
        public String rootDeviceUuid;
        /** the gather profile id (topo_node.gather_id) that pulls this device */
        public String gatherId;
        public boolean includeRouting;
        public String configFileName = "running-config.cfg";
        public String routingFileName = "routing-table.txt";
        /** raw texts as given in the data file; moved into the text store at load */
        public String config;
        public String routing;
        public String rawConfigTextRefId;
        public String rawImportTextRefId;
        public String routingTextRefId;
        public int configVersion = 1;
        public int routingVersion = 1;
        public Boolean businessSubnet;
        public List<Interface> interfaces = new ArrayList<>();
        public List<Zone> zones = new ArrayList<>();
        public List<Revision> revisions = new ArrayList<>();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Interface {
        public String uuid;
        public String name;
        /** a.b.c.d/len */
        public String ip4Address;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Zone {
        public String name;
        public List<String> interfaceNames = new ArrayList<>();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Revision {
        public String type;
        public String revisionTime;
        public ChangeCountsRO changeCounts;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Subnet {
        public String uuid;
        public String name;
        public String ipType = "IP4";
        public String ip4BaseAddress;
        public String ip4MaskLength;
        public String ip6BaseAddress;
        public String ip6MaskLength;
        public String subnetMark;
        public String trustLevel;
        public Date lastModifiedTime;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Folder {
        public String id;
        public String displayName;
        public List<FolderChild> children = new ArrayList<>();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FolderChild {
        public String nodeType;
        public String subnetUuid;
        public String displayName;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BusinessSubnet {
        public String deviceUuid;
        public String interfaceName;
        public Boolean infBusinessSubnet;
        public List<Ip4RangeRO> ip4IncludeAddressRangePOS = new ArrayList<>();
        public List<Ip4RangeRO> ip4ExcludeAddressRangePOS = new ArrayList<>();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Credential {
        public String uuid;
        public String name;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Item {
        /** TOPO_FOLDER or SUBNET */
        public String type;
        public String itemId;
    }

    /** A path Whale found open between two items, with the traffic it lets through. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Passage {
        public Item srcItem;
        public Item dstItem;
        public String srcNodeUuid;
        public String dstNodeUuid;
        public List<CommonRangeStringDTO> ip4SrcAddresses = new ArrayList<>();
        public List<CommonRangeStringDTO> ip4DstAddresses = new ArrayList<>();
        public List<CommonRangeStringDTO> srcPorts = new ArrayList<>();
        public List<CommonRangeStringDTO> dstPorts = new ArrayList<>();
        public List<CommonRangeStringDTO> protocols = new ArrayList<>();
    }

    /** A gather profile: where Whale logs in to pull a device's config. */
    public static class Profile {
        public String gatherId;
        public String hostAddress;
        public boolean includeRouting;
    }

    /** A gather task started by pullConfigAsync. */
    public static class Task {
        public String uuid;
        public String taskType;
        public String status;
        public String errorMsg;
        public String deviceLogUuid;
    }

    /** What one gather imported. */
    public static class GatherLog {
        public String deviceLogUuid;
        public String gatherId;
        public String deviceUuid;
        /** device uuid -> config version imported */
        public Map<String, Integer> configVersions = new LinkedHashMap<>();
        public Integer routingVersion;
        /** when the gather ran (yyyyMMddHHmmssSSS): the files of a gather are named after it, as each gather is a new file */
        public String stamp = new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }
}

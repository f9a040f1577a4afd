/*
 * Converts between dotted IPv4 text, 32-bit values held in longs, IP protocol names and numbers,
 * and inclusive [start, end] ranges expanded into sets. A static initializer fills two mirrored
 * maps, name to number and number to name, and the protocol lookups read them as shared state.
 * Subnet bounds are worked out on dotted strings: a prefix length becomes a dotted mask, Negation
 * ANDs the mask with an address to get the network address, and TaskOR turns that network address
 * into the last address, so Negation must run first. Other helpers expand address, protocol and
 * port ranges and remove an address range from a list.
 */
package com.valnevo.data.totems.topology.alarm.schedule.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance state and every member is static, so callers use it without constructing it.
 */
public class NetworkTools {

    /**
     * Name-to-number table read by protocolNameToCode. Keys are case-sensitive, so "TCP" maps to 6
     * but "tcp" is not found. The map is public and mutable, so a put made anywhere changes
     * results for every caller.
     */
    public static Map<String, Integer> protocolPoolCode = new HashMap<String, Integer>();

    /**
     * Number-to-name table read by protocolCodeToName and, through it, by getProtocolCodeToName.
     * It must hold the inverse pairs of protocolPoolCode, because the two maps are filled
     * separately and nothing checks that they agree.
     */
    public static Map<Integer, String> protocolPoolName = new HashMap<Integer, String>();

    static {

        /**
         * @Description: 初始化名称转编码 map
         */
        protocolPoolCode.put("HOPOPT", 0);
        protocolPoolCode.put("ICMP", 1);
        protocolPoolCode.put("IGMP", 2);
        protocolPoolCode.put("GGP", 3);
        protocolPoolCode.put("IPv4", 4);
        protocolPoolCode.put("ST", 5);
        protocolPoolCode.put("TCP", 6);
        protocolPoolCode.put("CBT", 7);
        protocolPoolCode.put("EGP", 8);
        protocolPoolCode.put("IGP", 9);
        protocolPoolCode.put("BBN-RCC-MON", 10);
        protocolPoolCode.put("NVP-II", 11);
        protocolPoolCode.put("PUP", 12);
        protocolPoolCode.put("ARGUS", 13);
        protocolPoolCode.put("EMCON", 14);
        protocolPoolCode.put("XNET", 15);
        protocolPoolCode.put("CHAOS", 16);
        protocolPoolCode.put("UDP", 17);
        protocolPoolCode.put("MUX", 18);
        protocolPoolCode.put("DCN-MEAS", 19);
        protocolPoolCode.put("HMP", 20);
        protocolPoolCode.put("PRM", 21);
        protocolPoolCode.put("XNS-IDP", 22);
        protocolPoolCode.put("TRUNK-1", 23);
        protocolPoolCode.put("TRUNK-2", 24);
        protocolPoolCode.put("LEAF-1", 25);
        protocolPoolCode.put("LEAF-2", 26);
        protocolPoolCode.put("RDP", 27);
        protocolPoolCode.put("IRTP", 28);
        protocolPoolCode.put("ISO-TP4", 29);
        protocolPoolCode.put("NETBLT", 30);
        protocolPoolCode.put("MFE-NSP", 31);
        protocolPoolCode.put("MERIT-INP", 32);
        protocolPoolCode.put("DCCP", 33);
        protocolPoolCode.put("3PC", 34);
        protocolPoolCode.put("IDPR", 35);
        protocolPoolCode.put("XTP", 36);
        protocolPoolCode.put("DDP", 37);
        protocolPoolCode.put("IDPR-CMTP", 38);
        protocolPoolCode.put("TP++", 39);
        protocolPoolCode.put("IL", 40);
        protocolPoolCode.put("IPv6", 41);
        protocolPoolCode.put("SDRP", 42);
        protocolPoolCode.put("IPv6-Route", 43);
        protocolPoolCode.put("IPv6-Frag", 44);
        protocolPoolCode.put("IDRP", 45);
        protocolPoolCode.put("RSVP", 46);
        protocolPoolCode.put("GRE", 47);
        protocolPoolCode.put("MHRP", 48);
        protocolPoolCode.put("BNA", 49);
        protocolPoolCode.put("ESP", 50);
        protocolPoolCode.put("AH", 51);
        protocolPoolCode.put("I-NLSP", 52);
        protocolPoolCode.put("SWIPE", 53);
        protocolPoolCode.put("NARP", 54);
        protocolPoolCode.put("MOBILE", 55);
        protocolPoolCode.put("TLSP", 56);
        protocolPoolCode.put("SKIP", 57);
        protocolPoolCode.put("IPv6-ICMP", 58);
        protocolPoolCode.put("IPv6-NoNxt", 59);
        protocolPoolCode.put("IPv6-Opts", 60);
        // Numbers 61 and 63 are skipped here, as are 68, 99 and 114 further down, and nothing is
        // stored above 142. protocolCodeToName therefore returns the plain digits for those codes,
        // e.g. 61 gives "61".
        protocolPoolCode.put("CFTP", 62);
        protocolPoolCode.put("SAT-EXPAK", 64);
        protocolPoolCode.put("KRYPTOLAN", 65);
        protocolPoolCode.put("RVD", 66);
        protocolPoolCode.put("IPPC", 67);
        protocolPoolCode.put("SAT-MON", 69);
        protocolPoolCode.put("VISA", 70);
        protocolPoolCode.put("IPCV", 71);
        protocolPoolCode.put("CPNX", 72);
        protocolPoolCode.put("CPHB", 73);
        protocolPoolCode.put("WSN", 74);
        protocolPoolCode.put("PVP", 75);
        protocolPoolCode.put("BR-SAT-MON", 76);
        protocolPoolCode.put("SUN-ND", 77);
        protocolPoolCode.put("WB-MON", 78);
        protocolPoolCode.put("WB-EXPAK", 79);
        protocolPoolCode.put("ISO-IP", 80);
        protocolPoolCode.put("VMTP", 81);
        protocolPoolCode.put("SECURE-VMTP", 82);
        protocolPoolCode.put("VINES", 83);
        protocolPoolCode.put("TTP", 84);
        protocolPoolCode.put("NSFNET-IGP", 85);
        protocolPoolCode.put("DGP", 86);
        protocolPoolCode.put("TCF", 87);
        protocolPoolCode.put("EIGRP", 88);
        protocolPoolCode.put("OSPF", 89);
        protocolPoolCode.put("Sprite-RPC", 90);
        protocolPoolCode.put("LARP", 91);
        protocolPoolCode.put("MTP", 92);
        protocolPoolCode.put("AX.25", 93);
        protocolPoolCode.put("IPIP", 94);
        protocolPoolCode.put("MICP", 95);
        protocolPoolCode.put("SCC-SP", 96);
        protocolPoolCode.put("ETHERIP", 97);
        protocolPoolCode.put("ENCAP", 98);
        protocolPoolCode.put("GMTP", 100);
        protocolPoolCode.put("IFMP", 101);
        protocolPoolCode.put("PNNI", 102);
        protocolPoolCode.put("PIM", 103);
        protocolPoolCode.put("ARIS", 104);
        protocolPoolCode.put("SCPS", 105);
        protocolPoolCode.put("QNX", 106);
        protocolPoolCode.put("A/N", 107);
        protocolPoolCode.put("IPComp", 108);
        protocolPoolCode.put("SNP", 109);
        protocolPoolCode.put("Compaq-Peer", 110);
        protocolPoolCode.put("IPX-in-IP", 111);
        protocolPoolCode.put("VRRP", 112);
        protocolPoolCode.put("PGM", 113);
        protocolPoolCode.put("L2TP", 115);
        protocolPoolCode.put("DDX", 116);
        protocolPoolCode.put("IATP", 117);
        protocolPoolCode.put("STP", 118);
        protocolPoolCode.put("SRP", 119);
        protocolPoolCode.put("UTI", 120);
        protocolPoolCode.put("SMP", 121);
        protocolPoolCode.put("SM", 122);
        protocolPoolCode.put("PTP", 123);
        protocolPoolCode.put("IS-IS over IPv4", 124);
        protocolPoolCode.put("FIRE", 125);
        protocolPoolCode.put("CRTP", 126);
        protocolPoolCode.put("CRUDP", 127);
        protocolPoolCode.put("SSCOPMCE", 128);
        protocolPoolCode.put("IPLT", 129);
        protocolPoolCode.put("SPS", 130);
        protocolPoolCode.put("PIPE", 131);
        protocolPoolCode.put("SCTP", 132);
        protocolPoolCode.put("FC", 133);
        protocolPoolCode.put("RSVP-E2E-IGNORE", 134);
        protocolPoolCode.put("Mobility Header", 135);
        protocolPoolCode.put("UDPLite", 136);
        protocolPoolCode.put("MPLS-in-IP", 137);
        protocolPoolCode.put("manet", 138);
        protocolPoolCode.put("HIP", 139);
        protocolPoolCode.put("Shim6", 140);
        protocolPoolCode.put("WESP", 141);
        protocolPoolCode.put("ROHC", 142);


        /**
         * @Description: 初始化编码转名称 map
         */
        protocolPoolName.put(0 , "HOPOPT");
        // Each entry here must mirror one in the name-to-code block above. A protocol added to
        // only one block makes the two conversions disagree.
        protocolPoolName.put(1 , "ICMP");
        protocolPoolName.put(2 , "IGMP");
        protocolPoolName.put(3 , "GGP");
        protocolPoolName.put(4 , "IPv4");
        protocolPoolName.put(5 , "ST");
        protocolPoolName.put(6 , "TCP");
        protocolPoolName.put(7 , "CBT");
        protocolPoolName.put(8 , "EGP");
        protocolPoolName.put(9 , "IGP");
        protocolPoolName.put(10 , "BBN-RCC-MON");
        protocolPoolName.put(11 , "NVP-II");
        protocolPoolName.put(12 , "PUP");
        protocolPoolName.put(13 , "ARGUS");
        protocolPoolName.put(14 , "EMCON");
        protocolPoolName.put(15 , "XNET");
        protocolPoolName.put(16 , "CHAOS");
        protocolPoolName.put(17 , "UDP");
        protocolPoolName.put(18 , "MUX");
        protocolPoolName.put(19 , "DCN-MEAS");
        protocolPoolName.put(20 , "HMP");
        protocolPoolName.put(21 , "PRM");
        protocolPoolName.put(22 , "XNS-IDP");
        protocolPoolName.put(23 , "TRUNK-1");
        protocolPoolName.put(24 , "TRUNK-2");
        protocolPoolName.put(25 , "LEAF-1");
        protocolPoolName.put(26 , "LEAF-2");
        protocolPoolName.put(27 , "RDP");
        protocolPoolName.put(28 , "IRTP");
        protocolPoolName.put(29 , "ISO-TP4");
        protocolPoolName.put(30 , "NETBLT");
        protocolPoolName.put(31 , "MFE-NSP");
        protocolPoolName.put(32 , "MERIT-INP");
        protocolPoolName.put(33 , "DCCP");
        protocolPoolName.put(34 , "3PC");
        protocolPoolName.put(35 , "IDPR");
        protocolPoolName.put(36 , "XTP");
        protocolPoolName.put(37 , "DDP");
        protocolPoolName.put(38 , "IDPR-CMTP");
        protocolPoolName.put(39 , "TP++");
        protocolPoolName.put(40 , "IL");
        protocolPoolName.put(41 , "IPv6");
        protocolPoolName.put(42 , "SDRP");
        protocolPoolName.put(43 , "IPv6-Route");
        protocolPoolName.put(44 , "IPv6-Frag");
        protocolPoolName.put(45 , "IDRP");
        protocolPoolName.put(46 , "RSVP");
        protocolPoolName.put(47 , "GRE");
        protocolPoolName.put(48 , "MHRP");
        protocolPoolName.put(49 , "BNA");
        protocolPoolName.put(50 , "ESP");
        protocolPoolName.put(51 , "AH");
        protocolPoolName.put(52 , "I-NLSP");
        protocolPoolName.put(53 , "SWIPE");
        protocolPoolName.put(54 , "NARP");
        protocolPoolName.put(55 , "MOBILE");
        protocolPoolName.put(56 , "TLSP");
        protocolPoolName.put(57 , "SKIP");
        protocolPoolName.put(58 , "IPv6-ICMP");
        protocolPoolName.put(59 , "IPv6-NoNxt");
        protocolPoolName.put(60 , "IPv6-Opts");
        protocolPoolName.put(62 , "CFTP");
        protocolPoolName.put(64 , "SAT-EXPAK");
        protocolPoolName.put(65 , "KRYPTOLAN");
        protocolPoolName.put(66 , "RVD");
        protocolPoolName.put(67 , "IPPC");
        protocolPoolName.put(69 , "SAT-MON");
        protocolPoolName.put(70 , "VISA");
        protocolPoolName.put(71 , "IPCV");
        protocolPoolName.put(72 , "CPNX");
        protocolPoolName.put(73 , "CPHB");
        protocolPoolName.put(74 , "WSN");
        protocolPoolName.put(75 , "PVP");
        protocolPoolName.put(76 , "BR-SAT-MON");
        protocolPoolName.put(77 , "SUN-ND");
        protocolPoolName.put(78 , "WB-MON");
        protocolPoolName.put(79 , "WB-EXPAK");
        protocolPoolName.put(80 , "ISO-IP");
        protocolPoolName.put(81 , "VMTP");
        protocolPoolName.put(82 , "SECURE-VMTP");
        protocolPoolName.put(83 , "VINES");
        protocolPoolName.put(84 , "TTP");
        protocolPoolName.put(85 , "NSFNET-IGP");
        protocolPoolName.put(86 , "DGP");
        protocolPoolName.put(87 , "TCF");
        protocolPoolName.put(88 , "EIGRP");
        protocolPoolName.put(89 , "OSPF");
        protocolPoolName.put(90 , "Sprite-RPC");
        protocolPoolName.put(91 , "LARP");
        protocolPoolName.put(92 , "MTP");
        protocolPoolName.put(93 , "AX.25");
        protocolPoolName.put(94 , "IPIP");
        protocolPoolName.put(95 , "MICP");
        protocolPoolName.put(96 , "SCC-SP");
        protocolPoolName.put(97 , "ETHERIP");
        protocolPoolName.put(98 , "ENCAP");
        protocolPoolName.put(100 , "GMTP");
        protocolPoolName.put(101 , "IFMP");
        protocolPoolName.put(102 , "PNNI");
        protocolPoolName.put(103 , "PIM");
        protocolPoolName.put(104 , "ARIS");
        protocolPoolName.put(105 , "SCPS");
        protocolPoolName.put(106 , "QNX");
        protocolPoolName.put(107 , "A/N");
        protocolPoolName.put(108 , "IPComp");
        protocolPoolName.put(109 , "SNP");
        protocolPoolName.put(110 , "Compaq-Peer");
        protocolPoolName.put(111 , "IPX-in-IP");
        protocolPoolName.put(112 , "VRRP");
        protocolPoolName.put(113 , "PGM");
        protocolPoolName.put(115 , "L2TP");
        protocolPoolName.put(116 , "DDX");
        protocolPoolName.put(117 , "IATP");
        protocolPoolName.put(118 , "STP");
        protocolPoolName.put(119 , "SRP");
        protocolPoolName.put(120 , "UTI");
        protocolPoolName.put(121 , "SMP");
        protocolPoolName.put(122 , "SM");
        protocolPoolName.put(123 , "PTP");
        protocolPoolName.put(124 , "IS-IS over IPv4");
        protocolPoolName.put(125 , "FIRE");
        protocolPoolName.put(126 , "CRTP");
        protocolPoolName.put(127 , "CRUDP");
        protocolPoolName.put(128 , "SSCOPMCE");
        protocolPoolName.put(129 , "IPLT");
        protocolPoolName.put(130 , "SPS");
        protocolPoolName.put(131 , "PIPE");
        protocolPoolName.put(132 , "SCTP");
        protocolPoolName.put(133 , "FC");
        protocolPoolName.put(134 , "RSVP-E2E-IGNORE");
        protocolPoolName.put(135 , "Mobility Header");
        protocolPoolName.put(136 , "UDPLite");
        protocolPoolName.put(137 , "MPLS-in-IP");
        protocolPoolName.put(138 , "manet");
        protocolPoolName.put(139 , "HIP");
        protocolPoolName.put(140 , "Shim6");
        protocolPoolName.put(141 , "WESP");
        protocolPoolName.put(142 , "ROHC");
    }


    /**
     * ipv4 转成 long类型
     */
    public static long Ipv4ToLong(String strIp) {

        //分割IP段,
        long[] ip = new long[4];
        // Each indexOf search starts just past the previous dot, so the three separators are found
        // in order. With fewer than three dots a position becomes -1, and the matching substring
        // call throws StringIndexOutOfBoundsException.
        int position1 = strIp.indexOf(".");
        int position2 = strIp.indexOf(".", position1 + 1);
        int position3 = strIp.indexOf(".", position2 + 1);
        //将每个.之间的字符串转换成整型
        ip[0] = Long.parseLong(strIp.substring(0, position1));
        // Parts are not range-checked, so a part above 255 spills into the next higher octet after
        // shifting. A non-numeric or space-padded part throws NumberFormatException.
        ip[1] = Long.parseLong(strIp.substring(position1 + 1, position2));
        ip[2] = Long.parseLong(strIp.substring(position2 + 1, position3));
        ip[3] = Long.parseLong(strIp.substring(position3 + 1));
        return (ip[0] << 24) + (ip[1] << 16) + (ip[2] << 8) + ip[3];


    }

    /**
     * ipv4 long类型 转成 str
     */
    public static String LongToIpv4(long ip) {
        StringBuilder sb = new StringBuilder();
        // The first octet is shifted without a mask, so any bits above the low 32 of ip stay in
        // it, while the other three octets are masked before shifting. For 3232236835 the parts
        // are 192, 168, 5 and 35, giving back 192.168.5.35.
        sb.append(ip >> 24).append(".");
        sb.append((ip & 0x00FFFFFF) >> 16).append(".");
        sb.append((ip & 0x0000FFFF) >> 8).append(".");
        sb.append(ip & 0x000000FF);
        return sb.toString();
    }

    /**
     * 知道 protocol 名称 返回编码
     */
    public static Integer protocolNameToCode(String protocolName){
        Integer p = protocolPoolCode.get(protocolName);
        // The lookup is exact and case-sensitive. An unknown or null name yields -1 rather than
        // null, so callers must test for -1.
        return null == p ? -1 : p;
    }

    /**
     * 知道 protocol 编码 返回名称
     */
    public static String protocolCodeToName(int protocolCode){
        String v = protocolPoolName.get(protocolCode);
        // A code with no entry, such as 61 or 200, comes back as its decimal text. The result is
        // therefore never null, and a missing name cannot be detected with a null check.
        return null == v || v.isEmpty() ? String.valueOf(protocolCode) : v;
    }

    /**
     * 知道 protocol set集合 返回名称set集合
     */
    public static Set<String> getProtocolCodeToName(List<Integer[]> protocols){
        // The HashSet merges names from overlapping ranges and keeps no order, so iteration order
        // does not follow the input ranges.
        Set<String> protocolSets = new HashSet<String>();
        for (Integer[] protocolArr : protocols){
            // Each array is read as an inclusive [start, end] pair, and only its first two
            // elements are used, so {6,7} adds "TCP" and "CBT". When end is below start the loop
            // runs zero times. A null bound fails on unboxing with NullPointerException.
            for (int i = 0; i <= protocolArr[1] - protocolArr[0]; i ++){
                protocolSets.add(protocolCodeToName(protocolArr[0] + i));
            }
        }
        return protocolSets;
    }

    /**
     * 知道 protocol 范围集合 返回编码set集合
     */
    public static Set<Integer> getProtocolCodePool(List<Integer[]> protocols){
        Set<Integer> protocolSets = new HashSet<Integer>();
        for (Integer[] protocolArr : protocols){
            // Uses the same inclusive [start, end] expansion as getProtocolCodeToName but keeps
            // the raw numbers, so codes that have no name, such as 61, are included too.
            for (int i = 0; i <= protocolArr[1] - protocolArr[0]; i ++){
                protocolSets.add(protocolArr[0] + i);
            }
        }
        return protocolSets;
    }


    /**
     * 根据起始IP和掩码锁端 ip 组
     */
    public static Nets getEndIP(String StartIP, int netmask){
        // A prefix outside 0..32 makes getMask return an empty string, and parsing its single
        // empty part then throws NumberFormatException.
        return getEndIP(StartIP, getMask(netmask));
    }

    /**
     * 根据起始IP和掩码锁端 ip 组
     */
    public static Nets getEndIP(String StartIP, String netmask){
        Nets nets = new Nets();
        // The address is first ANDed with the mask to get the network address. TaskOR needs that
        // network address rather than StartIP, because its formula gives the last address only
        // when the host bits are already zero.
        String[] start = Negation(StartIP, netmask).split("\\.");
        nets.setStartIP(start[0]+ "." + start[1] + "." + start[2] + "." + Integer.valueOf(start[3]));
        nets.setEndIP(TaskOR(Negation(StartIP, netmask), netmask));
        // The mask is stored in dotted form even when the caller passed a prefix length through
        // the int overload.
        nets.setNetMask(netmask);
        return nets;
    }


    /**
     * 每段计算 255 - (ip ^ 掩码),由网络地址和掩码得到最后一个地址
     */
    public static String TaskOR(String StartIP, String netmask){
        // Both strings need at least four dot-separated numeric parts. Fewer parts throw
        // ArrayIndexOutOfBoundsException, and any extra parts are ignored.
        String temp1[] = StartIP.trim().split("\\.");
        String temp2[] = netmask.trim().split("\\.");
        int[] rets = new int[4];
        for (int i = 0; i < 4; i++) {
            // When the address has no host bits set, 255 - (ip ^ mask) equals ip with every host
            // bit set. With octets 192, 168, 5, 0 and mask 255, 255, 255, 0 this gives 255-63=192,
            // 255-87=168, 255-250=5 and 255-0=255, so the result is 192.168.5.255. If a raw host
            // address is passed instead, a last octet of 35 with mask 0 gives 220, not 255.
            rets[i] = 255 - (Integer.parseInt(temp1[i]) ^ Integer.parseInt(temp2[i]));
        }
        return String.format("%s.%s.%s.%s", rets[0],rets[1],rets[2],rets[3]);
    }

    /**
     * 与运算
     */
    public static String Negation(String StartIP, String netmask) {
        String temp1[] = StartIP.trim().split("\\.");
        String temp2[] = netmask.trim().split("\\.");
        int[] rets = new int[4];
        for (int i = 0; i < 4; i++) {
            rets[i] = Integer.parseInt(temp1[i]) & Integer.parseInt(temp2[i]);
        }
        return String.format("%s.%s.%s.%s", rets[0],rets[1],rets[2],rets[3]);
    }

    /**
     * 知道掩码号 返回子网掩码
     */
    public static String getMask(int masks) {

        if (masks == 1) {
            return "128.0.0.0";
        } else
        if (masks == 2) {
            return "192.0.0.0";
        } else
        if (masks == 3) {
            return "224.0.0.0";
        } else
        if (masks == 4) {
            return "240.0.0.0";
        } else
        if (masks == 5) {
            return "248.0.0.0";
        } else
        if (masks == 6) {
            return "252.0.0.0";
        } else
        if (masks == 7) {
            return "254.0.0.0";
        } else
        if (masks == 8) {
            return "255.0.0.0";
        } else
        if (masks == 9) {
            return "255.128.0.0";
        } else
        if (masks == 10) {
            return "255.192.0.0";
        } else
        if (masks == 11) {
            return "255.224.0.0";
        } else
        if (masks == 12) {
            return "255.240.0.0";
        } else
        if (masks == 13) {
            return "255.248.0.0";
        } else
        if (masks == 14) {
            return "255.252.0.0";
        } else
        if (masks == 15) {
            return "255.254.0.0";
        } else
        if (masks == 16) {
            return "255.255.0.0";
        } else
        if (masks == 17) {
            return "255.255.128.0";
        } else
        if (masks == 18) {
            return "255.255.192.0";
        } else
        if (masks == 19) {
            return "255.255.224.0";
        } else
        if (masks == 20) {
            return "255.255.240.0";
        } else
        if (masks == 21) {
            return "255.255.248.0";
        } else
        if (masks == 22) {
            return "255.255.252.0";
        } else
        if (masks == 23) {
            return "255.255.254.0";
        } else
        if (masks == 24) {
            return "255.255.255.0";
        } else
        if (masks == 25) {
            return "255.255.255.128";
        } else
        if (masks == 26) {
            return "255.255.255.192";
        } else
        if (masks == 27) {
            return "255.255.255.224";
        } else
        if (masks == 28) {
            return "255.255.255.240";
        } else
        if (masks == 29) {
            return "255.255.255.248";
        } else
        if (masks == 30) {
            return "255.255.255.252";
        } else
        if (masks == 31) {
            return "255.255.255.254";
        } else
        if (masks == 32) {
            return "255.255.255.255";
        } else
        if (masks == 0) {
            return "0.0.0.0";
        }
        // Prefix lengths outside 0 to 32 end up here.
        return "";

    }


    /**
     * 根据开始ip和结束ip圈定范围,获得一个set集合
     */
    public static Set<Long> getLongIpPool(long startIp, long endIp){
        Set<Long> longIpPool = new HashSet<Long>();
        // Both bounds are inclusive. When endIp is below startIp the first test fails at once and
        // the set stays empty. Every address is added as a boxed Long, so the set grows with the
        // span: a /16 range adds 65536 entries.
        for (long i = 0; i <= endIp - startIp && startIp + i <= endIp; i ++){
            longIpPool.add(startIp + i);
        }
        return longIpPool;
    }

    /**
     * 排除的范围
     */
    public static List<Long> eliminationIpScope(List<Long> ipPool, long startIp, long endIp){
        List<Long> ipPools = new ArrayList<>();
        // The input list is copied first, so the caller's list is left unchanged.
        ipPools.addAll(ipPool);
        for (long i = 0; i <= endIp - startIp; i ++){
            long value = startIp + i;
            // Each value in the inclusive range triggers a full scan of the copy, so the work is
            // range size times list size. Every duplicate of a matching value is removed, and the
            // remaining values keep their order. The Long element is unboxed for ==, so equal
            // numbers match even when they are different Long objects.
            ipPools.removeIf(listVal -> listVal == value);
        }
        return ipPools;
    }

    /**
     * 把端口号范围转成一个set集合
     */
    public static Set<Integer> getIntegerPortPool(List<Integer[]> dstPorts){
        Set<Integer> ports = new HashSet<>();
        for (Integer[] dstPort : dstPorts ){
            for (int i = 0; i <= dstPort[1] - dstPort[0]; i ++){
                // Each array is an inclusive [start, end] port pair, so {80, 82} adds 80, 81 and
                // 82. Overlapping pairs merge in the set, and a reversed pair adds nothing.
                ports.add(dstPort[0] + i);
            }
        }
        return ports;
    }


    public static void main(String[] args) {

        Nets nets = getEndIP("192.168.5.35", Integer.valueOf("24"));
        System.out.println(nets.getStartIP() + "\n" + nets.getEndIP());

        // Prints 3232236835, then converts it back to 192.168.5.35.
        System.out.println(Ipv4ToLong("192.168.5.35"));
        System.out.println(LongToIpv4(Ipv4ToLong("192.168.5.35")));

        List<Integer[]> list = new ArrayList<>();
        // The ranges {1,1}, {6,7} and {17,17} expand to codes 1, 6, 7 and 17, which print as ICMP,
        // TCP, CBT and UDP in HashSet order.
        list.add(new Integer[]{1,1});
        list.add(new Integer[]{6,7});
        list.add(new Integer[]{17,17});
        Set<String> test = getProtocolCodeToName(list);
        System.out.println(test);
    }
}

// Stand-in for the maker's shared library class com.valnevo.totems.common.utils.IPUtil (not published):
// IPv4/IPv6 address, subnet and range helpers.
package com.valnevo.totems.common.utils;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.google.common.net.InetAddresses;

public final class IPUtil {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private static final Pattern IPV6_CHARS = Pattern.compile("^[0-9a-fA-F:.]+$");

    private IPUtil() {
    }

    public static boolean isIP(String ip) {
        return ip != null && IPV4.matcher(ip.trim()).matches();
    }

    public static boolean isIPv6(String ip) {
        if (ip == null) {
            return false;
        }
        String value = ip.trim();
        if (!value.contains(":") || !IPV6_CHARS.matcher(value).matches()) {
            return false;
        }
        try {
            return InetAddress.getByName(value).getAddress().length == 16;
        } catch (UnknownHostException e) {
            return false;
        }
    }

    /** "a.b.c.d/nn" with nn in 0..32. */
    public static boolean isIPSegment(String segment) {
        if (segment == null || !segment.contains("/")) {
            return false;
        }
        String[] parts = segment.trim().split("/");
        return parts.length == 2 && isIP(parts[0]) && isBits(parts[1], 32);
    }

    /** "ipv6/nn" with nn in 0..128. */
    public static boolean isIPv6Segment(String segment) {
        if (segment == null || !segment.contains("/")) {
            return false;
        }
        String[] parts = segment.trim().split("/");
        return parts.length == 2 && isIPv6(parts[0]) && isBits(parts[1], 128);
    }

    public static long ipToLong(String ip) {
        String[] parts = ip.trim().split("\\.");
        long result = 0;
        for (String part : parts) {
            result = (result << 8) | Long.parseLong(part.trim());
        }
        return result;
    }

    public static String longToIP(long ip) {
        return ((ip >> 24) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF);
    }

    /** Address part of "address/bits". */
    public static String getIpFromIpSegment(String segment) {
        return segment.trim().split("/")[0].trim();
    }

    /** Bits part of "address/bits". */
    public static String getMaskBitFromIpSegment(String segment) {
        return segment.trim().split("/")[1].trim();
    }

    /** Network and broadcast address (as numbers) of an IPv4 address with a prefix length. */
    public static long[] getIpStartEndBySubnetMask(String ip, String maskBit) {
        int bits = Integer.parseInt(maskBit.trim());
        long mask = bits == 0 ? 0L : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
        long address = ipToLong(ip);
        long start = address & mask;
        long end = start | (~mask & 0xFFFFFFFFL);
        return new long[]{start, end};
    }

    /** First and last address (full text form) of an IPv6 subnet "address/bits". */
    public static String[] getIPv6RangeBySubnet(String subnet) {
        BigInteger[] range = ipv6Range(subnet);
        return new String[]{bigIntegerToIPv6(range[0]), bigIntegerToIPv6(range[1])};
    }

    /** Whether the IPv6 address lies within the IPv6 subnet "address/bits". */
    public static boolean ipv6RangeContainsAddress(String subnet, String ip) {
        if (!isIPv6(ip)) {
            return false;
        }
        BigInteger[] range = ipv6Range(subnet);
        BigInteger value = ipv6ToBigInteger(ip);
        return value.compareTo(range[0]) >= 0 && value.compareTo(range[1]) <= 0;
    }

    /** Smallest list of CIDR subnets ("a.b.c.d/nn") exactly covering the IPv4 range "start-end". */
    public static List<String> convertRangeToSubnet(String range) {
        String[] parts = range.trim().split("-");
        long start = ipToLong(parts[0]);
        long end = ipToLong(parts[1]);
        List<String> result = new ArrayList<>();
        while (start <= end) {
            int bits = 32;
            while (bits > 0) {
                long size = 1L << (32 - bits + 1);
                if ((start & (size - 1)) != 0 || start + size - 1 > end) {
                    break;
                }
                bits--;
            }
            result.add(longToIP(start) + "/" + bits);
            start += 1L << (32 - bits);
        }
        return result;
    }

    private static boolean isBits(String text, int max) {
        try {
            int bits = Integer.parseInt(text.trim());
            return bits >= 0 && bits <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static BigInteger[] ipv6Range(String subnet) {
        String[] parts = subnet.trim().split("/");
        int bits = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 128;
        BigInteger all = BigInteger.ONE.shiftLeft(128).subtract(BigInteger.ONE);
        BigInteger hostMask = BigInteger.ONE.shiftLeft(128 - bits).subtract(BigInteger.ONE);
        BigInteger netMask = all.xor(hostMask);
        BigInteger start = ipv6ToBigInteger(parts[0]).and(netMask);
        return new BigInteger[]{start, start.or(hostMask)};
    }

    private static BigInteger ipv6ToBigInteger(String ip) {
        try {
            return new BigInteger(1, InetAddress.getByName(ip.trim()).getAddress());
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("IPv6地址格式错误：" + ip, e);
        }
    }

    private static String bigIntegerToIPv6(BigInteger value) {
        byte[] raw = value.toByteArray();
        byte[] bytes = new byte[16];
        int copy = Math.min(raw.length, 16);
        System.arraycopy(raw, raw.length - copy, bytes, 16 - copy, copy);
        try {
            return InetAddresses.toAddrString(InetAddress.getByAddress(bytes));
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

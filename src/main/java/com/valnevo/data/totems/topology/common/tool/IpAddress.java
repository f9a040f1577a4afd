/*
 * Does IPv4 and IPv6 address arithmetic on strings. getIpStartEnd reduces IPv4 text, a range
 * "a-b", or a subnet "a/nn" or "a/dotted mask" to numeric start and end values, which
 * isIpRangeInRange then compares. ipToLong and longToIP convert between dotted text and a 32-bit
 * value held in a long. IPv6 text is parsed through InetAddress into a 128-bit BigInteger, masked
 * or compared there, and turned back into compressed text with Guava.
 */
package com.valnevo.data.totems.topology.common.tool;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import com.google.common.net.InetAddresses;

import org.apache.commons.lang3.tuple.Pair;

/**
 * IP 地址工具：IPv4 地址、范围（a-b）、子网（a/nn 或 a/掩码）及 IPv6 起止地址
 */
public class IpAddress {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * Only hex digits, colons and dots are allowed, which keeps getByName to literal-looking text
     * rather than a host name to resolve.
     */
    private static final Pattern IPV6_CHARS = Pattern.compile("^[0-9a-fA-F:.]+$");

    /**
     * 是否为 IPv4 地址
     */
    public static boolean isIP(String ip) {
        // Surrounding spaces are ignored.
        return ip != null && IPV4.matcher(ip.trim()).matches();
    }

    /**
     * 是否为 IPv4 范围 start-end（start 不大于 end）
     */
    public static boolean isIpRange(String range) {
        if (range == null) {
            return false;
        }
        String[] parts = range.trim().split("-");
        return parts.length == 2 && isIP(parts[0]) && isIP(parts[1]) && ipToLong(parts[0]) <= ipToLong(parts[1]);
    }

    /**
     * 是否为 IPv4 子网：地址/位数（0-32）或 地址/点分掩码
     */
    public static boolean isSubnetMask(String subnet) {
        if (subnet == null) {
            return false;
        }
        String[] parts = subnet.trim().split("/");
        if (parts.length != 2 || !isIP(parts[0])) {
            return false;
        }
        // The part after the slash must be 0 to 32 or a contiguous dotted mask.
        return maskBits(parts[1]) >= 0;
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

    /**
     * IPv4 地址、范围或子网的起止地址（数值），[0] 起，[1] 止；格式不对时返回 null
     */
    public static long[] getIpStartEnd(String ip) {
        if (ip == null) {
            return null;
        }
        String value = ip.trim();
        // The forms are tried as single address, then range, then subnet, and the first one that
        // fits wins.
        if (isIP(value)) {
            long v = ipToLong(value);
            return new long[]{v, v};
        }
        if (isIpRange(value)) {
            String[] parts = value.split("-");
            return new long[]{ipToLong(parts[0]), ipToLong(parts[1])};
        }
        if (isSubnetMask(value)) {
            String[] parts = value.split("/");
            int bits = maskBits(parts[1]);
            long mask = bits == 0 ? 0L : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
            long start = ipToLong(parts[0]) & mask;
            return new long[]{start, start | (~mask & 0xFFFFFFFFL)};
        }
        return null;
    }

    /**
     * ip（地址、范围或子网）是否整体落在 range（地址、范围或子网）之内
     */
    public static boolean isIpRangeInRange(String ip, String range) {
        long[] inner = getIpStartEnd(ip);
        long[] outer = getIpStartEnd(range);
        if (inner == null || outer == null) {
            return false;
        }
        return inner[0] >= outer[0] && inner[1] <= outer[1];
    }

    /**
     * IPv6 地址、子网（地址/位数）或范围（a-b）的起止地址；格式不对时返回 null
     */
    public static Pair<String, String> getIp6StartEndString(String ip) {
        if (ip == null) {
            return null;
        }
        String value = ip.trim();
        try {
            // A dash is checked before a slash, so text containing both is split as a range; its
            // parts then fail to parse and the result is null.
            if (value.contains("-")) {
                String[] parts = value.split("-");
                if (parts.length != 2) {
                    return null;
                }
                BigInteger start = ip6ToBigInteger(parts[0]);
                BigInteger end = ip6ToBigInteger(parts[1]);
                if (start == null || end == null || start.compareTo(end) > 0) {
                    return null;
                }
                return Pair.of(ip6ToString(start), ip6ToString(end));
            }
            if (value.contains("/")) {
                String[] parts = value.split("/");
                if (parts.length != 2) {
                    return null;
                }
                BigInteger address = ip6ToBigInteger(parts[0]);
                // A non-numeric prefix length throws NumberFormatException, which the catch below
                // turns into null.
                int bits = Integer.parseInt(parts[1].trim());
                if (address == null || bits < 0 || bits > 128) {
                    return null;
                }
                // hostMask has the low 128-bits bits set, e.g. the low 64 for /64. Clearing those
                // bits gives the start and setting them gives the end, so "2001:db8::1/64" maps to
                // "2001:db8::" and "2001:db8::ffff:ffff:ffff:ffff".
                BigInteger hostMask = BigInteger.ONE.shiftLeft(128 - bits).subtract(BigInteger.ONE);
                BigInteger all = BigInteger.ONE.shiftLeft(128).subtract(BigInteger.ONE);
                BigInteger start = address.and(all.xor(hostMask));
                return Pair.of(ip6ToString(start), ip6ToString(start.or(hostMask)));
            }
            BigInteger address = ip6ToBigInteger(value);
            if (address == null) {
                return null;
            }
            // A single address is normalised to compressed text, e.g. "2001:0db8:0:0:0:0:0:1"
            // becomes "2001:db8::1".
            String text = ip6ToString(address);
            return Pair.of(text, text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 掩码位数；不是合法位数或连续掩码时返回 -1 */
    private static int maskBits(String mask) {
        String value = mask.trim();
        if (isIP(value)) {
            long m = ipToLong(value);
            int bits = Long.bitCount(m);
            long expected = bits == 0 ? 0L : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
            return m == expected ? bits : -1;
        }
        try {
            // Otherwise the text must be a whole number from 0 to 32.
            int bits = Integer.parseInt(value);
            return bits >= 0 && bits <= 32 ? bits : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static BigInteger ip6ToBigInteger(String ip) {
        String value = ip.trim();
        // Text without a colon is rejected, so plain IPv4 strings never reach getByName here.
        if (!value.contains(":") || !IPV6_CHARS.matcher(value).matches()) {
            return null;
        }
        try {
            byte[] bytes = InetAddress.getByName(value).getAddress();
            return bytes.length == 16 ? new BigInteger(1, bytes) : null;
        } catch (UnknownHostException e) {
            return null;
        }
    }

    private static String ip6ToString(BigInteger value) {
        // toByteArray can be shorter than 16 bytes or carry an extra leading sign byte, so the
        // last 16 bytes at most are right-aligned into a fresh 16-byte array. The value 1 fills
        // only the last byte, and a value with the top bit set drops its leading zero byte.
        byte[] raw = value.toByteArray();
        byte[] bytes = new byte[16];
        int copy = Math.min(raw.length, 16);
        System.arraycopy(raw, raw.length - copy, bytes, 16 - copy, copy);
        try {
            return InetAddresses.toAddrString(InetAddress.getByAddress(bytes));
        } catch (UnknownHostException e) {
            // Sixteen bytes is always a legal length, so this only wraps the checked exception.
            throw new IllegalArgumentException(e);
        }
    }
}

// Stand-in for the maker's shared library class com.valnevo.totems.common.network.TotemsIp4Utils (not published).
package com.valnevo.totems.common.network;

import org.apache.commons.lang3.tuple.Pair;

import com.valnevo.totems.common.utils.IPUtil;

public final class TotemsIp4Utils {

    private TotemsIp4Utils() {
    }

    /**
     * First and last address of an IPv4 address ("a.b.c.d"), subnet ("a.b.c.d/nn" or "a.b.c.d/m.m.m.m")
     * or range ("a.b.c.d-e.f.g.h").
     */
    public static Pair<String, String> getIpStartEndString(String ip) {
        String value = ip.trim();
        if (value.contains("-")) {
            String[] parts = value.split("-");
            return Pair.of(parts[0].trim(), parts[1].trim());
        }
        if (value.contains("/")) {
            String[] parts = value.split("/");
            String mask = parts[1].trim();
            String bits = mask.contains(".") ? String.valueOf(maskToBits(mask)) : mask;
            long[] startEnd = IPUtil.getIpStartEndBySubnetMask(parts[0].trim(), bits);
            return Pair.of(IPUtil.longToIP(startEnd[0]), IPUtil.longToIP(startEnd[1]));
        }
        return Pair.of(value, value);
    }

    private static int maskToBits(String mask) {
        return Long.bitCount(IPUtil.ipToLong(mask));
    }
}

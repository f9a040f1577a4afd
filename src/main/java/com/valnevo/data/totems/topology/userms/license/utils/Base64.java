/*
 * Wraps the JDK MIME Base64 codec for byte arrays, logging decode failures and rethrowing them
 * unchecked.
 */
package com.valnevo.data.totems.topology.userms.license.utils;

import org.apache.log4j.Logger;

public class Base64
{
    private static final Logger logger = Logger.getLogger(Base64.class);  
    public Base64()
    {
    }

    public static byte[] encode(byte[] source)
    {
        // Output is split into lines of at most 76 characters separated by a bare "\n".
        return java.util.Base64.getMimeEncoder(76, "\n".getBytes()).encode(source);
    }

    public static byte[] decode(byte[] source)
    {
        try {
			// The MIME decoder skips line breaks, so text produced by encode decodes back to the
			// same bytes.
			return java.util.Base64.getMimeDecoder().decode(source);
		} catch (IllegalArgumentException e) {
			logger.error(e);
			throw new RuntimeException(e);
		}
    }

    public static void main(String args[])
    {
        System.out.println(new String(encode("111111".getBytes())));
        System.out.println(new String(decode("MTExMTEx".getBytes())));
    }
}

package com.valnevo.data.totems.topology.userms.license.utils;

import java.io.IOException;

import org.apache.log4j.Logger;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class Base64
{
    private static final Logger logger = Logger.getLogger(Base64.class);  
    public Base64()
    {
    }

    public static byte[] encode(byte[] source)
    {
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(source).getBytes();
    }

    public static byte[] decode(byte[] source)
    {
        BASE64Decoder encoder = new BASE64Decoder();
        try {
			return encoder.decodeBuffer(new String(source));
		} catch (IOException e) {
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

/*
 * Gathers machine identifiers and turns registration digits into activation codes. Hardware
 * lookups either read the local network interface or run OS commands (ip, dmidecode, wmic), and
 * they fall back to the default constants when nothing usable comes back. getCalculationUnits
 * splits a registration string into 4-digit units, and getValCode folds those units into a 4-digit
 * code. encode and decode pair DesCBC with Base64, and getDevicesNum counts nodes through NodeDAO.
 */
package com.valnevo.data.totems.topology.userms.license.utils;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.basic.node.dao.NodeDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeRepository;
import com.valnevo.totems.whale.baseapi.service.WhaleDeviceObjectClient;
import com.valnevo.totems.whale.baseapi.service.WhaleSubnetObjectClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LicenseUtils {
	private Logger logger = Logger.getLogger(LicenseUtils.class);
    public final String defaultMAC = "AA-AA-AA-AA-AA-AA";
    public final String defaultCPU = "AAAAAAAA00000000";
    public final String defaultActivationCode = "TTTT-TTTT-TTTT-TTTT";
    /**
     * encode and decode both read this key and iv, so a string produced by one can be passed to
     * the other.
     */
    private final byte[] key = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    private final byte[] iv = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

	@Autowired
	private WhaleDeviceObjectClient whaleDeviceObjectClient;
	@Autowired
	private WhaleSubnetObjectClient whaleSubnetObjectClient;
	@Autowired
	private NodeRepository nodeRepository;
	@Autowired
	private NodeDAO nodeDAO;
    /**
     *
     * @param buffer
     * @return 注册码每4位字符串 加1数组
     */
    public int[] getCalculationUnits(StringBuffer buffer){
        // Cuts the buffer into 4-character chunks and adds 1 to each parsed value; for example,
        // "123456789" gives size ceil(2.25)=3 and the units 1235, 5679 and 10. The buffer is left
        // empty, and any non-digit chunk throws NumberFormatException.
        int step = 4;
        float chunks = buffer.length() / (float) step;
        int size = (int) Math.ceil(chunks);
        int[] result = new int[size];
        int count = 0;
        while(buffer.length() > 0){
            String chunk = "";
            if(buffer.length() > step){
                chunk = buffer.substring(0, step);
                buffer.delete(0, step);
            }else{
                chunk = buffer.substring(0);
                buffer.delete(0, buffer.length());
            }
            result[count] = Integer.parseInt(chunk)+1;
            count++;
        }
        return result;
    }

    /**
     *@param units
     * @return 激活码
     */
    public String getValCode(int [] units){
        // Needs at least one unit, otherwise it.next() throws; with exactly one unit the loop
        // never runs and null is returned.
        List<Integer> list = this.fillList(units);
        Iterator<Integer> it = list.iterator();
        int currentUnit = it.next();

        String resultStr = null;
        while(it.hasNext()){
            // Each step multiplies the running value by the next unit, adds 1111 and keeps the
            // last four digits. For units 1235, 5679, 10: 1235*5679+1111=7014676 gives 4676, then
            // 4676*10+1111=47871 gives 7871. Adding 1111 keeps any non-negative result at four
            // digits or more, so the substring has enough characters.
            int result = currentUnit * it.next();
            result = result + 1111;
            StringBuffer buffer = new StringBuffer(String.valueOf(result));
            resultStr = buffer.substring(buffer.length()-4).toString();
            currentUnit = Integer.parseInt(resultStr);
        }

        return resultStr;
    }

    private List<Integer> fillList(int[] units){
        List<Integer> result = new ArrayList<Integer>(units.length);
        for(int i = 0 ; i <units.length; i++){
            result.add(units[i]);
        }
        return result;
    }

    public String getZeroNum(int num) {
    	StringBuffer sb=new StringBuffer();
    	for(int i=0;i<num;i++) {
    		sb.append("0");
    	}
		return sb.toString();
	}

    public String decode(String aCode){
        byte[] base64Decoded = Base64.decode(aCode.getBytes());
        byte[] decoded = DesCBC.CBCDecrypt(base64Decoded, key, iv);
        String decodedStr="";
        // If DesCBC returns null, the method yields an empty string rather than failing.
        if(decoded!=null){
            decodedStr = new String(decoded);
        }
        return decodedStr;
    }


    public String encode(String aCode){
        byte[] source = DesCBC.CBCEncrypt(aCode.getBytes(), key, iv);
        byte[] encode64 = Base64.encode(source);
        String decodedStr = new String(encode64);
        return decodedStr;
    }
    
    public String getWindowsMac() {
    	logger.info("getWindowsMac begin...");
    	StringBuffer sb = new StringBuffer();  
        try {  
            InetAddress ia = InetAddress.getLocalHost();  
            // Uses the interface bound to the local host address; any lookup failure, including a
            // null hardware address, is caught and leaves the buffer empty, so the default MAC is
            // used.
            byte[] mac = NetworkInterface.getByInetAddress(ia).getHardwareAddress();  
            for (int i = 0; i < mac.length; i++) {  
                if (i != 0) {  
                    sb.append("-");  
                }  
                // 字节转换为整数    
                String s = Integer.toHexString(mac[i] & 0xFF);  
                // 0 + s concatenates into a string, padding single hex digits so that each byte
                // prints as two characters; for example, 0x0A becomes "0a".
                sb.append(s.length() == 1 ? 0 + s : s);  
            }   
        } catch (Exception e) {  
        	logger.error(e);
        } 
        if(sb.length()==0) {
        	sb.append(defaultMAC);
        }
        logger.info("getWindowsMac end,mac = "+sb.toString());
        // Uppercasing happens after the log line, so the logged value may differ in case from the
        // returned one.
        return sb.toString().toUpperCase();  
    }
    public String getLinuxMac(){
    	String result="";
        // Runs through /bin/sh so that the pipe works; cut takes the sixth space-separated field
        // of each line that contains "ether".
        String[] shell ={"/bin/sh","-c","ip a | grep ether | cut -d \" \" -f6"};
        logger.info("getLinuxMac begin...");
        Pattern macPattern = Pattern.compile("^[0-9a-f:]+$");//mac地址正则
        List<String> macList = new ArrayList<String>();
        try {
        	Process process = Runtime.getRuntime().exec(shell);
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            String line;
            
            while ((line = input.readLine()) != null){
            	
            	 logger.info(line);
            	 Matcher matcher = macPattern.matcher(line);
            	 // Only lines made entirely of lowercase hex digits and colons are kept, which
            	 // drops blank or unexpected output.
            	 if(matcher.find()) {
            		 macList.add(line);
            	 }
            }
            input.close();
            ir.close();
            process.destroy();
        } catch (Exception e) {
        	logger.error(e);
        }
        if(macList.size()==0) {
        	result=defaultMAC;
        }else {//默认取排序第一个
        	// Reverse order means the lexicographically greatest address wins, and unlike
        	// getWindowsMac the result keeps its lowercase, colon-separated form.
        	macList = macList.stream().sorted(Comparator.reverseOrder()).collect(Collectors.toList());
        	result=macList.get(0);
        }
        logger.info("getLinuxMac end,mac = "+result); 
        return result; 
    }
    public String getLinuxUUID(){
        String result="";
        logger.info("getLinuxUUID begin...");
        try {
        	// dmidecode runs through sudo; only the last output line is kept, and either no output
        	// or a failure falls back to defaultCPU.
        	Process process = Runtime.getRuntime().exec("sudo dmidecode -s system-uuid");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            String line=null;
            
            while ((line = input.readLine()) != null){
            	result=line;
            }
            input.close();
            ir.close();
            process.destroy();
        } catch (Exception e) {
        	logger.error(e);
        }
        if(result==null||result.length()==0) {
        	result=defaultCPU;
        }
        logger.info("getLinuxUUID end,UUID = "+result); 
        return result; 
    }
    

    public String getWindowsCPUId(){
        String result = "";
        logger.info("getWindowsCPUId begin...");
        try {
            String[] shell = {"wmic", "cpu", "get", "ProcessorId"};
            Process process = Runtime.getRuntime().exec(shell);
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            String line=null;

            while ((line = input.readLine()) != null){
            	line=line.trim();
                // Skips blank lines and the "ProcessorId" header that wmic prints, keeping the
                // last remaining line as the id.
                if(line.length()!=0 && !"ProcessorId".equals(line)) {
                    result=line;
                }
            }
            input.close();
            ir.close();
            process.destroy();
        } catch (Exception e) {
            logger.error(e);
        }
        if(result==null||result.length()==0) {
            result=defaultCPU;
        }
        logger.info("getWindowsCPUId end, result = "+result);
        return result;
    }

    public String getPCSystem() {
    	Properties props = System.getProperties();
        String osName = props.getProperty("os.name");
        // Returns os.name uppercased; for example, "Windows 10" becomes "WINDOWS 10".
        return osName.toUpperCase();
    }




	public int getDevicesNum(Integer type) throws AppBusinessException {

      // Only the type argument is passed on; every other argument to getTotalNum is null.
      return nodeDAO.getTotalNum(type,null,null,null,null,null,null,null,null,null,null,null);
		
	}
    
    public static void main(String[] args) {
        // The object is built with new instead of by Spring, so the injected fields stay null;
        // main only uses the constants and getZeroNum.
        LicenseUtils licenseUtils = new LicenseUtils();

        System.out.println(licenseUtils.defaultCPU.hashCode());

        System.out.println(licenseUtils.defaultMAC.hashCode());

        System.out.println("00:1B:21:36:5E:56".hashCode());

        StringBuffer ret=new StringBuffer();
        String macAddrStr =String.valueOf(Math.abs("00:1B:21:36:5E:56".hashCode()));
        // Normalises the absolute hash to nine digits: longer values keep their last nine, and
        // shorter ones are right-padded with zeros, so a 7-digit value gets two zeros appended.
        if(macAddrStr.length()>=9){
            int interceptLength=macAddrStr.length()-9;
            ret.append(macAddrStr.substring(interceptLength));
        }else {
            int expandLength=9-macAddrStr.length();
            ret.append(macAddrStr);
            ret.append(licenseUtils.getZeroNum(expandLength));
        }
        System.err.println(ret.toString());
        System.out.println("81550804533663586944396".length());
    }

}

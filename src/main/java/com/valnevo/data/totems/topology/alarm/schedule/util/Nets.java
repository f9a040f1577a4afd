package com.valnevo.data.totems.topology.alarm.schedule.util;

/**
 * A network as NetworkTools computes it: first and last address and the dotted mask.
 */
public class Nets {

	private String startIP;
	private String endIP;
	private String netMask;

	public String getStartIP() {
		return startIP;
	}

	public void setStartIP(String startIP) {
		this.startIP = startIP;
	}

	public String getEndIP() {
		return endIP;
	}

	public void setEndIP(String endIP) {
		this.endIP = endIP;
	}

	public void setNetMask(String netMask) {
		this.netMask = netMask;
	}
}

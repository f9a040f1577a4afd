package com.valnevo.data.totems.topology.alarm.schedule.domain;

/**
 * An inclusive int range (ports, protocol numbers) as Whale sends and takes it.
 */
public class StartEndInt {

	private int start;
	private int end;

	public StartEndInt() {
	}

	public StartEndInt(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	@Override
	public String toString() {
		return "StartEndInt [start=" + start + ", end=" + end + "]";
	}
}

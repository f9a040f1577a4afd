package com.valnevo.data.totems.topology.alarm.schedule.domain;

/**
 * An inclusive address range (dotted IPv4 strings) as Whale sends and takes it.
 */
public class StartEndString {

	private String start;
	private String end;

	public StartEndString() {
	}

	public StartEndString(String start, String end) {
		this.start = start;
		this.end = end;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	@Override
	public String toString() {
		return "StartEndString [start=" + start + ", end=" + end + "]";
	}
}

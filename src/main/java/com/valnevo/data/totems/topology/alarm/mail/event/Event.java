package com.valnevo.data.totems.topology.alarm.mail.event;

/**
 * An event handed to listeners by EventDispatcher; a null type reaches the untyped listeners.
 */
public class Event {

	private String type;

	public Event() {
	}

	public String getType() {
		return type;
	}
}

/*
 * Jackson target for one folder of Whale's folders reply. Unknown JSON properties are ignored, so
 * extra fields in the reply do not break parsing.
 */
package com.valnevo.data.totems.topology.alarm.schedule.util.domain;

import java.util.Arrays;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A folder (security domain) of Whale's folders reply, with its child nodes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FolderObj {

	private String id;
	private String displayName;
	/**
	 * Stays null when the reply has no children field, so callers must check for null before
	 * looping.
	 */
	private Children[] children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Children[] getChildren() {
		return children;
	}

	public void setChildren(Children[] children) {
		this.children = children;
	}

	@Override
	public String toString() {
		// Arrays.toString prints "null" for a missing array instead of throwing.
		return "FolderObj [id=" + id + ", displayName=" + displayName + ", children=" + Arrays.toString(children) + "]";
	}
}

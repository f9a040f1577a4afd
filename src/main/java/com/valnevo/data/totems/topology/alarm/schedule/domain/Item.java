package com.valnevo.data.totems.topology.alarm.schedule.domain;

/**
 * One end of a Whale access query: the item type (TOPO_FOLDER, SUBNET ...) and its id.
 */
public class Item {

	private String type;
	private String itemId;

	public Item() {
	}

	public Item(String type, String itemId) {
		this.type = type;
		this.itemId = itemId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	@Override
	public String toString() {
		return "Item [type=" + type + ", itemId=" + itemId + "]";
	}
}

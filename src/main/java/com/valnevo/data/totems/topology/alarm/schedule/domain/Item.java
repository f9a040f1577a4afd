package com.valnevo.data.totems.topology.alarm.schedule.domain;

/**
 * One end of a Whale access query: the item type (TOPO_FOLDER, SUBNET ...) and its id.
 */
public class Item {

	private String type;
	private String itemId;

	public Item(String type, String itemId) {
		this.type = type;
		this.itemId = itemId;
	}

	public String getType() {
		return type;
	}

	public String getItemId() {
		return itemId;
	}

	@Override
	public String toString() {
		return "Item [type=" + type + ", itemId=" + itemId + "]";
	}
}

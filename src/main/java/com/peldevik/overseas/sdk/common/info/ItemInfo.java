/*
 * Plain holder for a named value with an order, an enabled flag that every constructor sets false,
 * and flags that default to -1 unless the four-argument constructor supplies them.
 */
package com.peldevik.overseas.sdk.common.info;

public class ItemInfo {
	public String name;
	public String value;
	public int order;
	public boolean enabled;
	public int flags;
	
	public ItemInfo() {
		this.enabled = false;
		this.flags = -1;
	}
	
	public ItemInfo(String _name, String _value, int _order) {
		this.enabled = false;
		this.flags = -1;
		this.name = _name;
		this.value = _value;
		this.order = _order;
	}
	
	public ItemInfo(String _name, String _value, int _order, int _flags) {
		this.enabled = false;
		this.flags = -1;
		this.name = _name;
		this.value = _value;
		this.order = _order;
		this.flags = _flags;
	}

}

/*
 * Holds one bird detail record: text fields, a summary, a list of image strings and a list of
 * key/value ItemBean rows. Both lists are stored and returned as the same references, so changes
 * made through a returned list show in this bean.
 */
package com.prinero.auvilink.bean;

import java.util.List;

public class HttpBirdMsgBean extends EntityBase {
	private String cn;
	private String en;
	private List<String> img_list;
	private List<ItemBean> item_list;
	private String sn;
	private String summary;

	public String getCn() {
		return cn;
	}

	public String getEn() {
		return en;
	}

	public List<String> getImg_list() {
		return img_list;
	}

	public List<ItemBean> getItem_list() {
		return item_list;
	}

	public String getSn() {
		return sn;
	}

	public String getSummary() {
		return summary;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public void setImg_list(List<String> img_list) {
		this.img_list = img_list;
	}

	public void setItem_list(List<ItemBean> item_list) {
		this.item_list = item_list;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Key/value row with only a two-argument constructor, so Java supplies no no-argument one; its
	 * fields are package-visible as well as settable.
	 */
	public static class ItemBean {
		String key;
		String value;

		public ItemBean(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

}

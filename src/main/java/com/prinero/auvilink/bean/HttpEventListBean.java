/*
 * Holds one event record with two file paths and their sizes, a type, times, a record mode and a
 * bird identification id. The same object also keeps display state: playUrl, viewType and
 * isChecked. viewType selects between VIEW_TYPE_EVENT and VIEW_TYPE_GUIDE, and toString prints
 * only the nine record fields from event_parameter through bird_identify_id.
 */
package com.prinero.auvilink.bean;

public class HttpEventListBean extends EntityBase {

	private String event_parameter;

	private int data_size1;
	private int data_size2;
	private String file_path1;
	private String file_path2;
	private int event_type;
	private String create_time;
	private String recordmode;
	private String bird_identify_id;
	private String real_time;

	private int pic_part;
	private int with_video;


	/**
	 * Public field with no accessor, read and written directly; null until assigned.
	 */
	public String playUrl;
	/**
	 * Starts at 0, which equals VIEW_TYPE_EVENT, so a new bean is an event row until setViewType
	 * changes it.
	 */
	private int viewType = 0;
	/**
	 * Public selection flag, false on creation and left out of toString.
	 */
	public boolean isChecked = false;

	public static final int VIEW_TYPE_EVENT = 0;
	public static final int VIEW_TYPE_GUIDE = 1;

	public String getBird_identify_id() {
		return bird_identify_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getData_size1() {
		return data_size1;
	}

	public int getData_size2() {
		return data_size2;
	}

	public String getEvent_parameter() {
		return event_parameter;
	}

	public int getEvent_type() {
		return event_type;
	}

	public String getFile_path1() {
		return file_path1;
	}

	public String getFile_path2() {
		return file_path2;
	}

	public int getPic_part() {
		return pic_part;
	}

	public String getReal_time() {
		return real_time;
	}

	public String getRecordmode() {
		return recordmode;
	}

	public int getViewType() {
		return viewType;
	}

	public int getWith_video() {
		return with_video;
	}

	public void setBird_identify_id(String bird_identify_id) {
		this.bird_identify_id = bird_identify_id;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setData_size1(int data_size1) {
		this.data_size1 = data_size1;
	}

	public void setData_size2(int data_size2) {
		this.data_size2 = data_size2;
	}

	public void setEvent_parameter(String event_parameter) {
		this.event_parameter = event_parameter;
	}

	public void setEvent_type(int event_type) {
		this.event_type = event_type;
	}

	public void setFile_path1(String file_path1) {
		this.file_path1 = file_path1;
	}

	public void setFile_path2(String file_path2) {
		this.file_path2 = file_path2;
	}

	public void setPic_part(int pic_part) {
		this.pic_part = pic_part;
	}

	public void setReal_time(String real_time) {
		this.real_time = real_time;
	}

	public void setRecordmode(String recordmode) {
		this.recordmode = recordmode;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public void setWith_video(int with_video) {
		this.with_video = with_video;
	}

	@Override
	public String toString() {
		return "HttpEventListBean{" +
				"event_parameter='" + event_parameter + '\'' +
				", data_size1=" + data_size1 +
				", data_size2=" + data_size2 +
				", file_path1='" + file_path1 + '\'' +
				", file_path2='" + file_path2 + '\'' +
				", event_type=" + event_type +
				", create_time='" + create_time + '\'' +
				", recordmode='" + recordmode + '\'' +
				", bird_identify_id='" + bird_identify_id + '\'' +
				'}';
	}
}

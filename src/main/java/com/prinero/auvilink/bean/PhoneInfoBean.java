/*
 * Records the phone brand, model and OS version, the app version, and the user's id, token and
 * password. Records are built through the nested Builder and saved to or loaded from
 * SharedPrefHelper. equals matches two records on user id, phone version and app version only. The
 * only constructor is private and takes a Builder, so callers build instances with
 * Builder.build().
 */
package com.prinero.auvilink.bean;

import android.content.Context;

import com.prinero.auvilink.spfs.SharedPrefHelper;

public class PhoneInfoBean {
	String phone_brand;
	String phone_model;
	String phone_version;
	String app_version;

	String user_id;
	String user_token;
	String user_pass;

	/**
	 * Reads back the record stored by save through SharedPrefHelper; what comes back when nothing
	 * was saved depends on that helper.
	 */
	public static PhoneInfoBean getLasetInfo(Context context) {
		return SharedPrefHelper.getInstance(context).getPhoneInfoBean();
	}

	public void save(Context context) {
		SharedPrefHelper.getInstance(context).setPhoneInfoBean(this);
	}

	/**
	 * Takes a PhoneInfoBean rather than Object, so it overloads Object.equals instead of
	 * overriding it, and List.contains or HashSet still compare by identity. Each of the three
	 * fields must be non-null on this side and match ignoring case; for example, user_id "abc"
	 * against "ABC" passes. Brand, model, token and password are ignored. A null temp throws
	 * NullPointerException once user_id is non-null.
	 */
	public boolean equals(PhoneInfoBean temp) {
		if (user_id == null || !user_id.equalsIgnoreCase(temp.user_id)) {
			return false;
		}
		if (phone_version == null || !phone_version.equalsIgnoreCase(temp.phone_version)) {
			return false;
		}
		if (app_version == null || !app_version.equalsIgnoreCase(temp.app_version)) {
			return false;
		}

		return true;
	}

	public String getApp_version() {
		return app_version;
	}

	public String getPhone_brand() {
		return phone_brand;
	}

	public String getPhone_model() {
		return phone_model;
	}

	public String getPhone_version() {
		return phone_version;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_pass() {
		return user_pass;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public void setPhone_brand(String phone_brand) {
		this.phone_brand = phone_brand;
	}

	public void setPhone_model(String phone_model) {
		this.phone_model = phone_model;
	}

	public void setPhone_version(String phone_version) {
		this.phone_version = phone_version;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_pass(String user_pass) {
		this.user_pass = user_pass;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}


	/**
	 * Copies all seven builder fields; any field left unset on the builder stays null.
	 */
	private PhoneInfoBean(Builder builder) {
		this.user_id = builder.user_id;
		this.user_pass = builder.user_pass;
		this.user_token = builder.user_token;
		this.phone_brand = builder.phone_brand;
		this.phone_model = builder.phone_model;
		this.phone_version = builder.phone_version;
		this.app_version = builder.app_version;
	}


	public static class Builder {
		String phone_brand;
		String phone_model;
		String phone_version;
		String app_version;

		String user_id;
		String user_token;
		String user_pass;

		public Builder() {
		}

		public Builder setApp_version(String app_version) {
			this.app_version = app_version;
			return this;
		}

		public Builder setPhone_brand(String phone_brand) {
			this.phone_brand = phone_brand;
			return this;
		}


		public Builder setPhone_model(String phone_model) {
			this.phone_model = phone_model;
			return this;
		}


		public Builder setPhone_version(String phone_version) {
			this.phone_version = phone_version;
			return this;
		}


		public Builder setUser_id(String user_id) {
			this.user_id = user_id;
			return this;
		}

		public Builder setUser_pass(String user_pass) {
			this.user_pass = user_pass;
			return this;
		}

		public Builder setUser_token(String user_token) {
			this.user_token = user_token;
			return this;
		}

		public PhoneInfoBean build() {
			return new PhoneInfoBean(this);
		}
	}

}

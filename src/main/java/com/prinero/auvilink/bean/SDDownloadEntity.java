/*
 * Tracks one download by file name, current progress, maximum progress and an isDownload flag, all
 * through plain accessors.
 */
package com.prinero.auvilink.bean;

public class SDDownloadEntity {

	private String fileName;
	/**
	 * progress and maxProgress are stored as given; nothing keeps progress within 0 to
	 * maxProgress.
	 */
	private int progress;
	private int maxProgress;
	private boolean isDownload;

	public String getFileName() {
		return fileName;
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public int getProgress() {
		return progress;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean download) {
		isDownload = download;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}

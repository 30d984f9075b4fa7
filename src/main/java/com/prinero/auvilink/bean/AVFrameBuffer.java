/*
 * Holds one frame record: a raw command-layer byte array with its length, plus header values
 * (type, vendor, frame ID, decode and frame types, width, height, payload length and a timestamp
 * split into two ints). Every value is set and read through its own setter and getter, and only
 * getNanoSeconds derives anything.
 */
package com.prinero.auvilink.bean;

public class AVFrameBuffer {
	// 命令层数据包
    private byte[] cmdData;
    /**
     * Kept apart from both nLength and cmdData.length; no setter here checks one against another.
     */
    private int length;
    private short nType;
    private short vendor;
    private short nFrameID;
    
    private int nDecodeType;
    private int nFrameType;
    private int nWidth;
    private int nHeight;
    private int nLength;
    private int nLowTime;
    private int nHighTime;
    public byte[] getCmdData() {
		return cmdData;
	}
	public int getLength() {
		return length;
	}
	/**
	 * Combines the two time fields as (nHighTime × 60000 + nLowTime) × 1000 in long arithmetic, so
	 * the int fields can't overflow; e.g. high 2 and low 500 give (120000 + 500) × 1000 =
	 * 120,500,000.
	 */
	public long getNanoSeconds()
	{
		return (nHighTime * 60000L + nLowTime) * 1000L;
	}
	public short getVendor() {
		return vendor;
	}
	public int getnDecodeType() {
		return nDecodeType;
	}
	public short getnFrameID() {
		return nFrameID;
	}
	public int getnFrameType() {
		return nFrameType;
	}
	public int getnHeight() {
		return nHeight;
	}
	public int getnHighTime() {
		return nHighTime;
	}
	public int getnLength() {
		return nLength;
	}
	public int getnLowTime() {
		return nLowTime;
	}
	public short getnType() {
		return nType;
	}
	public int getnWidth() {
		return nWidth;
	}
	public void setCmdData(byte[] cmdData) {
		this.cmdData = cmdData;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public void setVendor(short vendor) {
		this.vendor = vendor;
	}
	public void setnDecodeType(int nDecodeType) {
		this.nDecodeType = nDecodeType;
	}
	public void setnFrameID(short nFrameID) {
		this.nFrameID = nFrameID;
	}
	public void setnFrameType(int nFrameType) {
		this.nFrameType = nFrameType;
	}
	public void setnHeight(int nHeight) {
		this.nHeight = nHeight;
	}
	public void setnHighTime(int nHighTime) {
		this.nHighTime = nHighTime;
	}
	public void setnLength(int nLength) {
		this.nLength = nLength;
	}
	public void setnLowTime(int nLowTime) {
		this.nLowTime = nLowTime;
	}
	public void setnType(short nType) {
		this.nType = nType;
	}
	public void setnWidth(int nWidth) {
		this.nWidth = nWidth;
	}    
    
}

/*
 * Holds the three integer parts of a version number, each 0 until it is set.
 */
package com.soltalio.tianshu.type;

/**
 * 版本号：major.minor.build
 */
public class Version {

	private int major;
	private int minor;
	private int build;

	public int getMajor() {
		return major;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public int getMinor() {
		return minor;
	}

	public void setMinor(int minor) {
		this.minor = minor;
	}

	public void setBuild(int build) {
		this.build = build;
	}
}

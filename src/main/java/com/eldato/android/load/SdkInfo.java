package com.eldato.android.load;

/**
 * One downloaded SDK of a type: its dex file (null when none is loaded), its config file and the
 * class that tells whether it is already on the class path.
 */
public class SdkInfo {

	private int type;

	private String dexFilePath;

	private String configFilePath;

	private String commonClassName;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDexFilePath() {
		return dexFilePath;
	}

	public void setDexFilePath(String dexFilePath) {
		this.dexFilePath = dexFilePath;
	}

	public String getConfigFilePath() {
		return configFilePath;
	}

	public void setConfigFilePath(String configFilePath) {
		this.configFilePath = configFilePath;
	}

	public String getCommonClassName() {
		return commonClassName;
	}

	public void setCommonClassName(String commonClassName) {
		this.commonClassName = commonClassName;
	}

}

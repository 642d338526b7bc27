package com.eldato.android.load;

/**
 * One param of a configured call: its declared type and the standard position of the value that
 * is passed for it.
 */
public class ParamEntry {

	private Class type;

	private int standardPosition;

	public Class getType() {
		return type;
	}

	public void setType(Class type) {
		this.type = type;
	}

	public int getStandardPosition() {
		return standardPosition;
	}

	public void setStandardPosition(int standardPosition) {
		this.standardPosition = standardPosition;
	}

}

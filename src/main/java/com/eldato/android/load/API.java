package com.eldato.android.load;

import java.util.List;

/**
 * One configured call: the class, the method (empty for a constructor) and its params in order.
 * Params stay null for an entry that names only a class.
 */
public class API {

	private String classname;

	private String method;

	private List<ParamEntry> params;

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public List<ParamEntry> getParams() {
		return params;
	}

	public void setParams(List<ParamEntry> params) {
		this.params = params;
	}

	public void addParam(ParamEntry param) {
		params.add(param);
	}

}

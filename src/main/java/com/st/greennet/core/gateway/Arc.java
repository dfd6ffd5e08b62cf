package com.st.greennet.core.gateway;

public class Arc implements com.st.greennet.service.Arc {

	public final String parent;
	public final String child;

	public Arc(String parent, String child) {
		this.parent = parent;
		this.child = child;
	}

	@Override
	public String getParent() {
		return parent;
	}

	@Override
	public String getChild() {
		return child;
	}

}

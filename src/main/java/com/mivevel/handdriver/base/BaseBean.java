package com.mivevel.handdriver.base;

import java.io.Serializable;

/**
 * The AppService server's reply envelope, read by Gson: "Success" and "Msg". Subclasses add their
 * own fields, so this class declares no others.
 */
public class BaseBean implements Serializable {

	private boolean Success;
	private String Msg;

	public boolean isSuccess() {
		return Success;
	}

	public String getMsg() {
		return Msg;
	}
}

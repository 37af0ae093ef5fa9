// Stand-in for the Umeng share SDK's SocializeException: the error handed to auth listeners.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
	private static final long serialVersionUID = 1L;

	public SocializeException(String message) {
		super(message);
	}
}

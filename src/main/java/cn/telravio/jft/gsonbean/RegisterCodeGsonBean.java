/*
 * Carries a single string, code, from a verification code answer.
 */
package cn.telravio.jft.gsonbean;

/**
 * The answer to a verification code request.
 */
public class RegisterCodeGsonBean {
	public String code;
}

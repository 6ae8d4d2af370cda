/*
 * Checked exception base that carries an optional message key beside the usual cause; the key can
 * be set only through constructors, because its setter is private, and it stays null when a
 * constructor without one is used.
 */
package com.callatix.myworkflow.exception;

public class BaseException extends Exception {
	private static final long serialVersionUID = -8845978954332682943L;

	private String messageKey = null;

	public BaseException() {
		super();
	}

	public BaseException(String messageKey) {
		super();
		setMessageKey(messageKey);
	}

	public BaseException(String messageKey, Exception ex) {
		super(ex);
		setMessageKey(messageKey);
	}

	public BaseException(Exception ex) {
		super(ex);
	}

	/**
	 * @return Returns the messageKey.
	 */
	public String getMessageKey() {
		return messageKey;
	}

	/**
	 * @param messageKey
	 *            The messageKey to set.
	 */
	private void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}
}

/*
 * Stand-in for the workflow engine's PrimaryKeyNotFoundException, which cannot be had: an unknown id.
 */
package com.callatix.workflow.exception;

public class PrimaryKeyNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public PrimaryKeyNotFoundException(String message) {
		super(message);
	}
}

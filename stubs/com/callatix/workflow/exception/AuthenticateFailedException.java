/*
 * Stand-in for the workflow engine's AuthenticateFailedException, which cannot be had: no user acts.
 */
package com.callatix.workflow.exception;

public class AuthenticateFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuthenticateFailedException(String message) {
		super(message);
	}
}

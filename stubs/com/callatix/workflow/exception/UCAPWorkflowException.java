/*
 * Stand-in for the workflow engine's UCAPWorkflowException, which cannot be had: the engine refuses an operation.
 */
package com.callatix.workflow.exception;

public class UCAPWorkflowException extends Exception {

	private static final long serialVersionUID = 1L;

	public UCAPWorkflowException(String message) {
		super(message);
	}
}

package com.callatix.myworkflow.exception;

/**
 * Raised by the workflow service; the message key is one of the ErrorCode constants.
 */
public class WorkflowManagerException extends BaseException {
	private static final long serialVersionUID = 4518357709637216482L;

	/**
	 * Tests compare getMessageKey with ErrorCode constants, so pass the constant itself.
	 */
	public WorkflowManagerException(String messageKey) {
		super(messageKey);
	}

	public WorkflowManagerException(String messageKey, Exception ex) {
		super(messageKey, ex);
	}
}

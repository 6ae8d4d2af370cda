/*
 * Stand-in for the workflow engine's WorkflowData, which cannot be had: who acts on the engine.
 */
package com.callatix.workflow.engine.entity;

public class WorkflowData {

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

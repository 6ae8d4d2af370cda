/*
 * Stand-in for the workflow engine's WorkTask, which cannot be had: one open work item.
 */
package com.callatix.workflow.worklist.entity;

public class WorkTask {

	private final Long workItemId;

	private final Long processId;

	/** The activity's name. */
	private final String name;

	/** The activity's role. */
	private final String roleId;

	public WorkTask(Long workItemId, Long processId, String name, String roleId) {
		this.workItemId = workItemId;
		this.processId = processId;
		this.name = name;
		this.roleId = roleId;
	}

	public Long getWorkItemId() {
		return workItemId;
	}

	public Long getProcessId() {
		return processId;
	}

	public String getName() {
		return name;
	}

	public String getRoleId() {
		return roleId;
	}
}

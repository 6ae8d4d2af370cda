/*
 * Bean for a workflow row. The service's workflow queries select w.* alongside the enabled
 * version's template, and setDefaultWorkflowById rewrites the system default of every row.
 */
package com.callatix.myworkflow.model;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A workflow; its versions hold the process definitions.
 */
public class Workflow extends BaseObject {

	private static final long serialVersionUID = 2861370496117592207L;

	/**
	 * Key that workflow_ver and workflow_ref rows point to.
	 */
	private String workflowId;

	private String workflowName;

	/**
	 * "1" when the workflow is enabled.
	 */
	private String status;

	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public String getWorkflowName() {
		return workflowName;
	}

	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Equal when id, name and status all match.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Workflow)) {
			return false;
		}
		Workflow rhs = (Workflow) o;
		return new EqualsBuilder().append(this.workflowId, rhs.workflowId).append(this.workflowName, rhs.workflowName)
				.append(this.status, rhs.status).isEquals();
	}

	/**
	 * Hashes the same three fields as equals.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(73253071, 2137354907).append(this.workflowId).append(this.workflowName)
				.append(this.status).toHashCode();
	}
}

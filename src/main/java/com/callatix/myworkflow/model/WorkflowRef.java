/*
 * Bean binding a website to a workflow. saveWorkflowRefs fills in the website before inserting
 * each ref, and copyRefWorkflow re-keys a copy for another website.
 */
package com.callatix.myworkflow.model;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A workflow that a website uses.
 */
public class WorkflowRef extends BaseObject {

	private static final long serialVersionUID = -5167430364752905473L;

	/**
	 * Key under which role mappings and backlog tasks find this binding.
	 */
	private String workflowRefId;

	/**
	 * Overwritten by saveWorkflowRefs and copyRefWorkflow.
	 */
	private String websiteId;

	/**
	 * Leads to the workflow and its enabled version.
	 */
	private String workflowId;

	/**
	 * "1" for the website's default workflow, see IS_DEFAULT_WORKFLOW_STATUE.
	 */
	private String isDefault;

	public String getWorkflowRefId() {
		return workflowRefId;
	}

	public void setWorkflowRefId(String workflowRefId) {
		this.workflowRefId = workflowRefId;
	}

	public String getWebsiteId() {
		return websiteId;
	}

	public void setWebsiteId(String websiteId) {
		this.websiteId = websiteId;
	}

	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Equal when all four fields match.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof WorkflowRef)) {
			return false;
		}
		WorkflowRef rhs = (WorkflowRef) o;
		return new EqualsBuilder().append(this.workflowRefId, rhs.workflowRefId).append(this.websiteId, rhs.websiteId)
				.append(this.workflowId, rhs.workflowId).append(this.isDefault, rhs.isDefault).isEquals();
	}

	/**
	 * Hashes the same four fields as equals.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(73253071, 2137354907).append(this.workflowRefId).append(this.websiteId)
				.append(this.workflowId).append(this.isDefault).toHashCode();
	}
}

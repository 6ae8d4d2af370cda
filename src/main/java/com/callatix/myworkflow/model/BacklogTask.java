/*
 * Bean for one backlog_task row. The service inserts only its non-null properties, and it reads
 * rows back by matching column names to property names. The service also uses it as a query
 * example, where each non-null property becomes an equality condition. equals and hashCode cover
 * every field, so two rows that differ only in createTime are unequal.
 */
package com.callatix.myworkflow.model;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A work item in one user's backlog: one row per work item and user.
 */
public class BacklogTask extends BaseObject {

	private static final long serialVersionUID = -2490753157710941186L;

	/**
	 * The engine's work item id, as text.
	 */
	private String taskId;

	/**
	 * The engine's process id, as text; getBacklogTaskManuscripts selects on it.
	 */
	private String processId;

	/**
	 * Whose backlog it is.
	 */
	private String userId;

	/**
	 * The ref whose role mappings produced this task. While any row holds a ref, saveWorkflowRefs
	 * refuses to replace that website's refs.
	 */
	private String workflowRefId;

	/**
	 * Joined to manuscript.manuscriptId in the manuscript views; a row without a match is left out
	 * of them.
	 */
	private String manuscriptId;

	/**
	 * Queried when the resource type is WEBSITE.
	 */
	private String websiteId;

	/**
	 * Queried for every other resource type.
	 */
	private String resourceTypeId;

	/**
	 * The name of the engine work item.
	 */
	private String stepName;

	/**
	 * Who sent it.
	 */
	private String creatorName;

	/**
	 * When it was sent, in milliseconds.
	 */
	private Long createTime;

	/**
	 * "1" for a carbon copy.
	 */
	private String isCarbonCopy;

	/**
	 * Carried into the manuscript views along with stepName.
	 */
	private String ccTargetChannelId;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getWorkflowRefId() {
		return workflowRefId;
	}

	public void setWorkflowRefId(String workflowRefId) {
		this.workflowRefId = workflowRefId;
	}

	public String getManuscriptId() {
		return manuscriptId;
	}

	public void setManuscriptId(String manuscriptId) {
		this.manuscriptId = manuscriptId;
	}

	public String getWebsiteId() {
		return websiteId;
	}

	public void setWebsiteId(String websiteId) {
		this.websiteId = websiteId;
	}

	public String getResourceTypeId() {
		return resourceTypeId;
	}

	public void setResourceTypeId(String resourceTypeId) {
		this.resourceTypeId = resourceTypeId;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public String getIsCarbonCopy() {
		return isCarbonCopy;
	}

	public void setIsCarbonCopy(String isCarbonCopy) {
		this.isCarbonCopy = isCarbonCopy;
	}

	public String getCcTargetChannelId() {
		return ccTargetChannelId;
	}

	public void setCcTargetChannelId(String ccTargetChannelId) {
		this.ccTargetChannelId = ccTargetChannelId;
	}

	/**
	 * Compares all twelve fields with null-safe equality; subclasses pass the instanceof check.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BacklogTask)) {
			return false;
		}
		BacklogTask rhs = (BacklogTask) o;
		return new EqualsBuilder().append(this.taskId, rhs.taskId).append(this.processId, rhs.processId)
				.append(this.userId, rhs.userId).append(this.workflowRefId, rhs.workflowRefId)
				.append(this.manuscriptId, rhs.manuscriptId).append(this.websiteId, rhs.websiteId)
				.append(this.resourceTypeId, rhs.resourceTypeId).append(this.stepName, rhs.stepName)
				.append(this.creatorName, rhs.creatorName).append(this.createTime, rhs.createTime)
				.append(this.isCarbonCopy, rhs.isCarbonCopy).append(this.ccTargetChannelId, rhs.ccTargetChannelId).isEquals();
	}

	/**
	 * Hashes the same twelve fields as equals, so equal tasks share a hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(73253071, 2137354907).append(this.taskId).append(this.processId)
				.append(this.userId).append(this.workflowRefId).append(this.manuscriptId).append(this.websiteId)
				.append(this.resourceTypeId).append(this.stepName).append(this.creatorName).append(this.createTime)
				.append(this.isCarbonCopy).append(this.ccTargetChannelId).toHashCode();
	}
}

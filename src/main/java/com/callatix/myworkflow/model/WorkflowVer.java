/*
 * Serializable record of one workflow version: ids for the version, its workflow and engine,
 * version and repository strings, creator, status, template file name, and created and enabled
 * times as Longs. It holds a role-mapping list that setRoleMappings copies into rather than
 * replacing. Identity is the version id alone, and only objects of exactly the same class match.
 */
package com.callatix.myworkflow.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class WorkflowVer extends BaseObject {

    private static final long serialVersionUID = 7697849143030325149L;
	private String workflowVerId;
	private String workflowId;
	private String workflowEngineId;
	private String ver;
	private String creatorId;
	private String status;
	private String templateFileName;
	private String jcrId;
	private Long createdTime;
	private Long enabledTime;
	private String jcrVer;
	/**
	 * Initialized once to an empty list and refilled in place by setRoleMappings, so a reference
	 * obtained from getRoleMappings reflects later sets, and changes made through it change this
	 * bean.
	 */
	private List<RoleMapping> roleMappings = new ArrayList<RoleMapping>();

	public String getWorkflowVerId() {
		return workflowVerId;
	}

	public void setWorkflowVerId(String workflowVerId) {
		this.workflowVerId = workflowVerId;
	}

	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public String getWorkflowEngineId() {
		return workflowEngineId;
	}

	public void setWorkflowEngineId(String workflowEngineId) {
		this.workflowEngineId = workflowEngineId;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTemplateFileName() {
		return templateFileName;
	}

	public void setTemplateFileName(String templateFileName) {
		this.templateFileName = templateFileName;
	}

	public String getJcrId() {
		return jcrId;
	}

	public void setJcrId(String jcrId) {
		this.jcrId = jcrId;
	}

	public Long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}

	public Long getEnabledTime() {
		return enabledTime;
	}

	public void setEnabledTime(Long enabledTime) {
		this.enabledTime = enabledTime;
	}

	public List<RoleMapping> getRoleMappings() {
		return roleMappings;
	}

	public void setRoleMappings(List<RoleMapping> roleMappings) {
		// Passing the held list itself returns early; without this guard the clear below would
		// empty the source before addAll copies from it, losing every mapping.
		if (roleMappings == this.roleMappings) {
			return;
		}
		// Clears only a non-empty list, so the old entries are dropped before the new ones are
		// added instead of being appended to.
		if (this.roleMappings != null && !this.roleMappings.isEmpty()) {
			this.roleMappings.clear();
		}
		// A null argument leaves the list empty rather than null; for example, calling
		// setRoleMappings(null) after three mappings leaves zero.
		if (roleMappings != null) {
			this.roleMappings.addAll(roleMappings);
		}
	}
	
	

	public String getJcrVer() {
		return jcrVer;
	}

	public void setJcrVer(String jcrVer) {
		this.jcrVer = jcrVer;
	}

	@Override
	public boolean equals(Object o) {
		// Subclasses such as ExplicitWorkflowVer compare more fields, so only the same class matches.
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		WorkflowVer object = (WorkflowVer) o;
		// Two versions whose ids are both null compare equal, because ObjectUtils.equals treats
		// two nulls as equal.
		if (ObjectUtils.equals(object.getWorkflowVerId(), getWorkflowVerId())) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		HashCodeBuilder code = new HashCodeBuilder(73253071, 2137354907);
		// Hashes only the version id, matching equals, so versions with the same id share a hash
		// code whatever their other fields hold.
		code.append(getWorkflowVerId());
		return code.hashCode();
	}

}

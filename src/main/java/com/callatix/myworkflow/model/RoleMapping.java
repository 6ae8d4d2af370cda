/*
 * Serializable bean linking a workflow role, given by id and name within a workflow version and
 * reference, to a users collection with a collection type and a manual flag, all stored as
 * Strings. equals and hashCode rely on commons-lang ObjectUtils and HashCodeBuilder over the same
 * eight fields, so instances work as keys or set members by value.
 */
package com.callatix.myworkflow.model;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class RoleMapping extends BaseObject {

	private static final long serialVersionUID = -3260215260466372312L;
	private String roleMappingId;
	private String workflowVerId; 
	/**
	 * Held as a single String; this class does not parse or split it.
	 */
	private String usersCollection;
	private String collectionType;
	private String workflowRoleId;
	private String workflowRoleName;
	private String workflowRefId;
	/**
	 * A String flag rather than a boolean, so equality compares the exact text.
	 */
	private String isManual;
	
	public String getRoleMappingId() {
		return roleMappingId;
	}
	public void setRoleMappingId(String roleMappingId) {
		this.roleMappingId = roleMappingId;
	}
	public String getWorkflowVerId() {
		return workflowVerId;
	}
	public void setWorkflowVerId(String workflowVerId) {
		this.workflowVerId = workflowVerId;
	}
	public String getUsersCollection() {
		return usersCollection;
	}
	public void setUsersCollection(String usersCollection) {
		this.usersCollection = usersCollection;
	}
	public String getCollectionType() {
		return collectionType;
	}
	public void setCollectionType(String collectionType) {
		this.collectionType = collectionType;
	}
	public String getWorkflowRoleId() {
		return workflowRoleId;
	}
	public void setWorkflowRoleId(String workflowRoleId) {
		this.workflowRoleId = workflowRoleId;
	}
	public String getWorkflowRoleName() {
		return workflowRoleName;
	}
	public void setWorkflowRoleName(String workflowRoleName) {
		this.workflowRoleName = workflowRoleName;
	}
	public String getWorkflowRefId() {
		return workflowRefId;
	}
	public void setWorkflowRefId(String workflowRefId) {
		this.workflowRefId = workflowRefId;
	}
	public String getIsManual() {
		return isManual;
	}
	public void setIsManual(String isManual) {
		this.isManual = isManual;
	}
	/**
	 * Compares all eight fields; unset fields match only unset fields.
	 */
	@Override
	public boolean equals(Object o) {
		// instanceof returns false for null and for unrelated types, so no null check is needed
		// before the cast.
		if (!(o instanceof RoleMapping)) {
		    return false;
		}
		RoleMapping object = (RoleMapping) o;
		// ObjectUtils.equals is null-safe on both sides; the order of the checks only decides
		// which mismatch ends the comparison first.
		if (
			(!ObjectUtils.equals(object.getRoleMappingId(), getRoleMappingId())) || 
			(!ObjectUtils.equals(object.getCollectionType(), getCollectionType())) ||
			(!ObjectUtils.equals(object.getIsManual(), getIsManual())) ||
			(!ObjectUtils.equals(object.getUsersCollection(), getUsersCollection())) ||
			(!ObjectUtils.equals(object.getWorkflowRefId(), getWorkflowRefId())) ||
			(!ObjectUtils.equals(object.getWorkflowRoleId(), getWorkflowRoleId())) ||
			(!ObjectUtils.equals(object.getWorkflowRoleName(), getWorkflowRoleName())) ||
			(!ObjectUtils.equals(object.getWorkflowVerId(), getWorkflowVerId()))
		) {
		    return false;
		}
		return true;
	}
	@Override
	public int hashCode() {
		// Appends the same eight fields that equals compares, so equal mappings share a hash code;
		// this must stay in step with equals if a field is added.
		HashCodeBuilder code = new HashCodeBuilder(73253071, 2137354907);
		code.append(getRoleMappingId()).append(getCollectionType())
				.append(getIsManual()).append(getUsersCollection())
				.append(getWorkflowRefId()).append(getWorkflowRoleId())
				.append(getWorkflowRoleName()).append(getWorkflowVerId());
		return code.hashCode();
	}
	
}

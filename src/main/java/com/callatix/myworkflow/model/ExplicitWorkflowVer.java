/*
 * Display-oriented WorkflowVer subclass whose getters derive values: creator name falls back to
 * the creator id, the status becomes a label, and the Long times become date strings through
 * TimeUtil, or an empty string when unset. equals and hashCode compare these derived values,
 * replacing the base class's id-only identity.
 */
package com.callatix.myworkflow.model;

import com.callatix.utils.TimeUtil;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ExplicitWorkflowVer extends WorkflowVer {

	private static final long serialVersionUID = -374974807655979125L;
	
	private String creatorName;
	
	private String statusDesc;
	
	private String enabledTimeStr;
	
	private String createdTimeStr;
	
	public String getCreatorName() {
		// Example: with no name set and creatorId "u1" this returns "u1", so equals treats that
		// bean like one explicitly named "u1" when the other fields match.
		if (creatorName == null) {
			return getCreatorId();
		} else {
			return creatorName;
		}
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getStatusDesc() {
		// Only "1" gives the first label; "0", null and any other value share the second.
		if ("1".equals(getStatus())) {
			return "启用";
		} else {
			return "禁用";
		}
	}

	/**
	 * An empty string, not null, when unset.
	 */
	public String getEnabledTimeStr() {
		if (getEnabledTime() != null) {
			return TimeUtil.longToDateStr(getEnabledTime());
		} else {
			return "";
		}
	}

	/**
	 * Returns an empty string when no created time is set, matching getEnabledTimeStr.
	 */
	public String getCreatedTimeStr() {
		if (getCreatedTime() != null) {
			return TimeUtil.longToDateStr(getCreatedTime());
		} else {
			return "";
		}
	}

	@Override
	public boolean equals(Object o) {
		// Uses instanceof, while the base class requires an exact class match, so a plain
		// WorkflowVer never equals an ExplicitWorkflowVer in either direction.
		if (!(o instanceof ExplicitWorkflowVer)) {
			return false;
		}
		ExplicitWorkflowVer object = (ExplicitWorkflowVer) o;
		if (ObjectUtils.equals(object.getWorkflowVerId(), getWorkflowVerId()) && 
			ObjectUtils.equals(object.getCreatorName(), getCreatorName()) &&
			ObjectUtils.equals(object.getStatusDesc(), getStatusDesc()) &&
			ObjectUtils.equals(object.getEnabledTimeStr(), getEnabledTimeStr()) &&
			ObjectUtils.equals(object.getCreatedTimeStr(), getCreatedTimeStr())) {
			return true;
		}else{
			return false;
		}
	}

	@Override
	public int hashCode() {
		HashCodeBuilder code = new HashCodeBuilder(73253071, 2137354907);
		code.append(getWorkflowVerId()).append(getCreatorName()).append(getStatusDesc())
				.append(getEnabledTimeStr()).append(getCreatedTimeStr());
		return code.hashCode();
	}
}

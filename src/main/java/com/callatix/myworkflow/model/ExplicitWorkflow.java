/*
 * Workflow subclass that adds a status label, a current template file name, a workflow reference
 * id and a system-default flag. equals and hashCode compare the inherited workflow id, the derived
 * status label and the three added fields, rather than the raw status.
 */
package com.callatix.myworkflow.model;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ExplicitWorkflow extends Workflow {

	private static final long serialVersionUID = -8221050615358433354L;

	private String statusDesc;

	private String currTemplateFileName;

	private String workflowRefId;

	private String systemDefault;
	

	public String getCurrTemplateFileName() {
		return currTemplateFileName;
	}

	public void setCurrTemplateFileName(String currTemplateFileName) {
		this.currTemplateFileName = currTemplateFileName;
	}

	/**
	 * Recomputes and stores the label on each call from the inherited status: "1" yields the first
	 * label, while any other value, including null, yields the second; the class has no setter for
	 * this field.
	 */
	public String getStatusDesc() {
		if("1".equals(getStatus())){
			statusDesc = "启动";
		}else{
			statusDesc = "禁用";
		}
		return statusDesc;
	}

	public String getWorkflowRefId() {
		return workflowRefId;
	}

	public void setWorkflowRefId(String workflowRefId) {
		this.workflowRefId = workflowRefId;
	}

	public String getSystemDefault() {
		return systemDefault;
	}

	public void setSystemDefault(String systemDefault) {
		this.systemDefault = systemDefault;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ExplicitWorkflow)) {
		    return false;
		}

		ExplicitWorkflow object = (ExplicitWorkflow) o;
		// Status enters only through its label, so statuses "0" and null compare equal here
		// because both map to the same label; each ObjectUtils.equals call is null-safe.
		if ((!ObjectUtils.equals(object.getWorkflowId(), getWorkflowId()))
			|| (!ObjectUtils.equals(object.getStatusDesc(), getStatusDesc()))
			|| (!ObjectUtils.equals(object.getCurrTemplateFileName(), getCurrTemplateFileName()))
			|| (!ObjectUtils.equals(object.getWorkflowRefId(), getWorkflowRefId()))
			|| (!ObjectUtils.equals(object.getSystemDefault(), getSystemDefault())))
		{
		    return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		HashCodeBuilder code = new HashCodeBuilder(73253071, 2137354907);
		code.append(getWorkflowId()).append(getStatusDesc()).append(getCurrTemplateFileName())
		.append(getWorkflowRefId())
		.append(getSystemDefault());
		return code.hashCode();
	}
}

/*
 * Serializable bean describing one pending manuscript task for display: ids for manuscript, task,
 * channel, website and carbon-copy target channel, a submitter name, a step name, a comment
 * status, and creation and publish times both as Long values and as separate Strings. equals and
 * hashCode cover twelve fields and leave out stepName, commentStatus, createTimeStr and
 * publishTimeStr, so two beans differing only in those count as equal. The Long times and their
 * string forms are set independently; nothing here derives one from the other.
 */
package com.callatix.myworkflow.model;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <稿件-待办事项>
 */
public class BacklogTaskPreprocessManuscript extends BaseObject  {


    private static final long serialVersionUID = -4535694846569307887L;

    private String manuscriptId;

    private String taskId;

    private String title;

    private String status;

    private String channelId;

    private String websiteId;
    
    private String manuscriptPath;

    /**
     * 提交人
     */
    private String userName;

    /**
     * 提交时间
     */
    private Long createTime;

    /**
     * 任务名称
     */
    private String stepName;

    /**
     * 发布时间
     */
    private Long publishTime;
    
    /**
     * Set separately from publishTime and never computed from it here, so a caller that changes
     * publishTime must also update this string to keep the two in step.
     */
    private String publishTimeStr;
    
    private String createTimeStr;

    /**
     * Excluded from equals and hashCode, so two beans that differ only in comment status are
     * treated as the same entry in a set.
     */
    private String commentStatus;
    
    /**
     * Unlike the display strings, this field takes part in equals and hashCode.
     */
    private String ccTargetChannelId;
    
    private String isCarbonCopy;
    
    

    public String getCommentStatus() {
		return commentStatus;
	}

	public void setCommentStatus(String commentStatus) {
		this.commentStatus = commentStatus;
	}

	public String getManuscriptId() {
		return manuscriptId;
	}

	public void setManuscriptId(String manuscriptId) {
		this.manuscriptId = manuscriptId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getWebsiteId() {
		return websiteId;
	}

	public void setWebsiteId(String websiteId) {
		this.websiteId = websiteId;
	}

	public String getManuscriptPath() {
		return manuscriptPath;
	}

	public void setManuscriptPath(String manuscriptPath) {
		this.manuscriptPath = manuscriptPath;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public Long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Long publishTime) {
		this.publishTime = publishTime;
	}

	public String getCcTargetChannelId() {
		return ccTargetChannelId;
	}

	public void setCcTargetChannelId(String ccTargetChannelId) {
		this.ccTargetChannelId = ccTargetChannelId;
	}
	
	public String getIsCarbonCopy() {
		return isCarbonCopy;
	}

	public void setIsCarbonCopy(String isCarbonCopy) {
		this.isCarbonCopy = isCarbonCopy;
	}

	/**
	 * Null or a different type returns false through the instanceof check; EqualsBuilder then
	 * compares twelve fields null-safely, including the Long times by value.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BacklogTaskPreprocessManuscript)){
            return false;
        }
        BacklogTaskPreprocessManuscript rhs = (BacklogTaskPreprocessManuscript) o;
        return new EqualsBuilder().append(this.channelId, rhs.channelId).append(this.manuscriptId, rhs.manuscriptId)
            .append(this.manuscriptPath, rhs.manuscriptPath).append(this.status, rhs.status)
            .append(this.taskId, rhs.taskId).append(this.title, rhs.title).append(this.websiteId, rhs.websiteId)
            .append(this.userName, rhs.userName).append(this.createTime, rhs.createTime)
            .append(this.publishTime, rhs.publishTime).append(this.ccTargetChannelId, rhs.ccTargetChannelId)
            .append(this.isCarbonCopy, rhs.isCarbonCopy).isEquals();
	}

	@Override
	public int hashCode() {
		// Appends exactly the twelve fields compared in equals, in the same order, so equal beans
		// share a hash code; adding a field to one method requires adding it to the other.
		return new HashCodeBuilder(73253071, 2137354907).append(this.channelId).append(this.manuscriptId)
				.append(this.manuscriptPath).append(this.status).append(this.taskId).append(this.title)
				.append(this.websiteId).append(this.userName).append(this.createTime).append(this.publishTime)
				.append(this.ccTargetChannelId).append(this.isCarbonCopy).toHashCode();
	}

	public String getPublishTimeStr() {
		return publishTimeStr;
	}

	public void setPublishTimeStr(String publishTimeStr) {
		this.publishTimeStr = publishTimeStr;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}
	
}

/*
 * Serializable bean pairing a manuscript with a backlog task, holding ids for manuscript, task,
 * channel and website plus path, title, status and a carbon-copy flag, all as Strings. Value
 * equality covers all eight fields through commons-lang EqualsBuilder and HashCodeBuilder, so
 * equal beans collapse to one entry in hash-based sets.
 */
package com.callatix.myworkflow.model;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <稿件-待办事项>
 */
public class BacklogTaskManuscript extends BaseObject  {

    private static final long serialVersionUID = 3322659449338655843L;

    private String channelId;

    private String manuscriptId;

    private String manuscriptPath;

    private String status;

    private String taskId;

    private String title;

    private String websiteId;
    
    /**
     * Kept as text rather than a boolean, so equality compares the exact string; for example "1"
     * and "true" are different values.
     */
    private String isCarbonCopy;

    public String getManuscriptId() {
        return manuscriptId;
    }

    public void setManuscriptId(String manuscriptId) {
        this.manuscriptId = manuscriptId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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


    public String getIsCarbonCopy() {
		return isCarbonCopy;
	}

	public void setIsCarbonCopy(String isCarbonCopy) {
		this.isCarbonCopy = isCarbonCopy;
	}

	/**
	 * instanceof lets a subclass instance compare equal, and a null argument returns false because
	 * instanceof of null is false; EqualsBuilder compares each field null-safely, so two null
	 * titles match.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BacklogTaskManuscript)){
            return false;
        }

        BacklogTaskManuscript rhs = (BacklogTaskManuscript) o;
        return new EqualsBuilder().append(this.channelId, rhs.channelId).append(this.manuscriptId, rhs.manuscriptId)
            .append(this.manuscriptPath, rhs.manuscriptPath).append(this.status, rhs.status)
            .append(this.taskId, rhs.taskId).append(this.title, rhs.title).append(this.websiteId, rhs.websiteId)
            .append(this.isCarbonCopy, rhs.isCarbonCopy).isEquals();
	}

	@Override
	public int hashCode() {
		// Appends the same eight fields that equals compares, so equal beans get equal hash codes;
		// a field added to equals must be appended here too, or equal objects could land in
		// different hash buckets.
		return new HashCodeBuilder(73253071, 2137354907).append(this.channelId).append(this.manuscriptId)
				.append(this.manuscriptPath).append(this.status).append(this.taskId).append(this.title)
				.append(this.websiteId).append(this.isCarbonCopy).toHashCode();
	}
}

/*
 * Declares the contract for workflow-backed task handling: per-user backlog task lists and counts,
 * role mappings and workflow references keyed by a workflow reference id, and driving engine
 * instances through startWorkflow and doTask, both of which return engine WorkTask lists. Ids are
 * passed as Strings, except engine work item and process ids, which are Longs. The string
 * constants and the nested RESTYPE enum are shared by every implementer and caller.
 */
package com.callatix.myworkflow;

import com.callatix.myworkflow.exception.WorkflowManagerException;
import com.callatix.myworkflow.model.BacklogTask;
import com.callatix.myworkflow.model.BacklogTaskManuscript;
import com.callatix.myworkflow.model.BacklogTaskPreprocessManuscript;
import com.callatix.myworkflow.model.ExplicitWorkflow;
import com.callatix.myworkflow.model.RoleMapping;
import com.callatix.myworkflow.model.WorkflowRef;
import com.callatix.workflow.engine.entity.WorkflowData;
import com.callatix.workflow.exception.AuthenticateFailedException;
import com.callatix.workflow.exception.PrimaryKeyNotFoundException;
import com.callatix.workflow.exception.UCAPWorkflowException;
import com.callatix.workflow.worklist.entity.WorkTask;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;

public interface WorkflowService {

    /**
     * Interface fields are implicitly public static final, so ROLE_ID and ROLE_NAME are
     * compile-time constants visible to every implementer and caller.
     */
    String ROLE_ID = "roleId";
    String ROLE_NAME = "roleName";

    public List<BacklogTaskManuscript> getBacklogTaskManuscripts(String processId);

    List<BacklogTaskPreprocessManuscript> getBacklogTaskPreprocessByUserId(String userId, String orderDirection);

    List<BacklogTaskPreprocessManuscript> getSpecialBacklogTaskPreprocessByUserId(Map<String,String> paramsMap);

    /**
     * Unlike getRoleMappingsByWorkFlowRefId below, results come back as string-keyed maps rather
     * than RoleMapping objects.
     */
    List<Map<String, String>> getWorkflowRolesByWorkFlowRefId(String workflowRefId)
            throws WorkflowManagerException, UCAPWorkflowException, SQLException;

    List<RoleMapping> getRoleMappingsByWorkFlowRefId(String workflowRefId) throws WorkflowManagerException;

    void saveRoleMappings(List<RoleMapping> roleMappings, String workflowRefId) throws WorkflowManagerException;

    List<ExplicitWorkflow> getEnabledWorkflows(String websiteId);

    void saveWorkflowRefs(List<WorkflowRef> workflowRefs, String websiteId, String oldWorkflowRefId)
            throws WorkflowManagerException;

    void setDefaultWorkflowById(String workflowId) throws WorkflowManagerException;

    /**
     * Of the two startWorkflow overloads, this one takes no variables map; both return a list of
     * engine WorkTask objects.
     */
    List<WorkTask> startWorkflow(String pId, String processName, WorkflowData workflowData)
            throws WorkflowManagerException, SQLException, PrimaryKeyNotFoundException, AuthenticateFailedException,
            UCAPWorkflowException;

    /**
     * variables is a raw Map, so its key and value types are not checked at compile time.
     */
    List<WorkTask> startWorkflow(String pId, String processName, Map variables, WorkflowData workflowData)
            throws WorkflowManagerException, SQLException, PrimaryKeyNotFoundException, AuthenticateFailedException,
            UCAPWorkflowException;

    /**
     * The work item id is a Long here but a String in deleteBacklogTasksByTaskId, so callers
     * convert between the two forms.
     */
    List<WorkTask> doTask(Long workItemId, String transition, WorkflowData workflowData)
            throws WorkflowManagerException, SQLException, AuthenticateFailedException, UCAPWorkflowException;

    void deleteBacklogTasksByTaskId(String workItemId) throws WorkflowManagerException;

    void addBacklogTasks(List<BacklogTask> backlogTasks);

    Long getNumberOfBacklogTaskByUserId(String userId, String orderDirection);

    List<BacklogTask> getBacklogTaskByUserId(String userId, String orderDirection, boolean includeCarbonCopy);

    List<ExplicitWorkflow> getWorkflowByRefId(String workflowRefId);

    /**
     * isDefault is a String flag rather than a boolean, matched by the string constant at the end
     * of this interface.
     */
    ExplicitWorkflow findWorkFlowRefIdByWebsiteIdAndIsDefault(String websiteId, String isDefault);

    Boolean copyRefWorkflow(String websiteId, String pastWorkflowRefId, String currentWorkflowRefId)
            throws WorkflowManagerException;

    /**
     * Result keys are WorkTask objects, so map lookups depend on how WorkTask defines equals and
     * hashCode.
     */
    Map<WorkTask, List<RoleMapping>> getTaskRoleMapping(List<WorkTask> workTasks, String workflowRefId)
            throws WorkflowManagerException;

    boolean workflowIsFinish(Long pId) throws WorkflowManagerException, UCAPWorkflowException, SQLException;

    List<ExplicitWorkflow> getAllWorkFlows(boolean containRefed);

    ExplicitWorkflow getWorkFlowById(String workflowId);

    String getWorkflowEngineIdByWorkflowRefId(String workflowRefId);

    Document getDocumentByConditions(Map<String, String> conditions);

    /**
     * Counts by resource type alone, while the list variant below also takes a recordId.
     */
    long getCountBacklogTaskByObjIdAndType(RESTYPE resType);

    List<BacklogTask> getBacklogTaskByObjIdAndType(String recordId, RESTYPE resType);

	public List<BacklogTask> getBacklogTasksByCondition(BacklogTask condition);

	public long countBacklogTasksByCondition(BacklogTask condition);

	public BacklogTask getTop1BacklogTasksByCondition(BacklogTask condition);

    /**
     * 根据taskId查询workflowRefId
     */
    public String getWorkflowRefIdByTaskId(long taskId);

    /**
     * A nested enum in an interface is implicitly public and static; its two values select the
     * resource kind for the two object-id-and-type backlog lookups above.
     */
    public static enum RESTYPE {
        WEBSITE, RESOURCETYPE;
    }

    /**
     * 默认工作流的状态值
     */
    String IS_DEFAULT_WORKFLOW_STATUE = "1";
}

/*
 * Implements the workflow service by splitting the work between a process engine and a JDBC
 * database. Starting processes, completing work items and reading definitions go to the engine.
 * Workflows, versions, website refs, role mappings and per-user backlog tasks are rows handled
 * through one JdbcTemplate. A ref ties a website to a workflow, and the workflow's version with
 * status "1" names the engine definition. The role elements of that definition are mapped to users
 * through role_mapping rows keyed by the ref. Queries built from caller maps or example beans pass
 * through matching, which admits only bean property names as column names, and inserts write each
 * bean's non-null properties.
 */
package com.callatix.myworkflow;

import com.callatix.myworkflow.exception.ErrorCode;
import com.callatix.myworkflow.exception.WorkflowManagerException;
import com.callatix.myworkflow.model.BacklogTask;
import com.callatix.myworkflow.model.BacklogTaskManuscript;
import com.callatix.myworkflow.model.BacklogTaskPreprocessManuscript;
import com.callatix.myworkflow.model.ExplicitWorkflow;
import com.callatix.myworkflow.model.RoleMapping;
import com.callatix.myworkflow.model.WorkflowRef;
import com.callatix.myworkflow.model.WorkflowVer;
import com.callatix.workflow.engine.WorkflowEngine;
import com.callatix.workflow.engine.entity.WorkflowData;
import com.callatix.workflow.exception.AuthenticateFailedException;
import com.callatix.workflow.exception.PrimaryKeyNotFoundException;
import com.callatix.workflow.exception.UCAPWorkflowException;
import com.callatix.workflow.worklist.entity.WorkTask;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.sql.DataSource;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.SingleColumnRowMapper;

/**
 * WorkflowService on a JDBC database with the tables of schema.sql, and a workflow engine.
 */
public class WorkflowServiceImpl implements WorkflowService {

	/** Status of an enabled workflow or version, and the "yes" of the flag columns. */
	private static final String YES = "1";

	/** Backlog tasks joined to their manuscripts, for the manuscript views. */
	private static final String MANUSCRIPT_VIEW = "select m.*, t.taskId, t.creatorName as userName, t.createTime,"
			+ " t.stepName, t.ccTargetChannelId, t.isCarbonCopy"
			+ " from backlog_task t join manuscript m on m.manuscriptId = t.manuscriptId where 1 = 1";

	/**
	 * One mapper, shared by the queries that return whole backlog_task rows, fills BacklogTask by
	 * matching column names to property names.
	 */
	private static final RowMapper<BacklogTask> BACKLOG_TASK = BeanPropertyRowMapper.newInstance(BacklogTask.class);

	/**
	 * Built over the DataSource passed to the constructor.
	 */
	private final JdbcTemplate jdbc;

	/**
	 * Receives every process call; the database holds none of the process state.
	 */
	private final WorkflowEngine engine;

	public WorkflowServiceImpl(DataSource dataSource, WorkflowEngine engine) {
		this.jdbc = new JdbcTemplate(dataSource);
		this.engine = engine;
	}

	public List<WorkTask> startWorkflow(String pId, String processName, WorkflowData workflowData)
			throws WorkflowManagerException, PrimaryKeyNotFoundException, AuthenticateFailedException {
		// No process variables are passed to the engine.
		return startWorkflow(pId, processName, null, workflowData);
	}

	public List<WorkTask> startWorkflow(String pId, String processName, Map variables, WorkflowData workflowData)
			throws WorkflowManagerException, PrimaryKeyNotFoundException, AuthenticateFailedException {
		// A null definition id fails with WORKFLOW_PARAMETER_ISNULL before the engine is called;
		// an empty string passes.
		required(pId);
		return engine.startProcess(pId, processName, variables, workflowData);
	}

	public List<WorkTask> doTask(Long workItemId, String transition, WorkflowData workflowData)
			throws WorkflowManagerException, AuthenticateFailedException, UCAPWorkflowException {
		required(workItemId);
		return engine.completeWorkItem(workItemId, transition, workflowData);
	}

	public boolean workflowIsFinish(Long pId) throws WorkflowManagerException, UCAPWorkflowException {
		required(pId);
		return engine.isProcessFinished(pId);
	}

	public List<Map<String, String>> getWorkflowRolesByWorkFlowRefId(String workflowRefId)
			throws WorkflowManagerException {
		required(workflowRefId);
		// Null when the ref does not exist or its workflow has no version with status "1".
		String engineId = getWorkflowEngineIdByWorkflowRefId(workflowRefId);
		if (engineId == null) {
			throw new WorkflowManagerException(ErrorCode.WORKFLOW_HAS_NOT_ENABLED_VER);
		}
		// definition turns the engine's PrimaryKeyNotFoundException into null, so an engine id
		// with no deployed definition ends here as WORKFLOW_TEMPLATE_FILE_ERROR.
		Document definition = definition(engineId);
		if (definition == null) {
			throw new WorkflowManagerException(ErrorCode.WORKFLOW_TEMPLATE_FILE_ERROR);
		}
		List<Map<String, String>> roles = new ArrayList<Map<String, String>>();
		// Only direct role children of the root are read, in document order. For example, <role
		// id='editor' name='Editor'/> becomes {ROLE_ID: editor, ROLE_NAME: Editor}, and a missing
		// attribute gives a null value.
		for (Element role : definition.getRootElement().elements("role")) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(ROLE_ID, role.attributeValue("id"));
			map.put(ROLE_NAME, role.attributeValue("name"));
			roles.add(map);
		}
		return roles;
	}

	public Map<WorkTask, List<RoleMapping>> getTaskRoleMapping(List<WorkTask> workTasks, String workflowRefId)
			throws WorkflowManagerException {
		// The null check on the ref id happens inside this call.
		List<RoleMapping> roleMappings = getRoleMappingsByWorkFlowRefId(workflowRefId);
		// The LinkedHashMap keeps the tasks in input order; because tasks are keys, equal
		// WorkTasks collapse into one entry.
		Map<WorkTask, List<RoleMapping>> result = new LinkedHashMap<WorkTask, List<RoleMapping>>();
		for (WorkTask task : workTasks) {
			List<RoleMapping> matched = new ArrayList<RoleMapping>();
			for (RoleMapping roleMapping : roleMappings) {
				// ObjectUtils.equals is null-safe, so a task with a null role matches a mapping
				// with a null workflowRoleId.
				if (ObjectUtils.equals(task.getRoleId(), roleMapping.getWorkflowRoleId())) {
					matched.add(roleMapping);
				}
			}
			// A single unmapped task fails the whole call, so no partial map is returned.
			if (matched.isEmpty()) {
				throw new WorkflowManagerException(ErrorCode.WORKFLOW_VER_HAS_NOT_SET_ROLEMAPPING);
			}
			result.put(task, matched);
		}
		return result;
	}

	public String getWorkflowEngineIdByWorkflowRefId(String workflowRefId) {
		// When more than one row comes back, the first row the database returns is used, since the
		// query sets no order. When no row comes back, first gives null.
		return first(jdbc.queryForList("select v.workflowEngineId from workflow_ref r"
				+ " join workflow_ver v on v.workflowId = r.workflowId where r.workflowRefId = ? and v.status = ?",
				String.class, workflowRefId, YES));
	}

	public Document getDocumentByConditions(Map<String, String> conditions) {
		List<Object> args = new ArrayList<Object>();
		// The clause "where 1 = 1" lets matching append " and" clauses. With empty conditions,
		// every version qualifies and the first one found is used.
		String sql = "select t.workflowEngineId from workflow_ver t where 1 = 1"
				+ matching(conditions, WorkflowVer.class, args);
		String engineId = first(jdbc.queryForList(sql, String.class, args.toArray()));
		return engineId == null ? null : definition(engineId);
	}

	public List<RoleMapping> getRoleMappingsByWorkFlowRefId(String workflowRefId) throws WorkflowManagerException {
		required(workflowRefId);
		return jdbc.query("select * from role_mapping where workflowRefId = ?",
				BeanPropertyRowMapper.newInstance(RoleMapping.class), workflowRefId);
	}

	public void saveRoleMappings(List<RoleMapping> roleMappings, String workflowRefId)
			throws WorkflowManagerException {
		required(workflowRefId);
		// Deleting first and then inserting replaces the ref's whole mapping set; an empty list
		// leaves the ref with no mappings.
		jdbc.update("delete from role_mapping where workflowRefId = ?", workflowRefId);
		for (RoleMapping roleMapping : roleMappings) {
			// This overwrites the caller's objects, so each mapping ends up pointing at this ref.
			roleMapping.setWorkflowRefId(workflowRefId);
			insert("role_mapping", roleMapping);
		}
	}

	public List<ExplicitWorkflow> getAllWorkFlows(boolean containRefed) {
		// With true, every workflow is returned; with false, only workflows that no ref points to.
		return workflows(false, containRefed ? ""
				: " where not exists (select 1 from workflow_ref r where r.workflowId = w.workflowId)");
	}

	public ExplicitWorkflow getWorkFlowById(String workflowId) {
		// Null when no workflow has that id.
		return first(workflows(false, " where w.workflowId = ?", workflowId));
	}

	public List<ExplicitWorkflow> getEnabledWorkflows(String websiteId) {
		// After workflows prepends YES, the arguments are (YES, websiteId, YES).
		return workflows(true, " where r.websiteId = ? and w.status = ?", websiteId, YES);
	}

	public List<ExplicitWorkflow> getWorkflowByRefId(String workflowRefId) {
		return workflows(true, " where r.workflowRefId = ?", workflowRefId);
	}

	public ExplicitWorkflow findWorkFlowRefIdByWebsiteIdAndIsDefault(String websiteId, String isDefault) {
		return first(workflows(true, " where r.websiteId = ? and r.isDefault = ?", websiteId, isDefault));
	}

	public void setDefaultWorkflowById(String workflowId) throws WorkflowManagerException {
		required(workflowId);
		// One statement rewrites every row: the given id gets "1" and all other ids get "0". An
		// unknown id leaves every row at "0".
		jdbc.update("update workflow set systemDefault = case when workflowId = ? then ? else ? end",
				workflowId, YES, "0");
	}

	public void saveWorkflowRefs(List<WorkflowRef> workflowRefs, String websiteId, String oldWorkflowRefId)
			throws WorkflowManagerException {
		required(websiteId);
		// A null oldWorkflowRefId makes "= ?" compare with NULL, which matches no row, so the
		// check passes. The refusal comes before the delete, so the site's refs stay unchanged.
		if (jdbc.queryForObject("select count(*) from backlog_task where workflowRefId = ?", Long.class,
				oldWorkflowRefId) > 0) {
			throw new WorkflowManagerException(ErrorCode.WORKFLOW_Be_REFERENCED);
		}
		// The site's refs are replaced wholesale by the given list.
		jdbc.update("delete from workflow_ref where websiteId = ?", websiteId);
		for (WorkflowRef workflowRef : workflowRefs) {
			workflowRef.setWebsiteId(websiteId);
			insert("workflow_ref", workflowRef);
		}
	}

	public Boolean copyRefWorkflow(String websiteId, String pastWorkflowRefId, String currentWorkflowRefId)
			throws WorkflowManagerException {
		required(websiteId, pastWorkflowRefId, currentWorkflowRefId);
		// Null when the past ref is unknown; the method then returns false before writing
		// anything.
		WorkflowRef workflowRef = first(jdbc.query("select * from workflow_ref where workflowRefId = ?",
				BeanPropertyRowMapper.newInstance(WorkflowRef.class), pastWorkflowRefId));
		if (workflowRef == null) {
			return false;
		}
		// The copy keeps the source's workflowId and isDefault.
		workflowRef.setWorkflowRefId(currentWorkflowRefId);
		workflowRef.setWebsiteId(websiteId);
		insert("workflow_ref", workflowRef);
		for (RoleMapping roleMapping : getRoleMappingsByWorkFlowRefId(pastWorkflowRefId)) {
			// Each copied mapping gets a fresh random id, so the copies never repeat the source
			// mappings' ids; the source mappings stay as they are.
			roleMapping.setRoleMappingId(UUID.randomUUID().toString());
			roleMapping.setWorkflowRefId(currentWorkflowRefId);
			insert("role_mapping", roleMapping);
		}
		return true;
	}

	public void addBacklogTasks(List<BacklogTask> backlogTasks) {
		// Each task becomes one insert containing only its non-null properties.
		for (BacklogTask backlogTask : backlogTasks) {
			insert("backlog_task", backlogTask);
		}
	}

	public void deleteBacklogTasksByTaskId(String workItemId) throws WorkflowManagerException {
		required(workItemId);
		// taskId is stored as text, and this deletes the rows of every user who shares the work
		// item.
		jdbc.update("delete from backlog_task where taskId = ?", workItemId);
	}

	public List<BacklogTask> getBacklogTaskByUserId(String userId, String orderDirection, boolean includeCarbonCopy) {
		// The boolean placeholder decides the filter. With true, every row of the user is kept.
		// With false, only rows whose isCarbonCopy is null or not "1" are kept: a user with one
		// plain task and one "1" copy gets 2 rows with true and 1 row with false.
		return jdbc.query("select * from backlog_task where userId = ?"
				+ " and (? or isCarbonCopy is null or isCarbonCopy <> ?)" + orderBy(orderDirection), BACKLOG_TASK,
				userId, includeCarbonCopy, YES);
	}

	public Long getNumberOfBacklogTaskByUserId(String userId, String orderDirection) {
		// Counts every row of the user, carbon copies included.
		return jdbc.queryForObject("select count(*) from backlog_task where userId = ?", Long.class, userId);
	}

	public List<BacklogTask> getBacklogTasksByCondition(BacklogTask condition) {
		// Each non-null property of condition becomes an equality test, so an empty BacklogTask
		// matches every row.
		return byExample("select t.*", condition, "", BACKLOG_TASK);
	}

	public long countBacklogTasksByCondition(BacklogTask condition) {
		// A count query yields exactly one row, which is taken at index 0.
		return byExample("select count(*)", condition, "", new SingleColumnRowMapper<Long>(Long.class)).get(0);
	}

	public BacklogTask getTop1BacklogTasksByCondition(BacklogTask condition) {
		// Sorted newest createTime first and cut to one row; null when nothing matches.
		return first(byExample("select t.*", condition, orderBy("desc") + " limit 1", BACKLOG_TASK));
	}

	public List<BacklogTask> getBacklogTaskByObjIdAndType(String recordId, RESTYPE resType) {
		// The column name comes from the enum, never from caller text.
		return jdbc.query("select * from backlog_task where " + column(resType) + " = ?", BACKLOG_TASK, recordId);
	}

	public long getCountBacklogTaskByObjIdAndType(RESTYPE resType) {
		return jdbc.queryForObject("select count(*) from backlog_task where " + column(resType) + " is not null",
				Long.class);
	}

	public String getWorkflowRefIdByTaskId(long taskId) {
		// The taskId column holds text, so the number is converted to text before binding.
		return first(jdbc.queryForList("select workflowRefId from backlog_task where taskId = ?", String.class,
				String.valueOf(taskId)));
	}

	public List<BacklogTaskManuscript> getBacklogTaskManuscripts(String processId) {
		// Inner join: a task whose manuscript row is missing does not appear.
		return jdbc.query(MANUSCRIPT_VIEW + " and t.processId = ?",
				BeanPropertyRowMapper.newInstance(BacklogTaskManuscript.class), processId);
	}

	public List<BacklogTaskPreprocessManuscript> getBacklogTaskPreprocessByUserId(String userId,
			String orderDirection) {
		return preprocess(Collections.singletonMap("userId", userId), orderDirection);
	}

	public List<BacklogTaskPreprocessManuscript> getSpecialBacklogTaskPreprocessByUserId(
			Map<String, String> paramsMap) {
		// Working on a copy keeps the remove below from changing the caller's map.
		Map<String, String> columns = new HashMap<String, String>(paramsMap);
		// orderDirection is taken out here because it is not a BacklogTask property, and matching
		// would otherwise reject it.
		String orderDirection = columns.remove("orderDirection");
		// userId is re-added so it is always a condition. If paramsMap has no userId, the value is
		// null, "t.userId = null" matches no row, and the result is empty.
		columns.put("userId", paramsMap.get("userId"));
		return preprocess(columns, orderDirection);
	}

	/** The user's backlog tasks, as manuscripts, whose backlog_task columns have the given values. */
	private List<BacklogTaskPreprocessManuscript> preprocess(Map<String, String> columns, String orderDirection) {
		List<Object> args = new ArrayList<Object>();
		// MANUSCRIPT_VIEW aliases backlog_task as t, which is the prefix matching writes. Keys are
		// checked against BacklogTask, so manuscript columns cannot be filtered here.
		String sql = MANUSCRIPT_VIEW + matching(columns, BacklogTask.class, args) + orderBy(orderDirection);
		return jdbc.query(sql, BeanPropertyRowMapper.newInstance(BacklogTaskPreprocessManuscript.class),
				args.toArray());
	}

	/** Every ExplicitWorkflow select: w the workflow, v its enabled version, r the ref when throughRef. */
	private List<ExplicitWorkflow> workflows(boolean throughRef, String where, Object... args) {
		// The left join keeps workflows that have no enabled version; their currTemplateFileName
		// is null.
		String sql = "select w.*, v.templateFileName as currTemplateFileName"
				+ (throughRef ? ", r.workflowRefId from workflow_ref r join workflow w on w.workflowId = r.workflowId"
						: " from workflow w")
				+ " left join workflow_ver v on v.workflowId = w.workflowId and v.status = ?" + where;
		// YES is placed first because the join's "v.status = ?" comes before the where clause's
		// placeholders.
		return jdbc.query(sql, BeanPropertyRowMapper.newInstance(ExplicitWorkflow.class), ArrayUtils.add(args, 0, YES));
	}

	/** Backlog tasks t, selected as given, whose columns match the non-null properties of condition. */
	private <T> List<T> byExample(String select, BacklogTask condition, String tail, RowMapper<T> mapper) {
		List<Object> args = new ArrayList<Object>();
		// The alias t matches the prefix that matching appends.
		String sql = select + " from backlog_task t where 1 = 1"
				+ matching(properties(condition), BacklogTask.class, args) + tail;
		return jdbc.query(sql, mapper, args.toArray());
	}

	/** " and t.column = ?" for each entry, its value added to args; a column must be a property of type. */
	private static String matching(Map<String, ?> columns, Class<?> type, List<Object> args) {
		StringBuilder sql = new StringBuilder();
		for (Map.Entry<String, ?> column : columns.entrySet()) {
			// Column names are spliced into the SQL text, so each key must resolve to a writable
			// property of type. A key like "1 = 1 or status" resolves to nothing and throws before
			// any SQL runs.
			PropertyDescriptor property = BeanUtils.getPropertyDescriptor(type, column.getKey());
			if (property == null || property.getWriteMethod() == null) {
				throw new IllegalArgumentException("No property " + column.getKey() + " in " + type.getSimpleName());
			}
			sql.append(" and t.").append(column.getKey()).append(" = ?");
			// Arguments are added in the map's iteration order, the same order in which the
			// placeholders were appended.
			args.add(column.getValue());
		}
		return sql.toString();
	}

	/** The bean's writable properties that are not null, by name. */
	private static Map<String, Object> properties(Object bean) {
		BeanWrapper wrapper = new BeanWrapperImpl(bean);
		// The LinkedHashMap keeps keys and values in one order, so insert's column list and value
		// list line up.
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (PropertyDescriptor property : wrapper.getPropertyDescriptors()) {
			Object value = wrapper.getPropertyValue(property.getName());
			// The write-method check drops read-only properties such as "class" from getClass.
			if (property.getWriteMethod() != null && value != null) {
				values.put(property.getName(), value);
			}
		}
		return values;
	}

	/** Inserts the bean's non-null properties as columns of the table. */
	private void insert(String table, Object bean) {
		Map<String, Object> values = properties(bean);
		// For example, non-null taskId, userId and stepName give "insert into backlog_task
		// (taskId, userId, stepName) values (?, ?, ?)". Null properties are left out, so those
		// columns take the table's default.
		jdbc.update("insert into " + table + " (" + StringUtils.join(values.keySet(), ", ") + ") values ("
				+ StringUtils.repeat("?", ", ", values.size()) + ")", values.values().toArray());
	}

	/** The definition in the engine, or null when it has none. */
	private Document definition(String engineId) {
		try {
			return engine.getDefinition(engineId);
		} catch (PrimaryKeyNotFoundException e) {
			return null;
		}
	}

	private static String orderBy(String orderDirection) {
		// "desc" in any letter case gives desc; any other value, null included, gives asc.
		return " order by createTime " + ("desc".equalsIgnoreCase(orderDirection) ? "desc" : "asc");
	}

	private static String column(RESTYPE resType) {
		// Every resType other than WEBSITE maps to resourceTypeId.
		return resType == RESTYPE.WEBSITE ? "websiteId" : "resourceTypeId";
	}

	private static <T> T first(List<T> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	private static void required(Object... ids) throws WorkflowManagerException {
		// Stops at the first null; empty strings pass.
		for (Object id : ids) {
			if (id == null) {
				throw new WorkflowManagerException(ErrorCode.WORKFLOW_PARAMETER_ISNULL);
			}
		}
	}
}

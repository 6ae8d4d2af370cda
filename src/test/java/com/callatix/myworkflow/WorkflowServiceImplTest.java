/*
 * Exercises each service method against a fresh in-memory H2 database and an engine holding one
 * two-step definition. setUp gives workflow w1 an enabled version, binds it to site1 through ref1
 * and maps only the editor role. Backlog tests add three fixed rows whose createTime equals their
 * task id, so the order of results is predictable. The refusal test checks the error key of each
 * guarded failure and that a refused save leaves the refs unchanged.
 */
package com.callatix.myworkflow;

import static org.junit.Assert.*;

import com.callatix.myworkflow.exception.ErrorCode;
import com.callatix.myworkflow.exception.WorkflowManagerException;
import com.callatix.myworkflow.model.BacklogTask;
import com.callatix.myworkflow.model.BacklogTaskPreprocessManuscript;
import com.callatix.myworkflow.model.RoleMapping;
import com.callatix.myworkflow.model.WorkflowRef;
import com.callatix.myworkflow.model.WorkflowVer;
import com.callatix.workflow.engine.WorkflowEngine;
import com.callatix.workflow.engine.entity.WorkflowData;
import com.callatix.workflow.worklist.entity.WorkTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class WorkflowServiceImplTest {

	/**
	 * Each test gets its own database name (t1, t2, …), since DB_CLOSE_DELAY=-1 keeps earlier
	 * databases alive.
	 */
	private static int databases;

	private WorkflowService service;

	private final WorkflowData alice = new WorkflowData();

	/** w1, enabled version "review", used by site1 through ref1 (editor: rm1); w2 unused and not enabled. */
	@Before
	public void setUp() throws Exception {
		JdbcDataSource dataSource = new JdbcDataSource();
		dataSource.setURL("jdbc:h2:mem:t" + ++databases
				+ ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		// Rows are inserted by column position: w1 is referenced and enabled, w2 is neither.
		jdbc.update("insert into workflow values ('w1', 'News', '1', '1'), ('w2', 'Blog', '0', '0')");
		jdbc.update("insert into workflow_ver (workflowVerId, workflowId, workflowEngineId, status, templateFileName)"
				+ " values ('v0', 'w1', 'old', '0', ''), ('v1', 'w1', 'review', '1', 'b'), ('v2', 'w2', 'x', '0', '')");
		jdbc.update("insert into manuscript (manuscriptId, title) values ('m1', 'Budget')");
		WorkflowEngine engine = new WorkflowEngine();
		engine.deploy("review", DocumentHelper.parseText("<process><role id='editor' name='Editor'/><role id='chief'"
				+ " name='Chief'/><activity id='d' name='Draft' role='editor'><transition name='submit' to='r'/>"
				+ "</activity><activity id='r' name='Review' role='chief'><transition name='ok' to='end'/></activity>"
				+ "</process>"));
		service = new WorkflowServiceImpl(dataSource, engine);
		saveRef("site1", "ref1", "w1");
		RoleMapping mapping = new RoleMapping();
		mapping.setRoleMappingId("rm1");
		mapping.setWorkflowRoleId("editor");
		// chief is left unmapped on purpose, so tasks at the Review step cannot be mapped.
		service.saveRoleMappings(Collections.singletonList(mapping), "ref1");
		alice.setUserId("alice");
	}

	@Test
	public void startsAndMovesItemUntilProcessFinishes() throws Exception {
		// The Draft activity has role editor.
		assertEquals("editor", service.startWorkflow("review", "m1", alice).get(0).getRoleId());
		WorkTask draft = service.startWorkflow("review", "m1", new HashMap(), alice).get(0);
		WorkTask review = service.doTask(draft.getWorkItemId(), "submit", alice).get(0);
		assertEquals("Review", review.getName());
		// After submit, the Review item is still open.
		assertFalse(service.workflowIsFinish(draft.getProcessId()));
		// Completing the last item returns no tasks.
		assertTrue(service.doTask(review.getWorkItemId(), "ok", alice).isEmpty());
		assertTrue(service.workflowIsFinish(draft.getProcessId()));
	}

	@Test
	public void mapsTasksToRoleMappings() throws Exception {
		List<WorkTask> tasks = service.startWorkflow("review", "m1", alice);
		// rm1 is the only mapping for editor.
		assertEquals("rm1", service.getTaskRoleMapping(tasks, "ref1").get(tasks.get(0)).get(0).getRoleMappingId());
	}

	@Test
	public void readsRolesAndReplacesRoleMappings() throws Exception {
		// Roles come in document order, so index 1 is chief.
		Map<String, String> chief = service.getWorkflowRolesByWorkFlowRefId("ref1").get(1);
		assertEquals("chief", chief.get(WorkflowService.ROLE_ID));
		assertEquals("Chief", chief.get(WorkflowService.ROLE_NAME));
		List<RoleMapping> mappings = service.getRoleMappingsByWorkFlowRefId("ref1");
		// Checks that two reads of the same rows compare equal.
		assertTrue(mappings.contains(service.getRoleMappingsByWorkFlowRefId("ref1").get(0)));
		WorkflowVer ver = new WorkflowVer();
		ver.setRoleMappings(mappings);
		ver.setRoleMappings(ver.getRoleMappings());
		assertEquals(mappings, ver.getRoleMappings());
		// An empty list deletes every mapping of the ref.
		service.saveRoleMappings(Collections.<RoleMapping>emptyList(), "ref1");
		assertTrue(service.getRoleMappingsByWorkFlowRefId("ref1").isEmpty());
	}

	@Test
	public void listsCountsAndDeletesUsersBacklog() throws Exception {
		addTasks();
		// "DESC" in upper case still sorts newest first, and task 2 has createTime 2.
		assertEquals("2", service.getBacklogTaskByUserId("alice", "DESC", true).get(0).getTaskId());
		// With false, task 2, a "1" carbon copy, is dropped.
		assertEquals(1, service.getBacklogTaskByUserId("alice", "desc", false).size());
		// Task 1 is deleted for both alice and bob.
		service.deleteBacklogTasksByTaskId("1");
		assertEquals(Long.valueOf(1), service.getNumberOfBacklogTaskByUserId("alice", "asc"));
		assertEquals(Long.valueOf(0), service.getNumberOfBacklogTaskByUserId("bob", "asc"));
	}

	@Test
	public void findsBacklogTasksByExample() {
		addTasks();
		BacklogTask condition = new BacklogTask();
		condition.setUserId("alice");
		condition.setWorkflowRefId("ref1");
		// Matches alice's rows 1 and 2; bob's row fails the userId test.
		assertEquals(2, service.getBacklogTasksByCondition(condition).size());
		assertEquals(2, service.countBacklogTasksByCondition(condition));
		// Newest by createTime is task 2.
		assertEquals("2", service.getTop1BacklogTasksByCondition(condition).getTaskId());
	}

	@Test
	public void findsBacklogTasksByObjectAndTask() {
		addTasks();
		// All three rows carry websiteId site1.
		assertEquals(3, service.getBacklogTaskByObjIdAndType("site1", WorkflowService.RESTYPE.WEBSITE).size());
		// Only task 2 has a resource type.
		assertEquals(1, service.getCountBacklogTaskByObjIdAndType(WorkflowService.RESTYPE.RESOURCETYPE));
		assertEquals("ref1", service.getWorkflowRefIdByTaskId(2));
	}

	@Test
	public void showsBacklogAsManuscripts() {
		addTasks();
		assertEquals("Budget", service.getBacklogTaskManuscripts("p1").get(0).getTitle());
		List<BacklogTaskPreprocessManuscript> todo = service.getBacklogTaskPreprocessByUserId("alice", "asc");
		assertEquals("Budget", todo.get(0).getTitle());
		// userName is the creatorName alias in the manuscript view.
		assertEquals("dave", todo.get(0).getUserName());
		// Ascending order puts task 1 first and task 2 (Review) second.
		assertEquals("Review", todo.get(1).getStepName());
		Map<String, String> params = new HashMap<String, String>();
		params.put("stepName", "Draft");
		// Without userId the condition becomes "userId = null" and nothing matches.
		assertTrue(service.getSpecialBacklogTaskPreprocessByUserId(params).isEmpty());
		params.put("userId", "alice");
		// Only alice's Draft row is task 1.
		assertEquals("1", service.getSpecialBacklogTaskPreprocessByUserId(params).get(0).getTaskId());
	}

	@Test
	public void listsWorkflowsAndSetsSystemDefault() throws Exception {
		assertEquals(2, service.getAllWorkFlows(true).size());
		// ref1 points at w1, so only w2 remains.
		assertEquals(1, service.getAllWorkFlows(false).size());
		assertEquals(service.getWorkFlowById("w2"), service.getWorkFlowById("w2"));
		// The template comes from the enabled version v1.
		assertEquals("b", service.getWorkFlowById("w1").getCurrTemplateFileName());
		assertEquals("ref1", service.getEnabledWorkflows("site1").get(0).getWorkflowRefId());
		assertEquals("w1", service.getWorkflowByRefId("ref1").get(0).getWorkflowId());
		saveRef("site2", "ref2", "w2");
		// w2 has status "0", so site2 gets nothing.
		assertTrue(service.getEnabledWorkflows("site2").isEmpty());
		service.setDefaultWorkflowById("w2");
		// Setting w2 as default resets w1 to "0".
		assertEquals("0", service.getWorkFlowById("w1").getSystemDefault());
		assertEquals("1", service.getWorkFlowById("w2").getSystemDefault());
	}

	@Test
	public void findsDefaultAndCopiesWebsiteRefs() throws Exception {
		// ref1 was saved with isDefault "1".
		assertNull(service.findWorkFlowRefIdByWebsiteIdAndIsDefault("site1", "0"));
		assertTrue(service.copyRefWorkflow("site2", "ref1", "ref2"));
		// The copy keeps isDefault "1" and workflowId w1.
		assertEquals("w1", service.findWorkFlowRefIdByWebsiteIdAndIsDefault("site2", "1").getWorkflowId());
		assertEquals("editor", service.getRoleMappingsByWorkFlowRefId("ref2").get(0).getWorkflowRoleId());
		// The source mapping is still there.
		assertEquals(1, service.getRoleMappingsByWorkFlowRefId("ref1").size());
		// An unknown source ref yields false.
		assertFalse(service.copyRefWorkflow("site3", "ref9", "ref3"));
	}

	@Test
	public void findsEngineIdAndDefinition() {
		assertEquals("review", service.getWorkflowEngineIdByWorkflowRefId("ref1"));
		Map<String, String> v1 = Collections.singletonMap("workflowVerId", "v1");
		assertEquals("process", service.getDocumentByConditions(v1).getRootElement().getName());
		// v2 names engine id "x", which was never deployed, so null comes back.
		assertNull(service.getDocumentByConditions(Collections.singletonMap("workflowVerId", "v2")));
	}

	@Test
	public void refusesWhatTheJobsCannotDo() throws Exception {
		WorkTask draft = service.startWorkflow("review", "m1", alice).get(0);
		List<WorkTask> tasks = service.doTask(draft.getWorkItemId(), "submit", alice);
		// A null ref id fails the null check.
		assertRefused(ErrorCode.WORKFLOW_PARAMETER_ISNULL, null, tasks);
		// After submit the task is Review, and its role chief has no mapping.
		assertRefused(ErrorCode.WORKFLOW_VER_HAS_NOT_SET_ROLEMAPPING, "ref1", tasks);
		saveRef("site2", "ref2", "w2");
		// ref2 points at w2, which has no enabled version.
		assertRefused(ErrorCode.WORKFLOW_HAS_NOT_ENABLED_VER, "ref2", null);
		addTasks();
		try {
			// The backlog rows reference ref1, so replacing site1's refs is refused.
			service.saveWorkflowRefs(Collections.<WorkflowRef>emptyList(), "site1", "ref1");
			fail();
		} catch (WorkflowManagerException e) {
			assertEquals(ErrorCode.WORKFLOW_Be_REFERENCED, e.getMessageKey());
		}
		// The refusal happened before the delete, so ref1 is still there.
		assertEquals(1, service.getWorkflowByRefId("ref1").size());
		try {
			// A key that is not a WorkflowVer property is rejected before any SQL runs.
			service.getDocumentByConditions(Collections.singletonMap("1 = 1 or status", "1"));
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	/** The ref's roles, or the tasks' role mappings when tasks are given, fail with the key. */
	private void assertRefused(String messageKey, String workflowRefId, List<WorkTask> tasks) throws Exception {
		try {
			if (tasks == null) {
				service.getWorkflowRolesByWorkFlowRefId(workflowRefId);
			} else {
				service.getTaskRoleMapping(tasks, workflowRefId);
			}
			fail();
		} catch (WorkflowManagerException e) {
			assertEquals(messageKey, e.getMessageKey());
		}
	}

	/**
	 * Always saves the ref as the default, with no old ref id, so the backlog check passes.
	 */
	private void saveRef(String websiteId, String workflowRefId, String workflowId) throws Exception {
		WorkflowRef ref = new WorkflowRef();
		ref.setWorkflowRefId(workflowRefId);
		ref.setWorkflowId(workflowId);
		ref.setIsDefault("1");
		service.saveWorkflowRefs(Collections.singletonList(ref), websiteId, null);
	}

	/** Alice: task 1 (Draft), task 2 (Review, a newer carbon copy of resource type r1); bob: task 1. */
	private void addTasks() {
		// Task 1 appears twice because alice and bob each hold it.
		service.addBacklogTasks(Arrays.asList(task("1", "alice", "Draft", null), task("2", "alice", "Review", "1"),
				task("1", "bob", "Draft", null)));
	}

	private static BacklogTask task(String taskId, String userId, String stepName, String isCarbonCopy) {
		BacklogTask task = new BacklogTask();
		task.setTaskId(taskId);
		task.setProcessId("p1");
		task.setUserId(userId);
		task.setWorkflowRefId("ref1");
		task.setManuscriptId("m1");
		task.setWebsiteId("site1");
		task.setStepName(stepName);
		task.setCreatorName("dave");
		// createTime equals the numeric task id, so sorting by time sorts by id.
		task.setCreateTime(Long.valueOf(taskId));
		task.setIsCarbonCopy(isCarbonCopy);
		// Only carbon copies get a resource type.
		task.setResourceTypeId(isCarbonCopy == null ? null : "r1");
		return task;
	}
}

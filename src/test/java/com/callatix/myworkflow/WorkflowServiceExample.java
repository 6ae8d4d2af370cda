/*
 * Runs one manuscript through a two-step definition against an in-memory H2 database. It deploys
 * the definition, records workflow w1 with an enabled version naming it, and binds the workflow to
 * site1 as the default. It then maps each definition role to users and starts the process. After
 * every step it writes one backlog row per mapped user and deletes the rows of the finished item,
 * looping until the engine reports the process finished.
 */
package com.callatix.myworkflow;

import com.callatix.myworkflow.model.BacklogTask;
import com.callatix.myworkflow.model.BacklogTaskPreprocessManuscript;
import com.callatix.myworkflow.model.RoleMapping;
import com.callatix.myworkflow.model.WorkflowRef;
import com.callatix.workflow.engine.WorkflowEngine;
import com.callatix.workflow.engine.entity.WorkflowData;
import com.callatix.workflow.worklist.entity.WorkTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.h2.jdbcx.JdbcDataSource;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * A caller of the library: manuscript m1 of website site1 goes through the site's default workflow.
 */
public class WorkflowServiceExample {

	public static void main(String[] args) throws Exception {
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, and INIT runs
		// schema.sql on each connect.
		dataSource.setURL("jdbc:h2:mem:example;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
		WorkflowEngine engine = new WorkflowEngine();
		// The deploy id "review-1" is the workflowEngineId of the version inserted below, which is
		// how the service finds this definition.
		engine.deploy("review-1", DocumentHelper.parseText("<process>"
				+ "<role id='editor' name='Editor'/><role id='chief' name='Chief editor'/>"
				+ "<activity id='draft' name='Draft' role='editor'><transition name='submit' to='review'/></activity>"
				+ "<activity id='review' name='Review' role='chief'><transition name='approve' to='end'/></activity>"
				+ "</process>"));
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		jdbc.update("insert into workflow (workflowId, workflowName, status) values ('w1', 'News review', '1')");
		jdbc.update("insert into workflow_ver (workflowVerId, workflowId, workflowEngineId, status)"
				+ " values ('w1-1', 'w1', 'review-1', '1')");
		jdbc.update("insert into manuscript (manuscriptId, title) values ('m1', 'City budget')");

		WorkflowService service = new WorkflowServiceImpl(dataSource, engine);
		WorkflowRef ref = new WorkflowRef();
		ref.setWorkflowRefId("site1-w1");
		ref.setWorkflowId("w1");
		ref.setIsDefault(WorkflowService.IS_DEFAULT_WORKFLOW_STATUE);
		// A null old ref id makes the backlog check match no row, so the save goes through.
		service.saveWorkflowRefs(Collections.singletonList(ref), "site1", null);
		List<RoleMapping> mappings = new ArrayList<RoleMapping>();
		for (Map<String, String> role : service.getWorkflowRolesByWorkFlowRefId("site1-w1")) {
			RoleMapping mapping = new RoleMapping();
			mapping.setRoleMappingId("site1-w1-" + role.get(WorkflowService.ROLE_ID));
			mapping.setWorkflowRoleId(role.get(WorkflowService.ROLE_ID));
			// The editor role gets alice and bob; chief gets carol.
			mapping.setUsersCollection("editor".equals(mapping.getWorkflowRoleId()) ? "alice,bob" : "carol");
			mappings.add(mapping);
			System.out.println("Role " + role + ": " + mapping.getUsersCollection());
		}
		service.saveRoleMappings(mappings, "site1-w1");

		// The isDefault value set above lets the ref be found again here.
		String refId = service.findWorkFlowRefIdByWebsiteIdAndIsDefault("site1",
				WorkflowService.IS_DEFAULT_WORKFLOW_STATUE).getWorkflowRefId();
		String engineId = service.getWorkflowEngineIdByWorkflowRefId(refId);
		System.out.println("Default workflow of site1: ref " + refId + ", definition " + engineId);
		WorkflowData data = new WorkflowData();
		data.setUserId("alice");
		// The first tasks are Draft items for the editor role, so addBacklog writes rows for alice
		// and bob.
		List<WorkTask> tasks = service.startWorkflow(engineId, "m1", data);
		Long processId = tasks.get(0).getProcessId();
		addBacklog(service, tasks, refId);
		// bob sees "City budget" at the Draft step.
		for (BacklogTaskPreprocessManuscript todo : service.getBacklogTaskPreprocessByUserId("bob", "desc")) {
			System.out.println("bob's to-do: " + todo.getTitle() + ", " + todo.getStepName());
		}
		// Each pass completes the single current item: Draft via submit leads to Review, and
		// Review via approve leads to the end. The process then reports finished.
		while (!service.workflowIsFinish(processId)) {
			WorkTask done = tasks.get(0);
			String transition = "Draft".equals(done.getName()) ? "submit" : "approve";
			tasks = service.doTask(done.getWorkItemId(), transition, data);
			// Removes the finished item's rows for every user who held it.
			service.deleteBacklogTasksByTaskId(done.getWorkItemId().toString());
			System.out.println(done.getName() + " --" + transition + "--> " + tasks.size() + " new task(s)");
			addBacklog(service, tasks, refId);
		}
		// Every completed item's rows were deleted and the last completion yields no tasks, so the
		// count printed is 0.
		System.out.println("Process " + processId + " finished; backlog left: "
				+ service.getBacklogTaskManuscripts(processId.toString()).size());
	}

	/** A backlog task for each user of each task's role mappings. */
	private static void addBacklog(WorkflowService service, List<WorkTask> tasks, String refId) throws Exception {
		List<BacklogTask> backlog = new ArrayList<BacklogTask>();
		for (Map.Entry<WorkTask, List<RoleMapping>> entry : service.getTaskRoleMapping(tasks, refId).entrySet()) {
			// Uses only the first mapping of each task and splits its user list at commas:
			// "alice,bob" gives two rows.
			for (String userId : entry.getValue().get(0).getUsersCollection().split(",")) {
				BacklogTask task = new BacklogTask();
				task.setTaskId(entry.getKey().getWorkItemId().toString());
				task.setProcessId(entry.getKey().getProcessId().toString());
				task.setUserId(userId);
				task.setWorkflowRefId(refId);
				task.setManuscriptId("m1");
				task.setStepName(entry.getKey().getName());
				task.setCreateTime(System.currentTimeMillis());
				backlog.add(task);
				System.out.println("  task " + task.getTaskId() + " (" + task.getStepName() + ") for " + userId);
			}
		}
		service.addBacklogTasks(backlog);
	}
}

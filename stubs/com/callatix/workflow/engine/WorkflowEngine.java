/*
 * Stand-in for the workflow engine, which cannot be had: runs in memory the process definitions deployed
 * to it, <process><role id name/>... <activity id name role><transition name to/>...</activity>...</process>.
 */
package com.callatix.workflow.engine;

import com.callatix.workflow.engine.entity.WorkflowData;
import com.callatix.workflow.exception.AuthenticateFailedException;
import com.callatix.workflow.exception.PrimaryKeyNotFoundException;
import com.callatix.workflow.exception.UCAPWorkflowException;
import com.callatix.workflow.worklist.entity.WorkTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.Element;

public class WorkflowEngine {

	private final Map<String, Document> definitions = new HashMap<String, Document>();

	private final Set<Long> processes = new HashSet<Long>();

	private final Map<Long, WorkTask> openItems = new HashMap<Long, WorkTask>();

	/** The activity element of each open item. */
	private final Map<Long, Element> activities = new HashMap<Long, Element>();

	private long nextId = 1;

	public void deploy(String definitionId, Document definition) {
		definitions.put(definitionId, definition);
	}

	public Document getDefinition(String definitionId) throws PrimaryKeyNotFoundException {
		Document definition = definitions.get(definitionId);
		if (definition == null) {
			throw new PrimaryKeyNotFoundException("No process definition " + definitionId);
		}
		return definition;
	}

	/** Starts a process of the definition; its first activity gets an open work item. */
	public List<WorkTask> startProcess(String definitionId, String processName, Map variables, WorkflowData data)
			throws PrimaryKeyNotFoundException, AuthenticateFailedException {
		authenticate(data);
		Element first = getDefinition(definitionId).getRootElement().element("activity");
		Long processId = nextId++;
		processes.add(processId);
		return open(processId, first);
	}

	/** Closes the item and opens one on the activity that the transition leads to. */
	public List<WorkTask> completeWorkItem(Long workItemId, String transition, WorkflowData data)
			throws AuthenticateFailedException, UCAPWorkflowException {
		authenticate(data);
		WorkTask item = openItems.get(workItemId);
		if (item == null) {
			throw new UCAPWorkflowException("No open work item " + workItemId);
		}
		Element activity = activities.get(workItemId);
		Element target = child(activity, "transition", "name", transition);
		if (target == null) {
			throw new UCAPWorkflowException("Activity " + item.getName() + " has no transition " + transition);
		}
		openItems.remove(workItemId);
		activities.remove(workItemId);
		return open(item.getProcessId(), child(activity.getParent(), "activity", "id", target.attributeValue("to")));
	}

	public boolean isProcessFinished(Long processId) throws UCAPWorkflowException {
		if (!processes.contains(processId)) {
			throw new UCAPWorkflowException("No process " + processId);
		}
		for (WorkTask item : openItems.values()) {
			if (item.getProcessId().equals(processId)) {
				return false;
			}
		}
		return true;
	}

	/** Opens an item on the activity; none when there is no activity and the process ends. */
	private List<WorkTask> open(Long processId, Element activity) {
		List<WorkTask> tasks = new ArrayList<WorkTask>();
		if (activity != null) {
			WorkTask task = new WorkTask(nextId++, processId, activity.attributeValue("name"),
					activity.attributeValue("role"));
			openItems.put(task.getWorkItemId(), task);
			activities.put(task.getWorkItemId(), activity);
			tasks.add(task);
		}
		return tasks;
	}

	/** The first child of that name whose attribute has the value, or null. */
	private static Element child(Element parent, String name, String attribute, String value) {
		for (Element child : parent.elements(name)) {
			if (child.attributeValue(attribute).equals(value)) {
				return child;
			}
		}
		return null;
	}

	private static void authenticate(WorkflowData data) throws AuthenticateFailedException {
		if (data == null || data.getUserId() == null || data.getUserId().length() == 0) {
			throw new AuthenticateFailedException("No user acts");
		}
	}
}

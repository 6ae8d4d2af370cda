/*
 * WorkflowRef subclass that adds no fields or behavior, only its own serialVersionUID.
 */
package com.callatix.myworkflow.model;

public class ExplicitWorkflowRef extends WorkflowRef{

	private static final long serialVersionUID = 1229475851045689258L;

}

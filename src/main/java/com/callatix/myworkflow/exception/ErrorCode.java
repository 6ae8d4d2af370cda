/*
 * Holds workflow error codes as public static final String constants; the class has no methods and
 * only the implicit default constructor.
 */
package com.callatix.myworkflow.exception;

public class ErrorCode {

    /**
     * 工作流参数空异常
     */
    public final static String WORKFLOW_PARAMETER_ISNULL = "CMS-999";
    /**
     * Codes 920 through 928 run in sequence, while the parameter-null code above stands apart at
     * 999.
     */
    public final static String WORKFLOW_ADD_EXCEPTION = "CMS-920";
    public final static String WORKFLOW_UPDATE_EXCEPTION = "CMS-921";
    public final static String WORKFLOW_DEL_EXCEPTION = "CMS-922";
    public final static String WORKFLOWVER_ADD_EXCEPTION = "CMS-923";
    public final static String WORKFLOWVER_DEPLOY_EXCEPTION = "CMS-924";
    public final static String WORKFLOW_VER_HAS_NOT_SET_ROLEMAPPING = "CMS-925";
    public final static String WORKFLOW_TEMPLATE_FILE_ERROR = "CMS-926";
    public final static String WORKFLOW_HAS_NOT_ENABLED_VER = "CMS-927";
    public final static String WORKFLOW_Be_REFERENCED = "CMS-928";
}

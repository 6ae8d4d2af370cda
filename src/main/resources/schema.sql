create table if not exists workflow (
    workflowId varchar(64) primary key,
    workflowName varchar(255),
    status varchar(8),
    systemDefault varchar(8)
);

create table if not exists workflow_ver (
    workflowVerId varchar(64) primary key,
    workflowId varchar(64),
    workflowEngineId varchar(255),
    ver varchar(64),
    creatorId varchar(64),
    status varchar(8),
    templateFileName varchar(255),
    jcrId varchar(255),
    createdTime bigint,
    enabledTime bigint,
    jcrVer varchar(64)
);

create table if not exists workflow_ref (
    workflowRefId varchar(64) primary key,
    websiteId varchar(64),
    workflowId varchar(64),
    isDefault varchar(8)
);

create table if not exists role_mapping (
    roleMappingId varchar(64) primary key,
    workflowVerId varchar(64),
    usersCollection varchar(4000),
    collectionType varchar(64),
    workflowRoleId varchar(255),
    workflowRoleName varchar(255),
    workflowRefId varchar(64),
    isManual varchar(8)
);

create table if not exists backlog_task (
    taskId varchar(64),
    processId varchar(64),
    userId varchar(64),
    workflowRefId varchar(64),
    manuscriptId varchar(64),
    websiteId varchar(64),
    resourceTypeId varchar(64),
    stepName varchar(255),
    creatorName varchar(255),
    createTime bigint,
    isCarbonCopy varchar(8),
    ccTargetChannelId varchar(64)
);

-- Written by the content management system; this library only reads it.
create table if not exists manuscript (
    manuscriptId varchar(64) primary key,
    title varchar(1000),
    status varchar(8),
    channelId varchar(64),
    websiteId varchar(64),
    manuscriptPath varchar(1000),
    publishTime bigint,
    commentStatus varchar(8)
);

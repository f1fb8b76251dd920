package com.huawei.hag.abilitykit.proguard;

/**
 * One feedback report as the feedback screen keeps it and sends it (as JSON, the service data of
 * POST /hivision/api/suggestion): what the user wrote, the problem type, when it happened and the
 * app it happened in.
 */
public class FeedbackContent {
    private String description = "";
    private String problemType = "";
    private long time;
    private String triggerPackage = "";

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProblemType() {
        return problemType;
    }

    public void setProblemType(String problemType) {
        this.problemType = problemType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTriggerPackage() {
        return triggerPackage;
    }

    public void setTriggerPackage(String triggerPackage) {
        this.triggerPackage = triggerPackage;
    }
}

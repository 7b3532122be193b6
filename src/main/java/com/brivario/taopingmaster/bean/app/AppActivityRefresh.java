package com.brivario.taopingmaster.bean.app;

/**
 * 页面刷新事件, activityName names what happened ("loginSuccess", "devGroupRootUpdate").
 */
public class AppActivityRefresh {

    private String activityName;

    public AppActivityRefresh(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityName() {
        return activityName;
    }
}

/*
 * Holds one shared list of the column names of an express record, starting with "_id", filled in
 * order by the instance initializer of an anonymous ArrayList subclass.
 */
package com.huawei.ixbeto.expressmodule.database;

import java.util.ArrayList;
import java.util.List;

public class ExpressFields {

    /**
     * The list is public, static and modifiable, so a change made by any caller is seen by every
     * other reader of it.
     */
    public static final List<String> expressColumns = new ArrayList<String>() {
        {
            add("_id");
            add("expressNumber");
            add("expressCompany");
            add("cabinetCompany");
            add("state");
            add("detail");
            add("code");
            add("cabinetLocation");
            add("latitude");
            add("longitude");
            add("appName");
            add("appPackage");
            add("source");
            add("dataSource");
            add("courierName");
            add("courierPhone");
            add("sendTime");
            add("signTime");
            add("signPerson");
            add("expressFlow");
            add("subWithImei");
        }
    };

}

/*
 * An ordered list of the express record column names, filled once by the constructor with _id
 * first; the class is package-private, so only code in the database package can create it.
 */
package com.huawei.ixbeto.express.database;

import java.util.ArrayList;

final class ExpressFieldNames extends ArrayList<String> {
    ExpressFieldNames() {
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
}

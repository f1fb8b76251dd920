/*
 * Holds a batch result from the cloud: a total count and a list of DigestEntity, filled either
 * through setters or by parsing a JSONObject whose results array Gson converts into the list.
 */
package com.huawei.ixbeto.digestmodule.model;

import com.google.gson.reflect.TypeToken;
import com.huawei.hag.abilitykit.proguard.GsonUtil;
import com.huawei.ixbeto.hitouchcommon.common.bean.CommonCloudResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchDigestEntity extends CommonCloudResult {
    private static final int CUM_NUM = 20;
    private int total;
    private List<DigestEntity> results;

    public BatchDigestEntity() {
    }

    public List<DigestEntity> getResults() {
        return this.results;
    }

    public int getTotal() {
        return this.total;
    }

    public void setResults(List<DigestEntity> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // 20 is only the starting capacity; the buffer grows to fit the list's text.
        StringBuffer stringBuffer = new StringBuffer(20);
        stringBuffer.append("BatchDigestEntity{");
        stringBuffer.append("total='").append(this.total).append('\'');
        stringBuffer.append("results='").append(this.results).append('\'');
        stringBuffer.append('}');
        return stringBuffer.toString();
    }

    /**
     * total becomes 0 when the key is missing, and results stays null when the key is missing,
     * JSON null, or not an array.
     */
    public BatchDigestEntity(JSONObject object) {
        this.total = object.optInt("total");
        if (!object.isNull("results")) {
            JSONArray jsonArray = object.optJSONArray("results");
            if (jsonArray != null) {
                String jsonStr = jsonArray.toString();
                // The anonymous TypeToken subclass keeps the element type DigestEntity, so Gson
                // builds DigestEntity objects rather than generic maps.
                this.results = (List) GsonUtil.fromJson(jsonStr, new TypeToken<List<DigestEntity>>() {
                }.getType());
            }
        }
    }
}

/*
 * Holds a batch result parsed from JSON: a total count and a list of DigestEntity objects. The
 * JSON constructor reads total, defaulting to 0. It converts the results array through
 * DigestJsonUtil and leaves results null when the key is absent, null or not an array.
 */
package com.huawei.hitouch.digest.model;

import com.google.gson.reflect.TypeToken;
import com.huawei.hitouch.digest.util.DigestJsonUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchDigestEntity {
    private int total;
    private List<DigestEntity> results;

    public BatchDigestEntity() {
    }

    public BatchDigestEntity(JSONObject digest) {
        total = digest.optInt("total");
        if (!digest.isNull("results")) {
            JSONArray jsonArray = digest.optJSONArray("results");
            if (jsonArray != null) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson maps
                // each array element to a DigestEntity.
                Type type = new TypeToken<List<DigestEntity>>(){}.getType();
                results = (List<DigestEntity>) DigestJsonUtil.toBean(jsonArray.toString(), type);
            }
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DigestEntity> getResults() {
        return results;
    }

    public void setResults(List<DigestEntity> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("BatchDigestEntity").append("{");
        sb.append("total='").append(total).append('\'');
        sb.append("results='").append(results).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

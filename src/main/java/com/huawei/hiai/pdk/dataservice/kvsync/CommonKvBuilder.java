/*
 * Builders for key-value sync operations that fix the service method name when build is called and
 * wrap the builder in a KvCallImpl inside a BaseOperation. The two property builders also fix a
 * table name at build time. Callers chain the setters inherited from KvBaseBuilder, which return
 * the concrete builder through self, and then call build after all inputs are set. Local builders
 * cover insert, update, delete, query and query-all. Cloud builders cover sync properties, sync
 * scope and starting a sync.
 */
package com.huawei.hiai.pdk.dataservice.kvsync;

import android.text.TextUtils;

import com.huawei.hiai.pdk.dataservice.BaseOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonKvBuilder {
    /**
     * Insert data into kv sync
     */
    public static class InsertBuilder extends KvBaseBuilder<InsertBuilder> {
        /**
         * The method name is set here, after any setters the caller ran. This ties each builder
         * type to a single service method before the builder is passed to KvCallImpl.
         */
        @Override
        public BaseOperation build() {
            setMethod("ids_kvSync_local_insert");
            return new BaseOperation(new KvCallImpl(this));
        }

        /**
         * Returns this with the concrete type, so inherited setters keep the chain typed as
         * InsertBuilder.
         */
        @Override
        public InsertBuilder self() {
            return this;
        }

        /**
         * Stores the list reference directly in the inherited field and narrows the return type
         * for chaining. A null or empty list is not rejected here.
         */
        @Override
        public InsertBuilder setBatchValues(List<Map<String, Object>> batchValues) {
            this.mBatchValues = batchValues;
            return this;
        }
    }

    /**
     * update data from kv sync
     */
    public static class UpdateBuilder extends KvBaseBuilder<UpdateBuilder> {
        @Override
        public BaseOperation build() {
            setMethod("ids_kvSync_local_update");
            return new BaseOperation(new KvCallImpl(this));
        }

        @Override
        public UpdateBuilder self() {
            return this;
        }
    }

    /**
     * Delete data from kv sync
     */
    public static class DeleteBuilder extends KvBaseBuilder<DeleteBuilder> {
        @Override
        public BaseOperation build() {
            setMethod("ids_kvSync_local_delete");
            return new BaseOperation(new KvCallImpl(this));
        }

        @Override
        public DeleteBuilder self() {
            return this;
        }
    }

    /**
     * Query data from kv sync
     */
    public static class QueryBuilder extends KvBaseBuilder<QueryBuilder> {
        @Override
        public BaseOperation build() {
            setMethod("ids_kvSync_local_query");
            return new BaseOperation(new KvCallImpl(this));
        }

        @Override
        public QueryBuilder self() {
            return this;
        }
    }

    /**
     * Query all data from kv sync
     */
    public static class QueryAllBuilder extends KvBaseBuilder<QueryAllBuilder> {
        @Override
        public BaseOperation build() {
            setMethod("ids_kvSync_local_queryAll");
            return new BaseOperation(new KvCallImpl(this));
        }

        @Override
        public QueryAllBuilder self() {
            return this;
        }
    }

    /**
     * Set sync properties
     */
    public static class SetSyncPropertiesBuilder extends KvBaseBuilder<SetSyncPropertiesBuilder> {
        /**
         * Both the cloud method and the table name t_kv_sync_property are set at build time, after
         * any setters the caller ran.
         */
        @Override
        public BaseOperation build() {
            setMethod("ids_kvSync_cloud_setProperties");
            setTableName("t_kv_sync_property");
            return new BaseOperation(new KvCallImpl(this));
        }

        @Override
        public SetSyncPropertiesBuilder self() {
            return this;
        }

        /**
         * Forwards to setValues while keeping the return type SetSyncPropertiesBuilder for
         * chaining.
         */
        public SetSyncPropertiesBuilder setProperties(Map<String, Object> values) {
            super.setValues(values);

            return this;
        }
    }


    public static class DeleteSyncPropertiesBuilder extends KvBaseBuilder<DeleteSyncPropertiesBuilder> {
        @Override
        public BaseOperation build() {
            setMethod("ids_kvSync_cloud_deleteProperties");
            setTableName("t_kv_sync_property");
            return new BaseOperation(new KvCallImpl(this));
        }

        public DeleteSyncPropertiesBuilder setProperties(Map<String, Object> values) {
            super.setValues(values);
            return this;
        }

        @Override
        public DeleteSyncPropertiesBuilder self() {
            return this;
        }

        /**
         * Overridden only to narrow the return type, so setValues and setProperties store the same
         * map here.
         */
        @Override
        public DeleteSyncPropertiesBuilder setValues(Map<String, Object> values) {
            super.setValues(values);
            return this;
        }

    }

    public static class AddSyncScopeBuilder extends KvBaseBuilder<AddSyncScopeBuilder> {

        @Override
        public BaseOperation build() {
            setMethod("ids_kvSync_cloud_addSyncScope");
            return new BaseOperation(new KvCallImpl(this));
        }

        @Override
        public AddSyncScopeBuilder self() {
            return this;
        }

        /**
         * As in InsertBuilder, the batch list is stored directly and holds the scope entries to
         * add.
         */
        @Override
        public AddSyncScopeBuilder setBatchValues(List<Map<String, Object>> batchValues) {
            this.mBatchValues = batchValues;
            return this;
        }
    }

    public static class DeleteSyncScopeBuilder extends KvBaseBuilder<DeleteSyncScopeBuilder> {

        @Override
        public BaseOperation build() {
            setMethod("ids_kvSync_cloud_deleteSyncScope");
            return new BaseOperation(new KvCallImpl(this));
        }

        @Override
        public DeleteSyncScopeBuilder self() {
            return this;
        }

        @Override
        public DeleteSyncScopeBuilder setBatchValues(List<Map<String, Object>> batchValues) {
            this.mBatchValues = batchValues;
            return this;
        }
    }


    public static class SyncBuilder extends KvBaseBuilder<SyncBuilder> {

        /**
         * Optional sync target fields; they reach the request only when build copies them into the
         * values map.
         */
        private String syncIdType;

        private String syncId;

        /**
         * Builds a new values map on each call and leaves out any field that is null or empty. For
         * example, setSyncIdType("a") alone yields {syncIdType=a}, and no fields yield an empty
         * map. setValues is then called with this map after any caller-supplied values.
         */
        @Override
        public BaseOperation build() {
            setMethod("ids_kvSync_cloud_sync");
            Map<String, Object> value = new HashMap<>();
            if (!TextUtils.isEmpty(syncIdType)) {
                value.put("syncIdType", syncIdType);
            }
            if (!TextUtils.isEmpty(syncId)) {
                value.put("syncId", syncId);
            }
            setValues(value);
            return new BaseOperation(new KvCallImpl(this));
        }

        @Override
        public SyncBuilder self() {
            return this;
        }

        public SyncBuilder setSyncId(String syncId) {
            this.syncId = syncId;
            return this;
        }

        public SyncBuilder setSyncIdType(String syncIdType) {
            this.syncIdType = syncIdType;
            return this;
        }
    }
}

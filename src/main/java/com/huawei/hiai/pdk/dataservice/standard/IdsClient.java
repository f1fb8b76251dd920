/*
 * Typed request builders for the standard data service. A request is given a caller and requestId,
 * then specialised through a helper such as userProfile, which picks the service method, size
 * limit and entity class, and is then run with execute. execute validates the request through the
 * checkParams chain, flattens it into StandardData via assembleStandardData and passes that to
 * IdsCallHelper. CheckRequest instead answers from the service package's meta-data. Each
 * userProfile helper returns a new request that keeps only caller and requestId, so options or
 * entities must be set on the returned object.
 */
package com.huawei.hiai.pdk.dataservice.standard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hiai.pdk.dataservice.standard.call.IdsCallHelper;
import com.huawei.hiai.pdk.dataservice.standard.call.StandardData;
import com.huawei.hiai.pdk.dataservice.standard.userprofile.entity.UserProfile;
import com.huawei.hiai.pdk.dataservice.standard.userprofile.option.UserProfileOption;
import com.huawei.hiai.pdk.utils.AppUtil;
import com.huawei.hiai.pdk.utils.HiAILog;

import java.util.List;

public class IdsClient {
    private static final String TAG = "IdsClient";

    public static class QueryRequest<T extends Entity, U extends Option> extends BaseRequest<T, QueryRequest<T, U>> {

        public List<U> options;

        public QueryRequest() {
        }

        public QueryRequest(BaseRequest request) {
            super(request);
        }

        /**
         * Adds to the base check that options must be non-null and non-empty. When sizeLimit is
         * nonzero, the option count may not exceed it. With the user-profile query limit of 16, 16
         * options pass and 17 fail; a sizeLimit of 0 skips the count check.
         */
        @Override
        public boolean checkParams() {
            if (!super.checkParams()) {
                return false;
            }
            if (options == null || options.isEmpty()) {
                HiAILog.e(TAG,"query options is null or empty");
                return false;
            }
            if (sizeLimit != 0 && options.size() > sizeLimit) {
                HiAILog.e(TAG,"query options exceeds size limit:" + options.size());
                return false;
            }
            return true;
        }

        @Override
        public IdsResponse<T> execute(Context context) {
            return super.execute(context);
        }

        public QueryRequest<T, U> options(List<U> options) {
            this.options = options;
            return this;
        }

        @Override
        public QueryRequest self() {
            return this;
        }

        /**
         * Creates a new request that copies only caller and requestId, so options set on this
         * object before the call are dropped. It sets the user-profile query method, a limit of 16
         * options and UserProfile as the result class.
         */
        public QueryRequest<UserProfile, UserProfileOption> userProfile() {
            return new QueryRequest<UserProfile, UserProfileOption>(this)
                    .method("ids_userprofile_local_query")
                    .sizeLimit(16)
                    .requestClass(UserProfile.class);
        }
    }

    public static class UpdateRequest<T extends Entity> extends BaseRequest<T, UpdateRequest<T>> {

        public List<T> dataEntity;

        public UpdateRequest() {
        }

        public UpdateRequest(BaseRequest request) {
            super(request);
        }

        @Override
        public boolean checkParams() {
            if (!super.checkParams()) {
                return false;
            }
            if (dataEntity == null || dataEntity.isEmpty()) {
                HiAILog.e(TAG,"dataEntity is null or empty");
                return false;
            }
            // Every entity must report itself valid. A single invalid entity fails the whole batch
            // before the size check runs.
            if (dataEntity.stream().anyMatch(entity -> !entity.isValid())) {
                HiAILog.e(TAG,"dataEntity is invalid");
                return false;
            }
            if (sizeLimit != 0 && dataEntity.size() > sizeLimit) {
                HiAILog.e(TAG,"dataEntity exceeds size limit:" + dataEntity.size());
                return false;
            }
            return true;
        }

        @Override
        public IdsResponse<T> execute(Context context) {
            return super.execute(context);
        }

        public UpdateRequest<T> inputData(List<T> inputData) {
            this.dataEntity = inputData;
            return this;
        }

        @Override
        public UpdateRequest self() {
            return this;
        }

        /**
         * Creates a new request that carries only caller and requestId. It uses the user-profile
         * update method and allows up to 256 entities per call.
         */
        public UpdateRequest<UserProfile> userProfile() {
            return new UpdateRequest<UserProfile>(this)
                    .method("ids_userprofile_local_update")
                    .sizeLimit(256)
                    .requestClass(UserProfile.class);
        }
    }

    public static class DeleteRequest<T extends Entity, U extends Option> extends BaseRequest<T, DeleteRequest<T, U>> {

        public List<U> options;

        public DeleteRequest() {
        }

        public DeleteRequest(BaseRequest request) {
            super(request);
        }

        @Override
        public boolean checkParams() {
            if (!super.checkParams()) {
                return false;
            }
            if (options == null || options.isEmpty()) {
                HiAILog.e(TAG,"delete options is null or empty");
                return false;
            }
            if (sizeLimit != 0 && options.size() > sizeLimit) {
                HiAILog.e(TAG,"delete options exceeds size limit:" + options.size());
                return false;
            }
            return true;
        }

        @Override
        public IdsResponse<T> execute(Context context) {
            return super.execute(context);
        }

        public DeleteRequest<T, U> options(List<U> options) {
            this.options = options;
            return this;
        }

        @Override
        public DeleteRequest<T, U> self() {
            return this;
        }

        /**
         * Like the query helper, this keeps only caller and requestId and uses a limit of 16
         * options, but it targets the user-profile delete method.
         */
        public DeleteRequest<UserProfile, UserProfileOption> userProfile() {
            return new DeleteRequest<UserProfile, UserProfileOption>(this)
                    .method("ids_userprofile_local_delete")
                    .sizeLimit(16)
                    .requestClass(UserProfile.class);
        }
    }

    public static class CheckRequest<T extends Entity> extends BaseRequest<T, CheckRequest<T>> {

        /**
         * The meta-data key that execute looks up. userProfile sets it through the private
         * constructor; otherwise it stays null unless assigned directly.
         */
        public String metaDataKey;
        private static final String SUPPORT_API = "1";

        public CheckRequest() {
        }

        public CheckRequest(BaseRequest request) {
            super(request);
        }

        private CheckRequest(BaseRequest request, String metaDataKey) {
            this(request);
            this.metaDataKey = metaDataKey;
        }

        @Override
        public CheckRequest self() {
            return this;
        }

        /**
         * Skips checkParams and the service call entirely. Only a meta-data value equal to "1"
         * yields code 0; an absent value, mapped to null, or any other value yields -40.
         */
        @Override
        public IdsResponse<T> execute(Context context) {
            // The service declares standard API support through a meta-data flag in its package
            if (SUPPORT_API.equals(AppUtil.getMetaData(context, "com.huawei.hiai", metaDataKey).orElse(null))) {
                return new IdsResponse<>(0, "ok");
            }
            return new IdsResponse<>(-40, "not support standard api");
        }

        public CheckRequest<UserProfile> userProfile() {
            return new CheckRequest<>(this, "ids_support_userprofile");
        }
    }


    public abstract static class BaseRequest<T extends Entity, R extends BaseRequest<T, R>> {
        public String caller;
        public String requestId;
        /**
         * Upper bound on the options or entities that subclasses check; 0 turns the check off.
         */
        public int sizeLimit = 0;
        public String method;
        public Class<T> requestClass;

        public BaseRequest() {
        }

        /**
         * Copies only requestId and caller. method, sizeLimit and requestClass start at their
         * defaults and must be set again.
         */
        public BaseRequest(BaseRequest ids) {
            this.requestId = ids.requestId;
            this.caller = ids.caller;
        }

        /**
         * Invalid parameters return code -2 without contacting the service. Otherwise the helper's
         * result is unwrapped with orElse(null), so callers must handle a null response when the
         * helper yields nothing.
         */
        public IdsResponse<T> execute(Context context) {
            if (!checkParams()) {
                HiAILog.e(TAG,"checkParams failed");
                return new IdsResponse<>(-2, "the params is invalid");
            }
            return IdsCallHelper.callIds(assembleStandardData(self()), requestClass, context)
                    .orElse(null);
        }

        public R caller(String caller) {
            this.caller = caller;
            return self();
        }

        public R requestId(String requestId) {
            this.requestId = requestId;
            return self();
        }

        public R sizeLimit(int sizeLimit) {
            this.sizeLimit = sizeLimit;
            return self();
        }

        public R method(String method) {
            this.method = method;
            return self();
        }

        public R requestClass(Class<T> requestClass) {
            this.requestClass = requestClass;
            return self();
        }

        /**
         * Returns the concrete request, so the shared setters chain with the subclass type and
         * checkParams and assembleStandardData see the subclass fields.
         */
        public abstract R self();

        /**
         * Base rule for every validated request: caller and requestId must both be non-null and
         * non-empty. Each subclass check calls this first and stops on failure.
         */
        public boolean checkParams() {
            if (TextUtils.isEmpty(self().caller) || TextUtils.isEmpty(self().requestId)) {
                HiAILog.e(TAG,"checkBaseParams failed: caller or requestId is empty");
                return false;
            }
            return true;
        }
    }

    /**
     * Copies only the fields the request type carries. Query and delete requests add their
     * options, update requests add their entities, and any other subclass gets just requestId,
     * caller and method. The casts are unchecked and rely on the request's own type parameters.
     */
    private static <T extends Entity, U extends Option, R extends BaseRequest<T, R>> StandardData<T, U>
    assembleStandardData(BaseRequest<T, R> baseRequest) {
        StandardData.Builder<T, U> builder = new StandardData.Builder<T, U>()
                .requestId(baseRequest.requestId)
                .caller(baseRequest.caller)
                .method(baseRequest.method);
        if (baseRequest instanceof QueryRequest) {
            builder.options(((QueryRequest<T, U>) baseRequest).options);
        } else if (baseRequest instanceof DeleteRequest) {
            builder.options(((DeleteRequest<T, U>) baseRequest).options);
        } else if (baseRequest instanceof UpdateRequest) {
            builder.dataEntity(((UpdateRequest<T>) baseRequest).dataEntity);
        }
        return builder.build();
    }
}

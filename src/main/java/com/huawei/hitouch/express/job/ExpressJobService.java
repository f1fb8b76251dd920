/*
 * Runs express background work for the job scheduler: onStartJob hands the job parameters to an
 * ExpressSyncTask on the express executor and returns at once. The static helper reloads every
 * stored DSExpress whose subscribeState is 2 and subscribes each again through ExpressSubscriber.
 * When that fails, it sets the state to 3, writes the record back and notifies the new state.
 */
package com.huawei.hitouch.express.job;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import com.huawei.hitouch.common.data.hwnaturalbase.NBDataSourceManager;
import com.huawei.hitouch.common.util.LogUtil;
import com.huawei.hitouch.express.api.ExpressStateNotifier;
import com.huawei.hitouch.express.common.ExpressExecutors;
import com.huawei.hitouch.express.database.local.ExpressDatabase;
import com.huawei.hitouch.express.subscribe.ExpressSubscriber;
import com.huawei.nb.model.collectencrypt.DSExpress;
import com.huawei.nb.query.Query;

import java.util.List;

public class ExpressJobService extends JobService {
    private static final String TAG = ExpressJobService.class.getSimpleName();

    // Subscribes the stored expresses in subscribe state 2 again and marks the ones that fail.
    static void resubscribePendingExpresses(ExpressJobService service, Context context) {
        Query query = Query.select(DSExpress.class);
        query.equalTo("subscribeState", Integer.valueOf(2));
        ExpressDatabase.init();
        List<DSExpress> list = ExpressDatabase.query(query);
        // A null or empty result skips the loop, and null records inside the list are skipped one
        // at a time.
        if (list != null && list.size() > 0) {
            for (DSExpress express : list) {
                if (express != null) {
                    long id = express.getId().intValue();
                    // A subscribe result of zero or below counts as failure; records that
                    // subscribe again are left in state 2 here.
                    if (ExpressSubscriber.subscribe(context, express.getExpressCompany(), express.getExpressNumber(), id) <= 0) {
                        express.setSubscribeState(3);
                        NBDataSourceManager.getInstance().update("DSExpress", express);
                        ExpressStateNotifier.notifyState(context, express.getMState());
                    }
                }
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtil.d(TAG, "job id is " + params.getJobId());
        ExpressExecutors.getExecutor().execute(new ExpressSyncTask(this, params));
        // Returning true tells JobScheduler the work goes on after this method returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks the system not to reschedule the job when it is stopped.
        return false;
    }
}

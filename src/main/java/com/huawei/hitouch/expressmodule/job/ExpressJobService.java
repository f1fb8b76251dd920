/*
 * Runs as a scheduled Android job that retries the subscription of every stored express record
 * whose subscribeState is 2. Any record whose retry returns zero or less is moved to state 3.
 * onStartJob hands the work to the shared thread pool and returns at once, and the worker thread
 * closes the job with jobFinished.
 */
package com.huawei.hitouch.expressmodule.job;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import com.huawei.hag.abilitykit.proguard.ExpressDatabase;
import com.huawei.hag.abilitykit.proguard.ExpressStateNotifier;
import com.huawei.hag.abilitykit.proguard.ExpressSubscriptionHelper;
import app.log.Logger;
import com.huawei.hitouch.hitouchcommon.common.data.hwnaturalbase.NBDataSourceManager;
import com.huawei.nb.model.collectencrypt.DSExpress;
import com.huawei.nb.query.Query;
import com.huawei.scanner.basicmodule.mission.BasicThreadPool;

import java.util.List;

public class ExpressJobService extends JobService {
    /**
     * Static bridge that the pool Runnable in onStartJob calls to reach the instance check.
     */
    public static void runSubscriptionCheck(ExpressJobService service, Context ctx) {
        service.checkSubscribedExpress(ctx);
    }

    public final void checkSubscribedExpress(Context ctx) {
        Query query = Query.select(DSExpress.class);
        // subscribe state 2: express items that are currently subscribed
        query.equalTo("subscribeState", Integer.valueOf(2));
        // The query is filtered on subscribeState 2 only, so records in any other state are never
        // retried.
        List<DSExpress> list = ExpressDatabase.getInstance().query(query);
        // A null or empty result means nothing is subscribed or changed.
        if (list != null && list.size() > 0) {
            for (DSExpress expressInfo : list) {
                if (expressInfo != null) {
                    // The Integer id is narrowed to int and then widened to long for the helper,
                    // and the helper's int result decides whether the record is updated.
                    handleExpiredExpress(ctx, expressInfo, ExpressSubscriptionHelper.subscribe(ctx, expressInfo.getExpressCompany(), expressInfo.getExpressNumber(), (long) expressInfo.getId().intValue()));
                }
            }
        }
    }

    public final void handleExpiredExpress(Context ctx, DSExpress express, int launchResult) {
        // Only a result of zero or less changes anything: the record is written back with state 3
        // under the "DSExpress" name and a state notification is sent; a positive result leaves
        // the record untouched.
        if (launchResult <= 0) {
            express.setSubscribeState(3);
            NBDataSourceManager.getInstance().update("DSExpress", express);
            ExpressStateNotifier.notifyState(ctx, express.getMState());
        }
    }

    @Override
    public boolean onStartJob(JobParameters jobParams) {
        Logger.info("ExpressJobService", "job id is " + jobParams.getJobId());
        BasicThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ExpressJobService.runSubscriptionCheck(ExpressJobService.this, ExpressJobService.this.getApplicationContext());
                ExpressJobService.this.jobFinished(jobParams, false);
            }
        });
        // Returning true tells the system the work continues on another thread, and the
        // jobFinished call in the Runnable ends it without asking for a reschedule.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParams) {
        // Returning false means an interrupted job is not rescheduled.
        return false;
    }
}

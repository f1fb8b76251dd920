/*
 * Adapts a trigger duration kept in Settings.Global to how soon the user leaves after a trigger.
 * start stamps the trigger time and resumes adaptation. onTrigger then measures from that stamp:
 * under 2000 ms counts as a quick exit, otherwise as a normal use. A counter in shared preferences
 * holds consecutive normal uses, with -1 marking a just-seen quick exit, and the last quick-exit
 * time is stored beside it. adjustTriggerTime moves the duration in 50 ms steps between 450 and
 * 750 ms.
 */
package adaptive.trigger;

import android.content.Context;
import android.provider.Settings;

import com.huawei.ixbeto.hitouchcommon.common.sharepreference.DefaultSharedPreferencesManager;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;

import app.log.Logger;
import app.util.GlobalSettingsUtil;

/**
 *  根据用户使用频率及习惯，自适应调整触发时长
 *
 */
public class AdaptiveTriggerManager {

    private static final int INITIAL_TIMES = 0;
    private static final String TAG = "AdaptiveTriggerManager";
    //显示时长延长条件阈值
    private static final long EXTEND_TRIGGER_TIME_INTERVAL = 2000L;
    //两次快速退出的最大间隔
    private static final long SHORTEN_TRIGGER_MAX_INTERVAL = 30000L;
    /**
     * Settings.Global key holding the adapted duration in milliseconds.
     */
    private static final String TRIGGERTIME_ADAPTION_KEY = "ixbeto_triggerTime";
    // 上一次事件触发时间
    public long lastTriggerTime = 0;
    /**
     * When true, onTrigger always counts a normal use. start clears it.
     */
    public boolean adaptionPaused = false;
    // 触发时长上限
    private static final long RANDOM_TRIGGER_INTERVAL = 750L;
    // 触发时长下限及默认值
    private static final long BASE_TRIGGER_INTERVAL = 450L;
    // 步长
    private static final long TRIGGER_TIME_MOD = 50L;

    public static volatile AdaptiveTriggerManager INSTANCE;
    public static final Object LOCK = new Object();

    /**
     * get instance
     *
     * @return AdaptiveTriggerManager
     */
    public static AdaptiveTriggerManager getInstance() {
        // The first check skips the lock once the instance exists. The volatile field makes the
        // published instance visible to other threads.
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new AdaptiveTriggerManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * trigger call this function
     */
    public void onTrigger() {
        long currentTime = System.currentTimeMillis();
        // E.g. start(1000) followed by onTrigger at 2500 gives 1500, which is below 2000 and so is
        // a quick exit.
        long deltaMillisecond = currentTime - lastTriggerTime;
        // Defaults to 0 when nothing has been stored yet.
        int adaptionCount =
                DefaultSharedPreferencesManager.getInstance(IxbeToEnvironmentUtil.getAppContext())
                        .getIxbeToTriggerTimeAdaptionCount(INITIAL_TIMES);
        long lastQuickExit =
                DefaultSharedPreferencesManager.getInstance(IxbeToEnvironmentUtil.getAppContext())
                        .getIxbeToLastQuickExit(0L);
        if (!adaptionPaused && deltaMillisecond < EXTEND_TRIGGER_TIME_INTERVAL) {
            recordQuickExit(currentTime, adaptionCount, lastQuickExit);
        } else {
            updateAdaptionCount(adaptionCount);
        }
    }

    /**
     * start
     *
     * @param triggerTime 开始时间戳
     */
    public void start(long triggerTime) {
        Logger.debugCheck(TAG, "Manager initiated.");
        // 设置触发时间
        lastTriggerTime = triggerTime;
        // 恢复自适应调整
        adaptionPaused = false;
    }

    /**
     * Reads the stored duration, clamps it, steps it, and writes only when the value changed.
     */
    public final void adjustTriggerTime(boolean shorten) {
        Context context = IxbeToEnvironmentUtil.getAppContext();
        long triggerTime = Settings.Global
                .getLong(context.getContentResolver(),
                        TRIGGERTIME_ADAPTION_KEY, BASE_TRIGGER_INTERVAL);
        // Any value outside 450 to 750 falls back to 450. A shorten then writes nothing, because
        // 450 is not above the floor, so the stored value stays as it was.
        if (triggerTime > RANDOM_TRIGGER_INTERVAL || triggerTime < BASE_TRIGGER_INTERVAL) {
            triggerTime = BASE_TRIGGER_INTERVAL;
        }
        if (shorten) {
            if (triggerTime > BASE_TRIGGER_INTERVAL) {
                // E.g. 600 becomes 550. At 450 nothing changes.
                triggerTime = triggerTime - TRIGGER_TIME_MOD;
                Logger.debugCheck(TAG, "Decrease trigger time to: " + triggerTime);
                GlobalSettingsUtil.putLong(context, TRIGGERTIME_ADAPTION_KEY, triggerTime);
            }
        } else if (triggerTime < RANDOM_TRIGGER_INTERVAL) {
            // E.g. 700 becomes 750. A stored 800 is first reset to 450 and then becomes 500.
            triggerTime += TRIGGER_TIME_MOD;
            Logger.debugCheck(TAG, "Increase trigger time to: " + triggerTime);
            GlobalSettingsUtil.putLong(context, TRIGGERTIME_ADAPTION_KEY, triggerTime);
        }
    }

    public final void updateAdaptionCount(int adaptionCount) {
        //若触发次数超出指定次数未触发快速触发
        final int adapTimes = 9;
        // Counting from 0, calls that see 0 through 8 only increment. The tenth consecutive normal
        // use sees 9, shortens the duration by 50 ms and restarts the count. Starting from -1 it
        // takes eleven calls, and only an exact 9 shortens.
        if (adaptionCount == adapTimes) {
            DefaultSharedPreferencesManager.getInstance(IxbeToEnvironmentUtil.getAppContext())
                    .setIxbeToTriggerTimeAdaptionCount(INITIAL_TIMES);
            adjustTriggerTime(true);
        } else {
            DefaultSharedPreferencesManager.getInstance(IxbeToEnvironmentUtil.getAppContext())
                    .setIxbeToTriggerTimeAdaptionCount(adaptionCount + 1);
        }
    }

    /**
     * triggerTime is the previous quick-exit timestamp that onTrigger passes in.
     */
    public final void recordQuickExit(long currentTime, int adaptionCount, long triggerTime) {
        //若记录快速触发次数
        if (adaptionCount != -1) {
            // A first quick exit after normal use only sets the -1 marker.
            DefaultSharedPreferencesManager.getInstance(IxbeToEnvironmentUtil.getAppContext())
                    .setIxbeToTriggerTimeAdaptionCount(-1);
        } else if (triggerTime != 0L && currentTime - triggerTime
                < SHORTEN_TRIGGER_MAX_INTERVAL) {
            // 调整触发时间阈值
            adjustTriggerTime(false);
            // After lengthening, the count restarts at 0, so a further lengthen needs another
            // marking exit and then a quick exit within 30 s. E.g. quick exits at t and t+20000
            // with no normal use between them lengthen once.
            DefaultSharedPreferencesManager.getInstance(IxbeToEnvironmentUtil.getAppContext())
                    .setIxbeToTriggerTimeAdaptionCount(INITIAL_TIMES);
        }
        // Stamped on every path, so a quick exit more than 30 s after the previous one just
        // refreshes the timestamp.
        DefaultSharedPreferencesManager.getInstance(IxbeToEnvironmentUtil.getAppContext())
                .setIxbeToLastQuickExit(currentTime);
    }
}

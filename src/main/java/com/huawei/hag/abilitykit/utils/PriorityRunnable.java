/*
 * Defines a task base class whose instances order themselves for a priority queue: a higher
 * priority value sorts first, and tasks of equal priority sort by a global creation counter so
 * that earlier tasks come first. Subclasses override run with the work.
 */
package com.huawei.hag.abilitykit.utils;

import java.util.concurrent.atomic.AtomicLong;

public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    /**
     * Priority compare low
     */
    public static final int COMPARE_LOW = -1;
    /**
     * Priority compare high
     */
    public static final int COMPARE_HIGH = 1;
    /**
     * Priority low
     */
    public static final int LOW = 0;
    /**
     * Priority high
     */
    public static final int HIGH = 2;

    /**
     * Shared by every instance, so each constructed task gets a distinct, increasing sequence
     * number.
     */
    private static final AtomicLong SEQ_ATOMIC = new AtomicLong();

    private final long mSeqNum;
    private int mPriority;

    /**
     * Get priority
     */
    public int getPriority() {
        return mPriority;
    }

    public long getSeqNum() {
        return mSeqNum;
    }

    /**
     * Constructor
     */
    public PriorityRunnable() {
        this(LOW);
    }

    /**
     * Constructor
     *
     * @param priority priority
     */
    public PriorityRunnable(int priority) {
        mSeqNum = SEQ_ATOMIC.getAndIncrement();
        mPriority = priority;
    }

    @Override
    public int compareTo(PriorityRunnable another) {
        // A negative result means this task goes first. Example: priority HIGH (2) against LOW (0)
        // gives -1, and equal priorities with sequence numbers 5 and 7 give -1 for the task
        // numbered 5.
        return mPriority == another.mPriority
                ? mSeqNum < another.mSeqNum ? COMPARE_LOW : COMPARE_HIGH
                : mPriority > another.mPriority ? COMPARE_LOW : COMPARE_HIGH;
    }

    @Override
    public void run() {
        /* empty by default, subclasses override the run method */
    }
}

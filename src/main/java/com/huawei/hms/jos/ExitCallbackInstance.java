/*
 * Keeps one shared ExitCallback for the process. getInstance hands back the single object built by
 * the nested holder, and callers store and read the callback on it through setCallBack and
 * getCallBack.
 */
package com.huawei.hms.jos;

public class ExitCallbackInstance {
    private ExitCallback callBack;

    /**
     * holder of instance
     */
    public static class InstanceHolder{
        /**
         * Built when InstanceHolder is first initialized, so the JVM builds it once, on first use.
         */
        private static final ExitCallbackInstance instance  = new ExitCallbackInstance();

        public static ExitCallbackInstance getInstance() {
            return instance;
        }
    }

    private ExitCallbackInstance(){
    }

    public synchronized static ExitCallbackInstance getInstance(){
        return InstanceHolder.getInstance();
    }

    public ExitCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(ExitCallback callBack) {
        // Replaces any earlier callback, and null clears it.
        this.callBack = callBack;
    }
}

/*
 * Holds the common fields of a service response, such as code, description, log and trace ids and
 * extension text, and answers whether the code signals a token failure. getCopy overwrites this
 * object's fields from another bean, and toString builds a debug string from the stored values.
 */
package com.huawei.scanner.networkmodule.bean;

/**
 * 基类消息体
 */
public class BasicResultBean {
    // code 为0000000015 代表secret找不到或者accessToken校验失败
    private static final String ERROR_CODE_TOKEN_AUTH_ERROR = "0000000015";

    // code 为0000000025 代表accessToken过期，需要进行鉴权
    private static final String ERROR_CODE_TOKEN_EXPIRES = "0000000025";

    /**
     * code 返回码
     */
    private String code;

    /**
     * desc 返回码的描述
     */
    private String desc;

    /**
     * 日志id，用于成功返回的场景
     */
    private long logId;

    /**
     * 拓展字段，第三方服务的返回信息等；
     * 可以返回下发给第三方的params以及 第三方服务的返回信息
     */
    private String ext;

    /**
     * 辅助信息，用于快速排查问题
     */
    private String category;

    /**
     * 解决问题的关键id
     */
    private String transactionId;

    /**
     * traceId
     */
    private String traceId;

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    /**
     * 获取复制实体
     *
     * @param basicResultBean 基类实例
     * @return 基类实例
     */
    public BasicResultBean getCopy(BasicResultBean basicResultBean) {
        // Fills this instance rather than a new one and returns it, and a null argument throws
        // NullPointerException. Within this class it is the only code that sets transactionId and
        // traceId.
        this.code = basicResultBean.getCode();
        this.desc = basicResultBean.getDesc();
        this.logId = basicResultBean.getLogId();
        this.ext = basicResultBean.getExt();
        this.category = basicResultBean.getCategory();
        this.transactionId = basicResultBean.getTransactionId();
        this.traceId = basicResultBean.getTraceId();
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public String getExt() {
        return ext;
    }

    public long getLogId() {
        return logId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * 返回值是否出现鉴权错误
     *
     * @return 鉴权是否错误
     */
    public boolean isResultTokenError() {
        // Calling equals on the constants makes a null code yield false rather than throw, and
        // only the two token codes return true.
        return ERROR_CODE_TOKEN_AUTH_ERROR.equals(code) || ERROR_CODE_TOKEN_EXPIRES.equals(code);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    @Override
    public String toString() {
        // The output covers code through transactionId; traceId is not included.
        return "BasicResultBean{"
                + "code='" + code + '\'' + ", desc='" + desc + '\'' + ", logId=" + logId + ", ext='" + ext + '\'' + ", category='"
                + category + '\'' + ", transactionId='" + transactionId + '\'' + '}';
    }
}

package com.huawei.scanner.qrcodemodule.cloudserver.bean.basebean;

/**
 * 基础bean DeepLinkInfo: the parts of a deep link.
 */
public class DeepLinkInfo {
    private String schema;
    private String host;
    private String port;
    private String path;

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

/*
 * Loads the app's base, update-check and file upload/download URLs from
 * systemConfiguration.properties on the classpath and caches one shared copy, created through
 * getInstance. Callers read the values through the getters, and initConfiguration fills them
 * through the setters.
 */
package com.ralralia.form;

import java.io.InputStream;
import java.util.Properties;

/**
 * 系统配置参数
 */
public class SystemConfiguration {

    private static SystemConfiguration systemConfiguration;

    private String baseUrl;// 系统基URL

    private String checkVersionUrl;//检查更新的URL
    private String fileServerUpLoadUrl;
    private String fileServerDownLoadUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getCheckVersionUrl() {
        return checkVersionUrl;
    }

    public String getFileServerDownLoadUrl() {
        return fileServerDownLoadUrl;
    }

    public String getFileServerUpLoadUrl() {
        return fileServerUpLoadUrl;
    }

    /**
     * Built lazily on first call. The field is assigned only after initConfiguration completes. If
     * loading throws, this call returns null, and later calls try loading again.
     */
    public static SystemConfiguration getInstance() {
        try {
            if (systemConfiguration == null) {
                SystemConfiguration configuration = new SystemConfiguration();
                configuration.initConfiguration();
                systemConfiguration = configuration;
            }
        } catch (Exception e) {
            return null;
        }
        return systemConfiguration;
    }

    /**
     * Reads all four keys from the properties resource and trims each value. If any key is absent,
     * getProperty yields null and trim throws a NullPointerException, which getInstance turns into
     * a null result.
     */
    public void initConfiguration() throws Exception {
        Properties properties = new Properties();
        InputStream inputstream = SystemConfiguration.class
                .getClassLoader().getResourceAsStream("systemConfiguration.properties");
        // A missing resource is not treated as an error: the method returns with every URL left
        // null, no exception reaches getInstance, and that empty object is cached.
        if (inputstream == null) {
            return;
        }
        properties.load(inputstream);
        setBaseUrl(properties.getProperty("baseUrl").trim());
        setCheckVersionUrl(properties.getProperty("checkVersionUrl").trim());
        setFileServerUpLoadUrl(properties.getProperty("fileServerUpLoadUrl").trim());
        setFileServerDownLoadUrl(properties.getProperty("fileServerDownLoadUrl").trim());
        inputstream.close();
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setCheckVersionUrl(String checkVersionUrl) {
        this.checkVersionUrl = checkVersionUrl;
    }

    public void setFileServerDownLoadUrl(String fileServerDownLoadUrl) {
        this.fileServerDownLoadUrl = fileServerDownLoadUrl;
    }

    public void setFileServerUpLoadUrl(String fileServerUpLoadUrl) {
        this.fileServerUpLoadUrl = fileServerUpLoadUrl;
    }
}

package com.an.kbx.global.unlock;

/**
 * 应用配置
 */
public class AppConfig {

    /**
     * LogUtil writes its lines only while this is true.
     */
    public static final boolean LOG_DEBUG = true;
}

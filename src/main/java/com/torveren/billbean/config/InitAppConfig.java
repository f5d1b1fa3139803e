package com.torveren.billbean.config;

/**
 * 应用启动配置
 */
public class InitAppConfig {
}

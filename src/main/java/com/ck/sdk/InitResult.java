package com.ck.sdk;

/**
 * 初始化结果, 默认即成功
 */
public class InitResult {
}

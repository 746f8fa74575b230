package com.lanlera.android.model;

/**
 * 本地数据库缓存模型的基类
 */
public abstract class Bulk {
}

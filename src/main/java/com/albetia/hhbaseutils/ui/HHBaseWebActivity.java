package com.albetia.hhbaseutils.ui;

/**
 * 显示网页的Activity，网页由子类加载
 */
public abstract class HHBaseWebActivity extends HHBaseDataActivity {
}

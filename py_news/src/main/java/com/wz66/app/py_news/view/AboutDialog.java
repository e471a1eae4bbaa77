package com.wz66.app.py_news.view;

/**
 * 关于对话框
 */
public class AboutDialog {
}

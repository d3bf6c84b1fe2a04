package com.norravan.softphone.core_data.widget

/**
 * Widget 数据存储使用的 Key 常量。
 */
object WidgetDataKeys {
    const val PREFS_NAME = "mcn_widget_data"

    // 存储 Key
    const val KEY_ACCOUNT = "widget_account_data"
    /**
     * Renaming a key orphans any value already stored under the old name.
     */
    const val KEY_SIP_STATUS = "widget_sip_status_data"
    const val KEY_CALL_LOG = "widget_call_log_data"
    const val KEY_ESIM = "widget_esim_data"

    // iOS App Group 标识（App Extension 共享沙盒）
    val IOS_APP_GROUP = "group.com.mcn.softphone.shared"
}

/*
 * Ties each build flavor to its camelCase slug, which callers read through key. Every slug except
 * STAGE begins with an mcn or kompaas brand prefix, and some add Latest after the brand.
 */
package com.norravan.softphone.core.enums

/**
 * Build flavor slugs.
 */
enum class Flavors(val key: String) {
    MCN_GOOGLE_PLAY("mcnGooglePlay"),
    MCN_RUSTORE("mcnRustore"),
    MCN_HUAWEI("mcnHuawei"),
    MCN_FTP("mcnFtp"),
    STAGE("stage"),
    MCN_DEV("mcnDev"),
    KOMPAAS_DEV("kompaasDev"),
    KOMPAAS_FTP("kompaasFtp"),
    KOMPAAS_GOOGLE_PLAY("kompaasGooglePlay"),
    KOMPAAS_LATEST_FTP("kompaasLatestFtp"),
    MCN_LATEST_FTP("mcnLatestFtp"),
    MCN_LATEST_RUSTORE("mcnLatestRustore"),
    MCN_LATEST_GOOGLE_PLAY("mcnLatestGooglePlay")
}

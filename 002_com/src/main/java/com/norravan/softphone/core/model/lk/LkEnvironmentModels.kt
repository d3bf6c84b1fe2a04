/*
 * Maps each NodeEnv to a Source; the platform name matters only for DESKTOP.
 */
package com.norravan.softphone.core.model.lk

fun NodeEnv.toSource(platformName: String): Source = when (this) {
    NodeEnv.STAGE -> Source.GOOGLE_PLAY
    NodeEnv.MCN_APP_STORE -> Source.APP_STORE
    NodeEnv.MCN_HUAWEI -> Source.APP_GALLERY
    NodeEnv.MCN_GOOGLE_PLAY -> Source.GOOGLE_PLAY
    NodeEnv.MCN_FTP -> Source.FTP
    NodeEnv.MCN_RUSTORE -> Source.RU_STORE
    NodeEnv.KOMPAAS -> Source.APP_STORE
    // A platform name containing "Java", such as "Java HotSpot", gives Source.DESKTOP; any other
    // gives Source.FTP.
    NodeEnv.DESKTOP -> if (platformName.contains("Java")) Source.DESKTOP else Source.FTP
}

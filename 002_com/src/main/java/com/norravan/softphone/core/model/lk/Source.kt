/*
 * Closed set of six origins; declaration order fixes each constant's ordinal.
 */
package com.norravan.softphone.core.model.lk

enum class Source {
    FTP,
    RU_STORE,
    GOOGLE_PLAY,
    APP_GALLERY,
    APP_STORE,
    DESKTOP
}

/*
 * Fixed set of eight node environments, with ordinals following declaration order.
 */
package com.norravan.softphone.core.model.lk

enum class NodeEnv {
    STAGE,
    MCN_GOOGLE_PLAY,
    MCN_APP_STORE,
    MCN_HUAWEI,
    MCN_FTP,
    MCN_RUSTORE,
    KOMPAAS,
    DESKTOP,
}

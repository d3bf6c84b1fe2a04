/*
 * Names the app's distribution sources, each with a string key.
 */
package com.norravan.softphone.core.model.app

enum class Sources(val key: String) {
    RU_STORE("rustore"),
    FTP("ftp"),
    APP_GALLERY("app_gallery"),
    GOOGLE_PLAY("google_play");

    companion object {
        /**
         * Always returns GOOGLE_PLAY.
         */
        fun getSourceFromFlavor(): Sources {
            return GOOGLE_PLAY
        }
    }
}

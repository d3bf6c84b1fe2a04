package com.norravan.softphone.core.model.aicc.chat

/**
 * The kind of an [AiccMatrixFile]: its wire name and the matching Matrix `content.msgtype`.
 */
enum class AiccMatrixFileKind(val wire: String, val msgtype: String) {
    /**
     * Each constant pairs its wire name with the Matrix msgtype it maps to.
     */
    IMAGE("image", "m.image"),
    FILE("file", "m.file"),
    AUDIO("audio", "m.audio"),
}

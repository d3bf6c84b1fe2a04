package com.norravan.softphone.core.model.aicc.groups

/**
 * 连接物的显示标签 —— 三态。
 *   • [Named] 已命名
 *   • [NoName] 没拿到 name
 *   • [Unknown] 只有短 id
 */
sealed interface AiccConnectorLabel {
    data class Named(val name: String) : AiccConnectorLabel
    /**
     * Holds no data, so every NoName is equal to every other.
     */
    data object NoName : AiccConnectorLabel
    data class Unknown(val shortId: String) : AiccConnectorLabel
}

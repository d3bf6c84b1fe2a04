package com.norravan.softphone.core.model.aicc.groups

/** 卡片缩略图排布：显示的 + 隐藏的 */
data class AiccCardAvatars(
    val shown: List<AiccCardAvatar>,
    val hidden: List<AiccCardAvatar>,
)

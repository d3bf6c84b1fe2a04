package com.norravan.softphone.core.model.aicc.monitoring

/**
 * View model for an operator card.
 */
data class AiccOperatorCardView(
    val key: String,
    val userId: Long?,
    val name: String,
    val number: String,
    val tone: AiccOperatorTone,
    val ringing: Boolean,
    val ringKey: String?,
    val paused: Boolean,
    val status: String,
    val serving: Int,
    val today: AiccOperatorToday,
    val stripes: List<AiccCardStripe>
)

package com.norravan.softphone.core.model.aicc.monitoring

/** A coloured stripe on a card: a key, its colour and the value shown with it. */
data class AiccCardStripe(val key: String, val color: Long, val value: String)

@file:JvmName("AiccAssistantRepositoryImplKt")

package com.norravan.softphone.core_data.aicc.assistant

import kotlin.uuid.Uuid

/**
 * Fresh client-generated ask id: a random UUID string.
 */
@OptIn(kotlin.uuid.ExperimentalUuidApi::class)
fun aiccAskId(): String = Uuid.random().toString()

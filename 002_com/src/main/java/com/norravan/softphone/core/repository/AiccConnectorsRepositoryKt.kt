@file:JvmName("AiccConnectorsRepositoryKt")

package com.norravan.softphone.core.repository

/** Most recent messages the connector card asks for. */
const val AICC_CONNECTOR_MESSAGES_LIMIT: Int = 40

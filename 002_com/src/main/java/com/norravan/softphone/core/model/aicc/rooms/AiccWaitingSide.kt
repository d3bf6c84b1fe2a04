/*
 * Names which party is waiting: the client or us.
 */
package com.norravan.softphone.core.model.aicc.rooms

enum class AiccWaitingSide { CLIENT, US }

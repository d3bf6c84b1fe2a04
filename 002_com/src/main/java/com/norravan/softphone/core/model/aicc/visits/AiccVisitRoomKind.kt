/*
 * Four room kinds, with no wire value unlike the filter enums.
 */
package com.norravan.softphone.core.model.aicc.visits

enum class AiccVisitRoomKind { CONTRAGENT, SHOWCASE, OWN, OTHER }

/*
 * Four visit stages; AiccVisitStageFilter maps each one to a wire value.
 */
package com.norravan.softphone.core.model.aicc.visits

enum class AiccVisitStage { OPENED, WAITING, MISSED, ROOM }

/*
 * Five visit statuses; AiccVisitStatusFilter has no entry for NOT_CHECKED.
 */
package com.norravan.softphone.core.model.aicc.visits

enum class AiccVisitStatus { FOUND, ANONYMOUS, NOT_FOUND, UNAVAILABLE, NOT_CHECKED }

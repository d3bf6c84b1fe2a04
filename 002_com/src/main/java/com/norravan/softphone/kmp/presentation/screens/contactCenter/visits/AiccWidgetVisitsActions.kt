/*
 * Declares the callbacks the visits screen drives; the screen calls onShown when it enters
 * composition and onHidden when it leaves, so the two come in pairs.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.visits

import com.norravan.softphone.core.model.aicc.visits.AiccVisitColumn
import com.norravan.softphone.core.model.aicc.visits.AiccVisitStageFilter
import com.norravan.softphone.core.model.aicc.visits.AiccVisitStatusFilter

/** The action surface of the visits tab. */
interface AiccWidgetVisitsActions {
    fun onShown()
    fun onHidden()
    fun refresh()
    /**
     * The screen calls this every 10 seconds while it stays composed, to advance the elapsed-time
     * clock.
     */
    fun tick()
    fun setSearch(text: String)
    fun setStatusFilter(filter: AiccVisitStatusFilter)
    fun setStageFilter(filter: AiccVisitStageFilter)
    fun setWidgetFilter(connectorId: String?)
    fun sortBy(column: AiccVisitColumn)
    fun toggleOpened(visitId: String)
    fun loadMore()
    fun recheck(visitId: String)
}

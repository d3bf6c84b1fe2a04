/*
 * Declares three suspend calls for widget visits, each returning an AiccResult. None has a default
 * body, unlike the unidentified-rooms contract, so an implementation must supply all three.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.visits.AiccVisitConnector
import com.norravan.softphone.core.model.aicc.visits.AiccVisitRecheck
import com.norravan.softphone.core.model.aicc.visits.AiccVisitsPage
import com.norravan.softphone.core.model.aicc.visits.AiccVisitsQuery

/** Widget visits, kept separate from [AiccRepository]. */
interface AiccWidgetVisitsRepository {
  suspend fun visits(query: AiccVisitsQuery): AiccResult<AiccVisitsPage>

  suspend fun recheck(mcnId: String): AiccResult<AiccVisitRecheck>

  suspend fun widgetConnectors(): AiccResult<List<AiccVisitConnector>>
}

/*
 * Contract for rows keyed by an integer hour that each implementer supplies.
 */
package com.norravan.softphone.core.model.aicc.monitoring

interface AiccMonitoringHourRow {
    val hour: Int
}

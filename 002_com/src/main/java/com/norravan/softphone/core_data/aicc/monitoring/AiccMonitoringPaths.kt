/*
 * Holds the orchestrator API request paths for the monitoring version and snapshot endpoints.
 */
package com.norravan.softphone.core_data.aicc.monitoring

object AiccMonitoringPaths {
    const val VERSION: String = "/orchestrator-api/api/v1/monitoring/version"
    const val SNAPSHOT: String = "/orchestrator-api/api/v1/monitoring/snapshot"
}

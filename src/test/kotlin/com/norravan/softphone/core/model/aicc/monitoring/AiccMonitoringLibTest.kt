/*
 * Drives AiccMonitoringLib's delta handling against one parsed snapshot at version 5 that holds
 * connector c1 and operator 7. delta() wraps the given events in a monitoring.delta message with
 * from and version, then applies it to that same base snapshot each time, so the tests never chain
 * deltas. The outcome is Apply with a new snapshot, Resync when the delta starts past the
 * snapshot's version, or Skip when it starts before it.
 */
package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

class AiccMonitoringLibTest {

    /**
     * parseSnapshot returns a nullable value; the !! makes the class setup fail if this JSON is
     * not accepted.
     */
    private val snapshot = AiccMonitoringLib.parseSnapshot(
        json(
            """
            {"version":5,"timezone":"UTC",
             "day":{"date":"2026-12-15","start":"2026-12-15T00:00:00Z","end":"2026-12-16T00:00:00Z"},
             "sources":{"baseStatus":true,"vpbxQueues":true,"queueStats":true},
             "dimension":{"kind":"section"},
             "sections":[],
             "connectors":[{"id":"c1","name":"Line","channel":"call","state":"on",
               "live":{"waiting":0,"oldestWaitingSince":null,"missedNow":0,"serving":0},
               "hourly":[{"start":"2026-12-15T09:00:00Z","hour":9,"incoming":2,"outgoing":0,"answered":1,
                          "missed":1,"waitMs":4000,"waitCount":2}]}],
             "queues":[],
             "operators":[{"userId":7,"name":"Ann","status":"online","statusAt":null,
               "presence":{"online":true,"changedAt":null},"sip":{"registered":true,"number":"101"},
               "call":null,"serving":0,"hourly":[]}]}
            """,
        ),
    )!!

    private fun json(text: String): JsonElement = Json.parseToJsonElement(text)

    private fun delta(from: Long, version: Long, events: String) =
        AiccMonitoringLib.applyDelta(
            snapshot,
            json("""{"type":"monitoring.delta","data":{"from":$from,"version":$version,"events":[$events]}}"""),
        )

    @Test
    fun deltaEventsUpdateBucketsAndOperators() {
        // One event updates c1's existing 9:00 slot, one adds a 10:00 slot, one sets handledIn in
        // the call channel for operator 7, and one puts that operator on a ringing call.
        val outcome = delta(
            5, 6,
            """
            {"type":"bucket","data":{"scope":"connector","id":"c1","start":"2026-12-15T09:00:00Z","answered":2}},
            {"type":"bucket","data":{"scope":"connector","id":"c1","start":"2026-12-15T10:00:00Z","incoming":3}},
            {"type":"bucket","data":{"scope":"operator","id":"7","channel":"call","start":"2026-12-15T09:00:00Z","handledIn":4}},
            {"type":"operator.call","data":{"userId":7,"serving":1,
              "call":{"state":"ringing","callId":"x","connectorId":"c1","direction":"in","since":null}}}
            """,
        )
        val next = assertIs<AiccMonitoringDeltaOutcome.Apply>(outcome).snapshot
        assertEquals(6, next.version)
        val hourly = next.connectors.single().hourly
        // An event counter replaces the slot's value; counters it leaves out keep theirs.
        assertEquals(listOf(9, 10), hourly.map { it.hour })
        // The 9:00 slot's answered count goes from 1 to the event's 2, while incoming keeps the
        // snapshot's 2.
        assertEquals(2, hourly[0].answered)
        assertEquals(2, hourly[0].incoming)
        // The 10:00 slot did not exist, so it is created and sorted after 9.
        assertEquals(3, hourly[1].incoming)
        val operator = next.operators.single()
        assertEquals(4, operator.hourly.single().handledIn)
        // operatorCard takes the ring key from the ringing call's callId and counts handledIn in
        // the call channel as today's inbound calls.
        val card = AiccMonitoringLib.operatorCard(operator)
        assertEquals("x", card.ringKey)
        assertEquals(4, card.today.calls.inbound)
    }

    @Test
    fun versionGapAsksForResyncAndOldDeltaIsSkipped() {
        // The snapshot is at 5: a delta from 6 leaves a gap and asks for a resync, while one from
        // 4 is already covered and is skipped.
        assertEquals(AiccMonitoringDeltaOutcome.Resync("gap"), delta(6, 7, ""))
        assertEquals(AiccMonitoringDeltaOutcome.Skip, delta(4, 5, ""))
    }
}

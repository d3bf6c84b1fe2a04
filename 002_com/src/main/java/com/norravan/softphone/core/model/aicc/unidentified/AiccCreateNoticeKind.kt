/*
 * Lists the kinds a create notice can carry: creation and binding results, refusals, existing
 * records, session states and failure.
 */
package com.norravan.softphone.core.model.aicc.unidentified

enum class AiccCreateNoticeKind {
    CREATED,
    CREATED_BIND_PENDING,
    CREATED_BIND_REFUSED,
    CREATE_REFUSED,
    CREATE_PENDING,
    CREATE_UNAVAILABLE,
    CREATE_NOT_CANDIDATE,
    UNKNOWN_CONTACT,
    MOVED,
    CREATE_EXISTING,
    CREATE_EXISTING_MANY,
    SESSION_EXISTING,
    SESSION_UNKNOWN,
    FAILED,
}

/*
 * Lists the outcomes a QR-code login exchange can report. These are a challenge payload, an
 * approval carrying an access token, or one of four states with no data.
 */
package com.norravan.softphone.core.model.auth

sealed interface QrCodeLoginSignal {
    data class Challenge(val payload: String) : QrCodeLoginSignal {
        /**
         * Each toString returns only the case name, so the payload and token never appear in
         * string output such as logs.
         */
        override fun toString(): String = "Challenge"
    }

    data class Approved(val accessToken: String) : QrCodeLoginSignal {
        override fun toString(): String = "Approved"
    }

    data object Expired : QrCodeLoginSignal {
        override fun toString(): String = "Expired"
    }

    data object Refused : QrCodeLoginSignal {
        override fun toString(): String = "Refused"
    }

    data object Unreachable : QrCodeLoginSignal {
        override fun toString(): String = "Unreachable"
    }

    data object ConnectionLost : QrCodeLoginSignal {
        override fun toString(): String = "ConnectionLost"
    }
}

package com.norravan.softphone.kmp.infrastructure.notification.windows

/**
 * Tracks toasts that have been started but not yet finished, so that a
 * [retire] arriving while a toast is still being staged is not lost.
 *
 * All bookkeeping happens under [lock]; [Flight.hostId] is volatile so it can
 * be read outside it.
 */
class InFlightToasts {
    class Flight(val key: String) {
        /**
         * Guarded by lock, unlike hostId.
         */
        internal var retired = false

        @Volatile
        var hostId: Long? = null
    }

    private val lock = Any()
    private val flights = mutableListOf<Flight>()

    /** Registers a new flight for [key] and returns it. */
    fun begin(key: String): Flight = synchronized(lock) { Flight(key).also { flights.add(it) } }

    fun retire(key: String) {
        synchronized(lock) {
            // Marks every open flight with this key. If none is open it does nothing, so a retire
            // before begin is not remembered.
            for (f in flights) if (f.key == key) f.retired = true
        }
    }

    fun isRetired(flight: Flight): Boolean = synchronized(lock) { flight.retired }

    /**
     * Forgets the flight and returns whether it was retired, as one step
     * inside the lock so a concurrent [retire] cannot slip in between.
     */
    fun finish(flight: Flight): Boolean =
        synchronized(lock) {
            // Matches by identity, so other flights sharing the key stay tracked.
            flights.removeAll { it === flight }
            flight.retired
        }
}

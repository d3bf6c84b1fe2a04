/*
 * Defines a closed set of notification kinds that carry no data, each kind a single shared object.
 */
package com.norravan.softphone.kmp.infrastructure

/**
 * Sealed, so a `when` over these seven objects can be exhaustive without an else branch.
 */
sealed class NotificationType {
    object RegistrationInProgress : NotificationType()
    object RegistrationForeground : NotificationType()
    object RegistrationPush : NotificationType()
    object RegistrationError : NotificationType()
    object RegistrationErrorPartly : NotificationType()
    object NetworkError : NotificationType()
    object RegistrationDefault : NotificationType()
}

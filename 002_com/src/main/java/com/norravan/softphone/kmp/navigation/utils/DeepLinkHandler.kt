/*
 * Turns app deep link strings into navigation: the composable collects a StateFlow of links, and
 * each new non-null value starts an effect that handles it. The effect first checks whether the
 * link's required feature is among AppFeatures.enabled; if not, it falls back to the main graph.
 * Otherwise it picks a destination by URL prefix, reads query values through parseDeeplinkParams,
 * and navigates with the NavHostController. Contact center links instead go through
 * ContactCenterRoomRequests and the Koin-provided NavigationManager. Every path that starts with a
 * non-null link ends by calling onConsumeDeeplink, including unmatched links and thrown
 * exceptions, so the caller can clear the pending link.
 */
package com.norravan.softphone.kmp.navigation.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavHostController
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.MainGraphRoute
import com.norravan.softphone.kmp.navigation.callGraph.ActiveCallRoute
import com.norravan.softphone.kmp.navigation.callGraph.IncomingCallRoute
import com.norravan.softphone.kmp.navigation.callGraph.OutgoingCallRoute
import com.norravan.softphone.kmp.navigation.contactGraph.OneContactRoute
import com.norravan.softphone.kmp.navigation.deepLinkRequiredFeature
import com.norravan.softphone.kmp.navigation.isOfferedBy
import com.norravan.softphone.kmp.navigation.mainGraph.MainRoute
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentRoute
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentWebViewRoute
import com.norravan.softphone.kmp.navigation.matrixGraph.MatrixRoomMessagesRoute
import com.norravan.softphone.kmp.navigation.moreGraph.AboutRoute
import com.norravan.softphone.kmp.navigation.moreGraph.EsiaRoute
import com.norravan.softphone.kmp.navigation.moreGraph.PermissionsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.PersonalizationRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ProfileRoute
import com.norravan.softphone.kmp.navigation.moreGraph.RedirectionRoute
import com.norravan.softphone.kmp.navigation.moreGraph.RoamingCalcRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseAllRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcasePhoneNumbersRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseSimCardRoute
import com.norravan.softphone.kmp.navigation.moreGraph.TelecomModeSettingsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.TelephonyRoute
import com.norravan.softphone.kmp.navigation.smsGraph.SendNewSmsRoute
import com.norravan.softphone.kmp.navigation.smsGraph.SmsMessagesForOneNumberRoute
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.koinInject

@Composable
fun DeepLinkHandler(
    deeplink: StateFlow<String?>,
    navController: NavHostController,
    onConsumeDeeplink: () -> Unit
) {
    // Collecting as state recomposes on each new flow value. Because StateFlow skips values equal
    // to the current one, sending the same link twice in a row does not restart the effect unless
    // the caller clears it in between.
    val deeplinkValue by deeplink.collectAsState()
    // The NavigationManager comes from Koin. Only the contact center branch uses it, to switch
    // shell sections instead of pushing a route.
    val navigationManager = koinInject<NavigationManager>()

    // The effect is keyed on the link value, so a new value cancels any run still in progress and
    // starts a fresh one. A null value returns at once without consuming anything.
    LaunchedEffect(deeplinkValue) {
        // Si no hay deeplink, salir
        val link = deeplinkValue ?: return@LaunchedEffect

        try {
            // The link's required feature is compared with the features this build enables. Links
            // for sections the platform does not offer open the softphone main graph, and none of
            // the prefix branches below run.
            val feature = deepLinkRequiredFeature(link)
            if (!feature.isOfferedBy(AppFeatures.enabled)) {
                println("Deeplink de una sección que esta plataforma no ofrece, se abre el softphone: $link")
                // launchSingleTop stops repeated fallback links from stacking copies of the main
                // graph when it is already on top.
                navController.navigate(MainGraphRoute) {
                    launchSingleTop = true
                }
                onConsumeDeeplink()
                return@LaunchedEffect
            }

            when {
                // SMS Messages: softphoneapp://sms_messages?scrNumber=XXX&dstNumber=YYY&contactName=ZZZ
                link.startsWith("softphoneapp://sms_messages") -> {
                    // parseDeeplinkParams yields a map keyed by query name, and a key that is
                    // absent reads as null.
                    val params = parseDeeplinkParams(link)
                    // Absent values become empty strings, so one isNotEmpty check below rejects
                    // both missing and empty numbers. contactName may stay empty and is still
                    // passed to the route.
                    val scrNumber = params["scrNumber"] ?: ""
                    val dstNumber = params["dstNumber"] ?: ""
                    val contactName = params["contactName"] ?: ""

                    if (scrNumber.isNotEmpty() && dstNumber.isNotEmpty()) {
                        navController.navigate(
                            SmsMessagesForOneNumberRoute(
                                scrNumber = scrNumber,
                                dstNumber = dstNumber,
                                contactName = contactName
                            )
                        )
                    }
                }

                // Call navigation
                link.startsWith("softphoneapp://incoming") -> {
                    navController.navigate(IncomingCallRoute)
                }

                link.startsWith("softphoneapp://outgoing") -> {
                    navController.navigate(OutgoingCallRoute)
                }

                link.startsWith("softphoneapp://active") -> {
                    navController.navigate(ActiveCallRoute)
                }

                // Contact Center: softphoneapp://contact_center?room=ROOM_ID&thread=EVENT_ID
                link.startsWith("softphoneapp://contact_center") -> {
                    val params = parseDeeplinkParams(link)
                    params["room"]?.let { roomId ->
                        ContactCenterRoomRequests.request(
                            roomId = roomId,
                            thread = params["thread"]
                        )
                    }
                    navigationManager.requestShellSection(ShellSection.CONTACT_CENTER)
                }

                // Contact: softphoneapp://contact?id=CONTACT_ID or softphoneapp://contact?contactId=CONTACT_ID
                link.startsWith("softphoneapp://contact") -> {
                    val params = parseDeeplinkParams(link)
                    // "id" wins over "contactId" when both are present. For example, ?contactId=42
                    // alone gives "42", while an empty or missing value skips navigation.
                    val contactId = params["id"] ?: params["contactId"]
                    if (!contactId.isNullOrEmpty()) {
                        navController.navigate(OneContactRoute(contactId))
                    }
                }

                // Payment: softphoneapp://payment?url=ENCODED_URL&darkTheme=BOOLEAN
                link.startsWith("softphoneapp://payment") -> {
                    val params = parseDeeplinkParams(link)
                    val url = params["url"]
                    // toBoolean is true only for "true", ignoring case. Values like "1" or "yes",
                    // or no parameter at all, give a light theme.
                    val darkTheme = params["darkTheme"]?.toBoolean() ?: false

                    // A missing or empty url opens the payment screen with its default arguments,
                    // not the web view.
                    if (!url.isNullOrEmpty()) {
                        navController.navigate(
                            PaymentWebViewRoute(
                                paymentUrl = url,
                                isDarkTheme = darkTheme
                            )
                        )
                    } else {
                        // Si no hay URL, navegar a la pantalla principal de pago
                        navController.navigate(PaymentRoute())
                    }
                }

                // ESIA: softphoneapp://esia?contragentId=ID
                link.startsWith("softphoneapp://esia") -> {
                    val params = parseDeeplinkParams(link)
                    val contragentId = params["contragentId"]
                    // Only a missing contragentId is rejected here, unlike the emptiness checks in
                    // other branches, so an empty value still navigates.
                    if (contragentId != null) {
                        navController.navigate(EsiaRoute(contragentId))
                    }
                }

                // Telephony: softphoneapp://telephony?role=ROLE
                link.startsWith("softphoneapp://telephony") -> {
                    val params = parseDeeplinkParams(link)
                    val roleString = params["role"]
                    // When the role name does not resolve to a ContractUserRoles entry, the
                    // telephony screen still opens, but with a null role id.
                    val coreUserRoleId = ContractUserRoles.fromName(roleString)?.id
                    navController.navigate(TelephonyRoute(coreUserRoleId))
                }

                // Profile: softphoneapp://profile
                link.startsWith("softphoneapp://profile") -> {
                    navController.navigate(ProfileRoute)
                }

                // About: softphoneapp://about
                link.startsWith("softphoneapp://about") -> {
                    navController.navigate(AboutRoute)
                }

                // Settings: softphoneapp://telecom_settings
                link.startsWith("softphoneapp://telecom_settings") -> {
                    navController.navigate(TelecomModeSettingsRoute)
                }

                // Personalization: softphoneapp://personalization
                link.startsWith("softphoneapp://personalization") -> {
                    navController.navigate(PersonalizationRoute)
                }

                // Permissions: softphoneapp://permissions
                link.startsWith("softphoneapp://permissions") -> {
                    navController.navigate(PermissionsRoute)
                }

                // Redirection: softphoneapp://redirection
                link.startsWith("softphoneapp://redirection") -> {
                    navController.navigate(RedirectionRoute)
                }

                // Roaming: softphoneapp://roaming_calc
                link.startsWith("softphoneapp://roaming_calc") -> {
                    // This screen is opened with its default constructor arguments, since the link
                    // carries no parameters.
                    navController.navigate(RoamingCalcRoute())
                }

                // Showcase: softphoneapp://showcase_all, softphoneapp://showcase_simcard, softphoneapp://showcase_numbers
                link.startsWith("softphoneapp://showcase_all") -> {
                    navController.navigate(ShowcaseAllRoute)
                }

                link.startsWith("softphoneapp://showcase_simcard") -> {
                    navController.navigate(ShowcaseSimCardRoute)
                }

                link.startsWith("softphoneapp://showcase_numbers") -> {
                    navController.navigate(ShowcasePhoneNumbersRoute)
                }

                // Main: softphoneapp://main
                link.startsWith("softphoneapp://main") -> {
                    navController.navigate(MainRoute)
                }

                // Send New SMS with prefilled recipient: softphoneapp://new_sms?scrNumber=XXX
                link.startsWith("softphoneapp://new_sms") -> {
                    val params = parseDeeplinkParams(link)
                    val scrNumber = params["scrNumber"] ?: ""

                    if (scrNumber.isNotEmpty()) {
                        navController.navigate(
                            SendNewSmsRoute(scrNumber = scrNumber)
                        )
                    }
                }

                // Matrix Room Messages: softphoneapp://matrix_room?roomId=ID&roomName=NAME&eventId=EVENT_ID&prepareReply=true
                link.startsWith("softphoneapp://matrix_room") -> {
                    val params = parseDeeplinkParams(link)
                    val roomId = params["roomId"]

                    // isNullOrBlank also rejects whitespace-only ids, which is stricter than the
                    // other branches.
                    if (!roomId.isNullOrBlank()) {
                        // Fallback: usar roomId como roomName si no viene
                        val roomName = params["roomName"]?.takeIf { it.isNotBlank() } ?: roomId
                        val eventId = params["eventId"]
                        // prepareReply follows the same rule as darkTheme: only "true", in any
                        // case, enables it.
                        val prepareReply = params["prepareReply"]?.toBoolean() ?: false

                        navController.navigate(
                            MatrixRoomMessagesRoute(
                                roomId = roomId,
                                roomName = roomName,
                                eventId = eventId,
                                prepareReply = prepareReply
                            )
                        ) {
                            // launchSingleTop keeps a second link to the same room destination
                            // from pushing a duplicate when that destination is already on top.
                            launchSingleTop = true
                        }
                    }
                }

                else -> {
                    // Deeplink no reconocido, ignorar
                    println("Deeplink no reconocido: $link")
                }
            }
            // This runs after every branch, including ones whose checks skipped navigation and the
            // unrecognized case, so the link is consumed whether or not any screen opened.
            onConsumeDeeplink()
        } catch (e: Exception) {
            // Any exception from parsing, role lookup or navigation ends up here. It is logged and
            // the link is still consumed, so it is not left pending.
            println("Error procesando deeplink: $link - ${e.message}")
            // Consumir el deeplink aunque haya error
            onConsumeDeeplink()
        }
    }
}

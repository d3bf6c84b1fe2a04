/*
 * Registers the app's view models and a few shared helpers in one Koin module. Most entries use
 * viewModelOf, which resolves every constructor parameter by type. The rest call the constructor
 * by hand because they need the ApplicationsScopeIO qualifier, an explicit type argument, a lazy
 * inject(), a helper built in place or values passed by the caller. single entries give one
 * instance per Koin application, viewModel entries one per view-model owner, and factory a new one
 * per request.
 */
package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.repository.AiccSessionAccounts
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentsVM
import com.norravan.softphone.kmp.presentation.screens.ai.dialogs.DialogsVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.tags.AiccTagsVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.templates.AiccEmailTemplatesVM
import com.norravan.softphone.kmp.presentation.screens.backOffice.BackOfficeDialogsVM
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceVM
import com.norravan.softphone.kmp.presentation.screens.main.MainVM
import com.norravan.softphone.kmp.presentation.screens.splash.SplashVM
import com.norravan.softphone.kmp.presentation.screens.auth.login.LoginVM
import com.norravan.softphone.kmp.presentation.screens.esia.EsiaVM
import com.norravan.softphone.kmp.presentation.screens.main.views.dialPad.DialPadVM
import com.norravan.softphone.kmp.presentation.screens.main.views.dialPadField.DialPadFieldVM
import com.norravan.softphone.kmp.presentation.screens.main.views.activeCallRow.ActiveCallRawVM
import com.norravan.softphone.kmp.presentation.screens.incomingCall.IncomingCallVM
import com.norravan.softphone.kmp.presentation.screens.outgoingCall.OutgoingCallVM
import com.norravan.softphone.kmp.presentation.screens.contacts.ContactViewModel
import com.norravan.softphone.kmp.presentation.screens.permissions.PermissionsVM
import com.norravan.softphone.kmp.presentation.screens.about.AboutVM
import com.norravan.softphone.kmp.presentation.screens.audioSettings.AudioSettingsVM
import com.norravan.softphone.kmp.presentation.screens.contactDevelopers.ContactDevelopersVM
import com.norravan.softphone.kmp.presentation.screens.more.settings.DefaultAppSettingVM
import com.norravan.softphone.kmp.presentation.screens.esimManagement.EsimManagementVM
import com.norravan.softphone.kmp.presentation.screens.manualSip.ImportSipAccountsVM
import com.norravan.softphone.kmp.presentation.screens.manualSip.ManualSipAccountsVM
import com.norravan.softphone.kmp.presentation.screens.payment.PaymentVM
import com.norravan.softphone.kmp.presentation.screens.profileNew.name.ProfileNameVM
import com.norravan.softphone.kmp.presentation.screens.redirection.RedirectionVM
import com.norravan.softphone.kmp.presentation.screens.roamingCalc.RoamingCalcVM
import com.norravan.softphone.kmp.presentation.screens.showcase.all.ShowcaseAllVM
import com.norravan.softphone.kmp.presentation.screens.simEsimSettings.SimEsimSettingsVM
import com.norravan.softphone.kmp.presentation.screens.telecomModeSettings.TelecomModeSettingsVM
import com.norravan.softphone.kmp.presentation.screens.tickets.TicketsVM
import com.norravan.softphone.kmp.presentation.views.verification.VerificationVM
import com.norravan.softphone.kmp.presentation.screens.callRecordings.CallRecordingsVM
import com.norravan.softphone.kmp.presentation.screens.whatsNew.WhatsNewVM
import com.norravan.softphone.kmp.presentation.screens.qrAuth.QrAuthConfirmVM
import com.norravan.softphone.kmp.presentation.screens.newSms.SmsVM
import com.norravan.softphone.kmp.presentation.screens.activeCall.ActiveCallVM
import com.norravan.softphone.kmp.presentation.screens.postCallTranscription.PostCallTranscriptionVM
import com.norravan.softphone.kmp.viewModel.ActivityVM
import com.norravan.softphone.kmp.viewModel.AppDeepLinkRouter
import com.norravan.softphone.kmp.viewModel.CallsActivityVM
import com.norravan.softphone.core.repository.LkRepository
import com.norravan.softphone.kmp.presentation.screens.defaultStartApp.DefaultStartAppVM
import com.norravan.softphone.kmp.presentation.screens.betaWarning.BetaWarningVM
import com.norravan.softphone.kmp.presentation.screens.operatorSoftphone.OperatorSoftphoneVM
import com.norravan.softphone.kmp.presentation.screens.auth.qrCode.QrCodeLoginVM
import com.norravan.softphone.kmp.presentation.screens.pushDiagnostics.PushDiagnosticsVM
import com.norravan.softphone.presentation.screens.dev.DevVM
import com.norravan.softphone.kmp.presentation.screens.profileNew.ProfileAvatarStore
import com.norravan.softphone.kmp.presentation.screens.profileNew.ProfileAvatarVM
import com.norravan.softphone.kmp.presentation.screens.profileNew.ProfileVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import com.norravan.softphone.kmp.platform.PlatformTranscriptionService
import com.norravan.softphone.kmp.presentation.screens.callDetail.CallDetailVM
import com.norravan.softphone.kmp.presentation.screens.showcase.esim.ShowcaseEsimVM
import com.norravan.softphone.kmp.presentation.screens.showcase.aiAgent.ShowcaseAiAgentVM
import com.norravan.softphone.kmp.presentation.screens.showcase.sim.ShowcaseSimVM
import com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers.ShowcasePhoneNumbersVM
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixPersonalFeedVM
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.RoomKnowledgeVM
import com.norravan.softphone.kmp.presentation.screens.matrix.agents.BackofficeAiAgentsVM
import com.norravan.softphone.kmp.presentation.screens.matrix.users.BackofficeUsersVM
import com.norravan.softphone.kmp.presentation.screens.matrix.feed.PersonalFeedReadSource
import com.norravan.softphone.kmp.presentation.screens.matrix.feed.SipPersonalFeedReadSource
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.RoomKnowledgeQuickSave
import com.norravan.softphone.kmp.presentation.screens.experimental.ExperimentalVM
import com.norravan.softphone.kmp.presentation.screens.more.MoreVM
import com.norravan.softphone.kmp.presentation.screens.more.settings.LoginModeVM
import com.norravan.softphone.kmp.presentation.screens.telephony.TelephonyVM
import com.norravan.softphone.kmp.presentation.screens.voiceClone.VoiceCloneVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.AiccAccessDiagnosticsVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.visits.AiccWidgetVisitsVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomsVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified.AiccUnidentifiedVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.AiccConnectorsVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring.AiccMonitoringVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.email.AiccEmailVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant.AiccAssistantVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccComposerVM
import com.norravan.softphone.kmp.presentation.screens.notificationSettings.NotificationSettingsVM
import com.norravan.softphone.kmp.presentation.screens.personalization.PersonalizationVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context.AiccContextVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context.AiccSoftphoneDialer
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin resolves definitions when they are first requested, not in the order written, so entries
 * may depend on bindings declared further down or in other modules.
 */
val viewModelsModule = module {
    // One router for the whole process: links from the OS and from notifications wait here.
    single { AppDeepLinkRouter() }
    // A constructor parameter with no matching binding in a loaded module makes creation fail at
    // runtime, not at compile time.
    viewModelOf(::ActivityVM)
    // main() takes it from the root scope before any window exists, and every window shares it.
    single {
        // Eight by-type get() calls match the CallsActivityVM constructor arguments in order, so
        // adding a constructor parameter needs another get() here. As a single it outlives every
        // view-model owner.
        CallsActivityVM(get(), get(), get(), get(), get(), get(), get(), get())
    }
    // Each view-model owner that asks for MainVM gets its own instance, kept until that owner is
    // cleared.
    viewModel {
        // Thirty-seven arguments in constructor order. The first is looked up by the
        // ApplicationsScopeIO qualifier, because a plain by-type get() does not match a named
        // binding. The other 36 resolve by type.
        MainVM(
            get(named("ApplicationsScopeIO")), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(),
        )
    }
    // Screens
    viewModelOf(::SplashVM)
    // The viewModelOf entries below need no edits when a constructor gains a parameter whose type
    // is already bound.
    viewModelOf(::LoginVM)
    viewModelOf(::EsiaVM)
    viewModelOf(::DialPadVM)
    viewModelOf(::DialPadFieldVM)
    viewModelOf(::ActiveCallRawVM)
    viewModelOf(::IncomingCallVM)
    viewModelOf(::OutgoingCallVM)
    viewModelOf(::ContactViewModel)
    viewModelOf(::PermissionsVM)
    viewModelOf(::AiAgentsVM)
    viewModelOf(::DialogsVM)
    // get<AiccSessionAccounts>() looks up that exact binding. The contact center entries below
    // repeat this for AiccSessionAccounts and AiccLiveFeed, while their other arguments resolve by
    // the constructor's parameter types.
    viewModel { AiccEmailTemplatesVM(get(), get<AiccSessionAccounts>()) }
    viewModel { AiccTagsVM(get(), get<AiccSessionAccounts>(), get<AiccLiveFeed>()) }
    viewModel { AiccGroupsVM(get(), get<AiccSessionAccounts>()) }
    viewModel { AiccWidgetVisitsVM(get(), get(), get()) }
    // Eight arguments, with positions four and eight pinned to AiccSessionAccounts and
    // AiccLiveFeed.
    viewModel { AiccRoomsVM(get(), get(), get(), get<AiccSessionAccounts>(), get(), get(), get(), get<AiccLiveFeed>()) }
    viewModel { AiccUnidentifiedVM(get(), get(), get<AiccLiveFeed>()) }
    viewModelOf(::AiccConnectorsVM)
    viewModel { AiccMonitoringVM(get(), get<AiccSessionAccounts>(), get<AiccLiveFeed>()) }
    viewModelOf(::AiccEmailVM)
    viewModel { AiccChatVM(get(), get(), get(), get(), get<AiccSessionAccounts>(), get()) }
    // AiccSoftphoneDialer is built here with three by-type dependencies instead of being taken
    // from the container, so each AiccContextVM gets its own dialer that no other view model
    // shares.
    viewModel { AiccContextVM(get(), get(), get(), get(), get<AiccSessionAccounts>(), get(), get(), AiccSoftphoneDialer(get(), get(), get()), get()) }
    viewModel { AiccAssistantVM(get(), get(), get<AiccSessionAccounts>()) }
    viewModelOf(::AiccComposerVM)
    // inject() passes a Lazy, so the second and fourth dependencies are resolved only when
    // NotificationSettingsVM first reads them. Those constructor parameters are therefore of Lazy
    // type.
    viewModel { NotificationSettingsVM(get(), inject(), get(), inject()) }
    viewModelOf(::PersonalizationVM)
    // More, profile, settings, shop and payment screens
    viewModelOf(::MoreVM)
    viewModelOf(::LoginModeVM)
    viewModelOf(::TelephonyVM)
    viewModelOf(::ExperimentalVM)
    viewModelOf(::VoiceCloneVM)
    viewModelOf(::AiccAccessDiagnosticsVM)
    viewModelOf(::AboutVM)
    viewModelOf(::AudioSettingsVM)
    viewModelOf(::ContactDevelopersVM)
    viewModelOf(::DefaultAppSettingVM)
    viewModelOf(::EsimManagementVM)
    viewModelOf(::ImportSipAccountsVM)
    viewModelOf(::ManualSipAccountsVM)
    viewModelOf(::PaymentVM)
    viewModelOf(::ProfileNameVM)
    viewModelOf(::RedirectionVM)
    viewModelOf(::RoamingCalcVM)
    viewModelOf(::ShowcaseAllVM)
    viewModelOf(::ShowcaseEsimVM)
    // The showcase view models take the ApplicationsScopeIO scope as their first argument,
    // followed by dependencies resolved by type in constructor order.
    viewModel { ShowcaseAiAgentVM(get(named("ApplicationsScopeIO")), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { ShowcaseSimVM(get(named("ApplicationsScopeIO")), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { ShowcasePhoneNumbersVM(get(named("ApplicationsScopeIO")), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModelOf(::SimEsimSettingsVM)
    viewModelOf(::TelecomModeSettingsVM)
    viewModelOf(::TicketsVM)
    viewModelOf(::VerificationVM)
    viewModelOf(::CallRecordingsVM)
    viewModelOf(::WhatsNewVM)
    viewModelOf(::QrAuthConfirmVM)
    viewModelOf(::SmsVM)
    viewModelOf(::ActiveCallVM)
    // The three strings come from the caller's parametersOf and are destructured by position. They
    // must be passed as groupId, trackType and callLogId in that order, and a missing one fails
    // creation. Seven further dependencies resolve by type.
    viewModel { (groupId: String, trackType: String, callLogId: String) ->
        PostCallTranscriptionVM(groupId, trackType, callLogId, get(), get(), get(), get(), get(), get(), get())
    }
    // Same pattern with one caller-supplied groupId. PlatformTranscriptionService is requested by
    // explicit type.
    viewModel { (groupId: String) -> CallDetailVM(groupId, get(), get<PlatformTranscriptionService>(), get()) }
    viewModelOf(::MatrixVM)
    viewModelOf(::MatrixPersonalFeedVM)
    viewModelOf(::RoomKnowledgeVM)
    viewModel { BackofficeUsersVM(get()) }
    viewModelOf(::BackofficeAiAgentsVM)
    // Bound under the PersonalFeedReadSource type, so consumers asking for that type share the one
    // SipPersonalFeedReadSource instance. A request for SipPersonalFeedReadSource itself finds no
    // binding.
    single<PersonalFeedReadSource> { SipPersonalFeedReadSource(get()) }
    // factory builds a new RoomKnowledgeQuickSave on every request, and the container keeps no
    // reference to it.
    factory { RoomKnowledgeQuickSave(get()) }
    viewModelOf(::ConferenceVM)
    viewModelOf(::BackOfficeDialogsVM)
    viewModelOf(::DefaultStartAppVM)
    viewModelOf(::BetaWarningVM)
    viewModelOf(::OperatorSoftphoneVM)
    viewModelOf(::QrCodeLoginVM)
    viewModelOf(::PushDiagnosticsVM)
    viewModelOf(::DevVM)
    viewModelOf(::ProfileVM)
    viewModelOf(::ProfileAvatarVM)
    // One store for the app, with its own IO scope under a SupervisorJob so that a failing child
    // coroutine does not cancel its siblings. LkRepository is looked up inside the loader lambda,
    // so the lookup happens each time the store runs the loader, not when the store is created.
    single { ProfileAvatarStore(CoroutineScope(SupervisorJob() + Dispatchers.IO)) { get<LkRepository>().getProfileAvatar() } }
}

/*
 * Builds the Koin module useCasesModule. It registers the app's use cases, the eSIM activation
 * service, the QR generator and the tickets repository as single definitions, so each type gets
 * one instance, created the first time something resolves it and reused afterward. Definitions
 * take three shapes: inline constructor calls with get(), private create* and provide* functions
 * that receive the definition's Scope and ParametersHolder, and Scope extension provide*
 * functions. Each either resolves dependencies from the scope and passes them to a constructor or,
 * for the eSIM service and QR generator, calls a platform getter. Koin resolves on demand, so the
 * order of definitions here does not matter, and a use case may depend on another one defined
 * further down. A lookup with no matching definition in the loaded modules fails with a Koin
 * exception at first resolution, not at startup.
 */
package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.repository.AuthRepository
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.service.analytics.Analytics
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.account.FetchAccountInfoUseCase
import com.norravan.softphone.core.useCase.account.GetAccountInfoUseCase
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.account.GetDefaultAccountUseCase
import com.norravan.softphone.core.useCase.account.UpdateDefaultAccountUseCase
import com.norravan.softphone.core.useCase.analytics.SendEventToAnalyticsUseCase
import com.norravan.softphone.core.useCase.analytics.SetUserIdToAnalyticsUseCase
import com.norravan.softphone.core.useCase.app.DeactivateUserDeviceUseCase
import com.norravan.softphone.core.useCase.app.GetAppInBackgroundUseCase
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.core.useCase.app.LoadRemoteConfigUseCase
import com.norravan.softphone.core.useCase.app.RegisterDeviceUseCase
import com.norravan.softphone.core.useCase.app.RemoveDeviceUseCase
import com.norravan.softphone.core.useCase.app.SetAppInBackgroundUseCase
import com.norravan.softphone.core.useCase.app.SetBetaWaningAcceptUseCase
import com.norravan.softphone.core.useCase.app.SetCallRecordingEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetContactSourceModeUseCase
import com.norravan.softphone.core.useCase.app.SetCurrentThemeModeUseCase
import com.norravan.softphone.core.useCase.app.SetFcmTokenUseCase
import com.norravan.softphone.core.useCase.app.SetIsLaunchWithSystemUseCase
import com.norravan.softphone.core.useCase.app.SetLanguageUseCase
import com.norravan.softphone.core.useCase.app.SetLoginWithBiometricUseCase
import com.norravan.softphone.core.useCase.app.SetManualSipEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetRegistrationModeUseCase
import com.norravan.softphone.core.useCase.app.SetRingtonesUseCase
import com.norravan.softphone.core.useCase.app.SetTelecomModeUseCase
import com.norravan.softphone.core.utils.PlatformInfo
import com.norravan.softphone.kmp.platform.EsimActivationService
import com.norravan.softphone.kmp.platform.GenerateQrCode
import com.norravan.softphone.kmp.platform.getEsimActivationService
import com.norravan.softphone.kmp.platform.getQrCode
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.norravan.softphone.core.repository.ConferenceRepository
import com.norravan.softphone.core.repository.LkRepository
import com.norravan.softphone.core.useCase.conference.GetConferenceGroupsUseCase
import com.norravan.softphone.core.useCase.conference.GetConferenceParticipantsUseCase
import com.norravan.softphone.core.useCase.conference.GetConferenceRoomSessionUseCase
import com.norravan.softphone.core.useCase.conference.GetConferenceRoomsUseCase
import com.norravan.softphone.core.useCase.conference.JoinConferenceUseCase
import com.norravan.softphone.core.useCase.conference.LeaveConferenceUseCase
import com.norravan.softphone.core.useCase.conference.StartConferenceRecordingUseCase
import com.norravan.softphone.core.useCase.lk.ChangeLkAccountUseCase
import com.norravan.softphone.core.useCase.lk.ChangeLkOptionUseCase
import com.norravan.softphone.core.useCase.lk.ChangeLkTariffUseCase
import com.norravan.softphone.core.useCase.lk.CheckLkAuthUseCase
import com.norravan.softphone.core.useCase.lk.CheckLkLoginTypeUseCase
import com.norravan.softphone.core.useCase.lk.ConnectLkPackageUseCase
import com.norravan.softphone.core.useCase.lk.CreateLkPaymentLinkUseCase
import com.norravan.softphone.core.useCase.lk.DisconnectLkPackageUseCase
import com.norravan.softphone.core.useCase.lk.GetLkAvailableEnvironmentsUseCase
import com.norravan.softphone.core.useCase.lk.GetLkBillingMethodsUseCase
import com.norravan.softphone.core.useCase.lk.GetLkCurrentEnvironmentUseCase
import com.norravan.softphone.core.useCase.lk.GetLkDetailsUseCase
import com.norravan.softphone.core.useCase.lk.GetLkRoamingCountriesUseCase
import com.norravan.softphone.core.useCase.lk.GetLkRoamingPricesUseCase
import com.norravan.softphone.core.useCase.lk.GetLkServiceSetupPackagesUseCase
import com.norravan.softphone.core.useCase.lk.GetLkTariffsToSetupUseCase
import com.norravan.softphone.core.useCase.lk.LoadLkMainSnapshotUseCase
import com.norravan.softphone.core.useCase.lk.LoginLkUseCase
import com.norravan.softphone.core.useCase.lk.ResendLkCodeUseCase
import com.norravan.softphone.core.useCase.lk.ResetLkPermanentPasswordUseCase
import com.norravan.softphone.core.useCase.lk.RestoreLkPackageUseCase
import com.norravan.softphone.core.useCase.lk.RestoreLkSessionUseCase
import com.norravan.softphone.core.useCase.lk.SwitchLkEnvironmentUseCase
import com.norravan.softphone.core.repository.ContactsRepository
import com.norravan.softphone.core.repository.PaymentRepository
import com.norravan.softphone.core.service.biometric.Biometric
import com.norravan.softphone.core.useCase.auth.ActivateTotpUseCase
import com.norravan.softphone.core.useCase.auth.GetSumsubTokenUseCase
import com.norravan.softphone.core.useCase.auth.GetTotpKeyUseCase
import com.norravan.softphone.core.useCase.auth.LoginOnAnotherDeviceUseCase
import com.norravan.softphone.core.useCase.auth.LoginUseCase
import com.norravan.softphone.core.useCase.auth.LoginWithBiometricUseCase
import com.norravan.softphone.core.useCase.auth.QrLoginUseCase
import com.norravan.softphone.core.useCase.auth.RegistrationConfirmUseCase
import com.norravan.softphone.core.useCase.auth.RegistrationUseCase
import com.norravan.softphone.core.useCase.auth.ResendAuthorizationCodeUseCase
import com.norravan.softphone.core.useCase.auth.ResetPasswordUseCase
import com.norravan.softphone.core.useCase.auth.SaveAndEncryptedLoginAndPassUseCase
import com.norravan.softphone.core.useCase.auth.SetCookieUseCase
import com.norravan.softphone.core.useCase.auth.SetOrgTypeToPhysicalUseCase
import com.norravan.softphone.core.useCase.auth.SetPasswordCallTfaCodeChannelUseCase
import com.norravan.softphone.core.useCase.auth.SetPermanentPasswordUseCase
import com.norravan.softphone.core.useCase.auth.SetPushTfaCodeChannelUseCase
import com.norravan.softphone.core.useCase.auth.SetTotpTfaCodeChannelUseCase
import com.norravan.softphone.core.useCase.auth.UpdateAccountAuthUseCase
import com.norravan.softphone.core.useCase.biometric.CheckBiometricAvailabilityUseCase
import com.norravan.softphone.core.useCase.biometric.CleanUpBiometricUseCase
import com.norravan.softphone.core.useCase.biometric.GetBiometricStatesUseCase
import com.norravan.softphone.core.useCase.biometric.InitBiometricUseCase
import com.norravan.softphone.core.useCase.contact.GetContactByPhoneNumberUseCase
import com.norravan.softphone.core.useCase.contact.GetContactsUseCase
import com.norravan.softphone.core.useCase.contact.LoadContactsUseCase
import com.norravan.softphone.core.useCase.contact.SaveContactUseCase
import com.norravan.softphone.core.useCase.contract.GetCurrentContractUseCase
import com.norravan.softphone.core.useCase.contractsAccounts.GetContractWithAccountsUseCase
import com.norravan.softphone.core.useCase.payment.GetPaymentLinkUseCase
import com.norravan.softphone.core.useCase.auth.ChangeAuthMethodUseCase
import com.norravan.softphone.core.useCase.auth.ConfirmCodeOrPasswordUseCase
import com.norravan.softphone.core.useCase.auth.CreateRegistrationSessionUseCase
import com.norravan.softphone.core.useCase.auth.GetAuthInfoUseCase
import com.norravan.softphone.core.useCase.auth.GetAuthUseCase
import com.norravan.softphone.core.useCase.auth.GetTokenUseCase
import com.norravan.softphone.core.useCase.conference.GetConferenceRecordingsUseCase
import com.norravan.softphone.core.useCase.conference.StopConferenceRecordingUseCase
import com.norravan.softphone.core.useCase.matrix.AddBackofficeMentionedUsersUseCase
import com.norravan.softphone.core.useCase.matrix.CancelBackofficeRoomAccessRequestUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeAiAgentsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeMatrixAuthUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeMatrixBotsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeMatrixRoomsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeOrganizationDepartmentsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficePeopleUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficePersonalFeedCountsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficePersonalFeedPreferencesUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficePersonalFeedUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeReplyChainUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeRoomGroupsUseCase
import com.norravan.softphone.core.useCase.matrix.ReportBackofficeMassMentionDeliveredUseCase
import com.norravan.softphone.core.useCase.matrix.RequestBackofficeRoomAccessUseCase
import com.norravan.softphone.core.useCase.matrix.ResolveBackofficeMassMentionUseCase
import com.norravan.softphone.core.useCase.matrix.SearchBackofficeMatrixUsersUseCase
import com.norravan.softphone.core.useCase.matrix.SearchBackofficePersonalFeedUseCase
import com.norravan.softphone.core.useCase.matrix.SetBackofficePersonalFeedPreferencesUseCase
import org.koin.core.module.Module
import org.koin.dsl.module
import com.norravan.softphone.core.useCase.app.GetSipLogFilesUseCase
import com.norravan.softphone.core.useCase.app.MigrateUpdatedDesignEnabledUseCase
import com.norravan.softphone.core.useCase.app.ResolveWhatsNewGateUseCase
import com.norravan.softphone.core.useCase.app.SetConferenceEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetDefaultStartAppSelectionPendingUseCase
import com.norravan.softphone.core.useCase.app.SetDefaultStartAppUseCase
import com.norravan.softphone.core.useCase.app.SetMatrixDirectRoomCreationEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetMatrixDirectRoomsEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetPushDiagnosticsFullEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetRealtimeTranscriptionEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetRealtimeTranslationEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetSipLogRecordingEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetSuperAppEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetTranscriptionEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetTranscriptionEndpointUseCase
import com.norravan.softphone.core.useCase.app.SetTranscriptionLanguageUseCase
import com.norravan.softphone.core.useCase.app.SetTranscriptionModeUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationLocalLanguageUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationModelProfileUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationRemoteLanguageUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationServerApiKeyUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationServerUrlUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationUseClonedVoiceUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationVoiceIdUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationVoiceLibraryUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationVoiceProviderUseCase
import com.norravan.softphone.core.useCase.app.SetUpdatedDesignEnabledUseCase
import com.norravan.softphone.core.useCase.lk.FetchLkAppStatusUseCase
import com.norravan.softphone.core.repository.RoamingCalcRepository
import com.norravan.softphone.core.repository.ShowcaseRepository
import com.norravan.softphone.core.repository.SipRepository
import com.norravan.softphone.core.useCase.payment.GetPaymentMethodsUseCase
import com.norravan.softphone.core.useCase.roamingCalc.GetBestSubscriptionsUseCase
import com.norravan.softphone.core.useCase.roamingCalc.GetCountrieUseCase
import com.norravan.softphone.core.useCase.roamingCalc.GetRoamingPricesUseCase
import com.norravan.softphone.core.useCase.services.GetConnectedServicesUseCase
import com.norravan.softphone.core.useCase.services.GetConnectedSubscriptionsUseCase
import com.norravan.softphone.core.useCase.showcase.AddItemToCartUseCase
import com.norravan.softphone.core.useCase.showcase.AddItemsToCartUseCase
import com.norravan.softphone.core.useCase.showcase.BuyUseCase
import com.norravan.softphone.core.useCase.showcase.GetCartUseCase
import com.norravan.softphone.core.useCase.showcase.GetCitiesUseCase
import com.norravan.softphone.core.useCase.showcase.GetCountriesUseCase
import com.norravan.softphone.core.useCase.showcase.GetShowcasePhoneNumbersUseCase
import com.norravan.softphone.core.useCase.showcase.GetTariffsForSimShowcaseUseCase
import com.norravan.softphone.core.useCase.showcase.GetTariffsShowcaseUseCase
import com.norravan.softphone.core.useCase.showcase.ResetCartUseCase
import com.norravan.softphone.core.useCase.sip.AnswerCallUseCase
import com.norravan.softphone.core.useCase.sip.ChangeAudioRouteInSipCoreUseCase
import com.norravan.softphone.core.useCase.sip.DeclineCallUseCase
import com.norravan.softphone.core.useCase.sip.DeleteCallLogsUseCase
import com.norravan.softphone.core.useCase.sip.GetAvailableAudioUnitsUseCase
import com.norravan.softphone.core.useCase.sip.GetCallLogsUseCase
import com.norravan.softphone.core.useCase.sip.GetCallsUseCase
import com.norravan.softphone.core.useCase.sip.GetCurrentSipCallUseCase
import com.norravan.softphone.core.useCase.sip.GetIncomingCallUseCase
import com.norravan.softphone.core.useCase.sip.GetLastDialedPhoneNumberUseCase
import com.norravan.softphone.core.useCase.sip.GetLastOutgoingCallFailureUseCase
import com.norravan.softphone.core.useCase.sip.GetOutgoingCallUseCase
import com.norravan.softphone.core.useCase.sip.GetPendingPhonesUseCase
import com.norravan.softphone.core.repository.ManualSipRepository
import com.norravan.softphone.core.repository.PostCallTranscriptionCacheRepository
import com.norravan.softphone.core.repository.PostCallTranscriptionRepository
import com.norravan.softphone.core.service.telecom.TelecomMuteBridge
import com.norravan.softphone.core.useCase.sip.AnalyzeCallRecordingUseCase
import com.norravan.softphone.core.useCase.sip.DeleteCallRecordingUseCase
import com.norravan.softphone.core.useCase.sip.GetCallRecordingsUseCase
import com.norravan.softphone.core.useCase.sip.GetMissedCallsUseCase
import com.norravan.softphone.core.useCase.sip.GetPostCallTranscriptionCacheUseCase
import com.norravan.softphone.core.useCase.sip.GetSipAccountsRegistrationStateUseCase
import com.norravan.softphone.core.useCase.sip.GetSipCoreStateUseCase
import com.norravan.softphone.core.useCase.sip.InitSipCoreUseCase
import com.norravan.softphone.core.useCase.sip.MakeSipCallUseCase
import com.norravan.softphone.core.useCase.sip.PauseCallUseCase
import com.norravan.softphone.core.useCase.sip.ProcessSmsNotificationUseCase
import com.norravan.softphone.core.useCase.sip.ReceivePushUseCase
import com.norravan.softphone.core.useCase.sip.RegisterSipAccountsUseCase
import com.norravan.softphone.core.useCase.sip.RemoveSipAccountsFromSipCoreUseCase
import com.norravan.softphone.core.useCase.sip.ResumeCallUseCase
import com.norravan.softphone.core.useCase.sip.SavePostCallTranscriptionCacheUseCase
import com.norravan.softphone.core.useCase.sip.SendDtmfUseCase
import com.norravan.softphone.core.useCase.sip.SetLastDialedPhoneNumberUseCase
import com.norravan.softphone.core.useCase.sip.SetMicrophoneMuteCallUseCase
import com.norravan.softphone.core.useCase.sip.StopSipCoreUseCase
import com.norravan.softphone.core.useCase.sip.TerminateCallUseCase
import com.norravan.softphone.core.useCase.sip.ToggleMuteMicrophoneCallUseCase
import com.norravan.softphone.core.useCase.sip.UpdateSoundDevicesInSipCoreUseCase
import com.norravan.softphone.core.useCase.sipAccount.FetchSipAccountsByUserAndAccountUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetAllSipAccountsUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetHasOtherUsageTypeSipAccountsUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetSipAccountsForCurrentAccountUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetSipAccountsRegistrationStatusUseCase
import com.norravan.softphone.core.useCase.sip.importSip.AuthorizeImportSessionUseCase
import com.norravan.softphone.core.useCase.sip.importSip.Confirm2FAImportSessionUseCase
import com.norravan.softphone.core.useCase.sip.importSip.ConfirmImportSessionUseCase
import com.norravan.softphone.core.useCase.sip.importSip.FetchImportSipAccountsUseCase
import com.norravan.softphone.core.useCase.sip.manual.AddManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sip.manual.ClearCurrentManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sip.manual.DeleteAllManualSipAccountsUseCase
import com.norravan.softphone.core.useCase.sip.manual.DeleteManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sip.manual.GetManualSipAccountsUseCase
import com.norravan.softphone.core.useCase.sip.manual.SetCurrentManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sip.manual.UpdateManualSipAccountEnabledUseCase
import com.norravan.softphone.core.useCase.sip.manual.UpdateManualSipAccountRingtonesUseCase
import com.norravan.softphone.core.useCase.sip.manual.UpdateManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sipAccount.RefreshOutboundDidPolicyUseCase
import com.norravan.softphone.core.useCase.sipAccount.SetCurrentSipAccountUseCase
import com.norravan.softphone.core.useCase.sipAccount.SetSipAccountsRegistrationStatusUseCase
import com.norravan.softphone.core.useCase.sipAccount.UpdateSipAccountsUseCase
import com.norravan.softphone.core.useCase.sms.FetchSmsMessagesUseCase
import com.norravan.softphone.core.useCase.sms.GetSmsUseCase
import com.norravan.softphone.core.useCase.sms.SendP2PSmsUseCase
import com.norravan.softphone.core.useCase.telephony.AddTargetToForwardUseCase
import com.norravan.softphone.core.useCase.telephony.GetEnabledLineMobileCompositeDidsForUserUseCase
import com.norravan.softphone.core.useCase.telephony.GetSmartFeaturesForCompositeDidUseCase
import com.norravan.softphone.core.useCase.telephony.RemoveTargetFromForwardUseCase
import com.norravan.softphone.core.useCase.telephony.SetCallerIdDeversionUseCase
import com.norravan.softphone.core.repository.ContactCenterRepository
import com.norravan.softphone.core.repository.DefaultAppRepository
import com.norravan.softphone.core.repository.SmsRepository
import com.norravan.softphone.core.useCase.CheckIsMcnPhoneUseCase
import com.norravan.softphone.core.useCase.FetchAllCommonDataUseCase
import com.norravan.softphone.core.useCase.GetCommonFetchingStateUseCase
import com.norravan.softphone.core.useCase.GetVoipPriceUseCase
import com.norravan.softphone.core.useCase.RemoveAllDataUseCase
import com.norravan.softphone.core.useCase.esim.GetEsimCardsUseCase
import com.norravan.softphone.core.useCase.showcase.CreateSimCardDeliveryUseCase
import com.norravan.softphone.core.useCase.showcase.GetShowcaseInfoUseCase
import com.norravan.softphone.core.useCase.telephony.ChargeSimBalanceUseCase
import com.norravan.softphone.core.useCase.telephony.GetSimCardsWithDidsUseCase
import com.norravan.softphone.core.useCase.telephony.GetSimCardsWithoutDidsUseCase
import com.norravan.softphone.core.useCase.telephony.GetStatTariffPeriodsUseCase
import com.norravan.softphone.core.useCase.telephony.SetCallerIdDiversionToForwardUseCase
import com.norravan.softphone.core.useCase.telephony.ToggleForwardUseCase
import com.norravan.softphone.core.useCase.telephony.UpdateSimCardUseCase
import com.norravan.softphone.core.useCase.telephony.UpdateTargetToForwardUseCase
import com.norravan.softphone.core.useCase.update.CleanUpUpdateManagerUseCase
import com.norravan.softphone.core.useCase.update.GetUpdateStatesUseCase
import com.norravan.softphone.core.useCase.update.HandleUpdateResultUseCase
import com.norravan.softphone.core.useCase.update.InitUpdateManagerUseCase
import com.norravan.softphone.core.useCase.user.ConfirmUsersPhoneAfterUpdateUseCase
import com.norravan.softphone.core.useCase.user.UpdateUsersEmailUseCase
import com.norravan.softphone.core.useCase.user.UpdateUsersPhoneUseCase
import com.norravan.softphone.core.useCase.userContragent.FetchUserContragentDataUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import com.norravan.softphone.core.repository.AiAgentRepository
import com.norravan.softphone.core.repository.AiccAccessRepository
import com.norravan.softphone.core.repository.TelephonyRepository
import com.norravan.softphone.core.useCase.aiagent.CreateAiAgentUseCase
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentDetailsUseCase
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentDidSettingsUseCase
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentVoicesUseCase
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentsUseCase
import com.norravan.softphone.core.useCase.aiagent.SetAiAgentCallModeUseCase
import com.norravan.softphone.core.useCase.aiagent.ShouldDeclineIncomingCallByAiUseCase
import com.norravan.softphone.core.useCase.aiagent.UpdateAiAgentUseCase
import com.norravan.softphone.core.useCase.aicc.RunAiccAccessCheckUseCase
import com.norravan.softphone.core.useCase.app.SetSelectedAudioDevicesUseCase
import com.norravan.softphone.core.useCase.contactcenter.ConnectContactCenterSocketUseCase
import com.norravan.softphone.core.useCase.contactcenter.DisconnectContactCenterSocketUseCase
import com.norravan.softphone.core.useCase.contactcenter.GetMySidebarUseCase
import com.norravan.softphone.core.useCase.contactcenter.GetSubdialogMessagesUseCase
import com.norravan.softphone.core.useCase.contactcenter.GetSubdialogsUseCase
import com.norravan.softphone.core.useCase.contactcenter.ObserveContactCenterConnectionStateUseCase
import com.norravan.softphone.core.useCase.contactcenter.ObserveContactCenterSocketMessagesUseCase
import com.norravan.softphone.core.useCase.contactcenter.SendSubdialogMessageUseCase
import com.norravan.softphone.core.useCase.contactcenter.UpdateSubdialogStatusUseCase
import com.norravan.softphone.core.useCase.sip.DeclineCallWithErrorUseCase
import com.norravan.softphone.core.useCase.telephony.GetDidsWithForwardsUseCase
import com.norravan.softphone.core.useCase.telephony.SetForwardToAiAgentUseCase
import com.norravan.softphone.core.useCase.userContragent.GetContragentInfoUseCase
import com.norravan.softphone.core_data.network.baseApi.BaseApi
import com.norravan.softphone.kmp.presentation.screens.tickets.data.TicketsRepository
import com.norravan.softphone.kmp.presentation.screens.tickets.data.TicketsRepositoryImpl

// Private factory functions that build the use cases and platform services for the
// Koin single definitions, each one resolving its dependencies from the scope.

private fun createGetAccountInfoUseCase(scope: Scope, params: ParametersHolder): GetAccountInfoUseCase {
    // Resolves CommonRepository from the scope handed in by the definition lambda. The definition
    // is a single, so this body runs at most once per Koin application and every later request
    // gets the same GetAccountInfoUseCase.
    return GetAccountInfoUseCase(scope.get<CommonRepository>())
}

/**
 * Same shape as the other account factories: one CommonRepository lookup, then the constructor
 * call. The declared return type is the key the matching single definition registers.
 */
private fun createGetCurrentAccountUseCase(scope: Scope, params: ParametersHolder): GetCurrentAccountUseCase {
    return GetCurrentAccountUseCase(scope.get<CommonRepository>())
}

/**
 * GetDefaultAccountUseCase and UpdateDefaultAccountUseCase both resolve the CommonRepository key,
 * so the read and the update act on whatever that definition yields.
 */
private fun createGetDefaultAccountUseCase(scope: Scope, params: ParametersHolder): GetDefaultAccountUseCase {
    return GetDefaultAccountUseCase(scope.get<CommonRepository>())
}

private fun createUpdateDefaultAccountUseCase(scope: Scope, params: ParametersHolder): UpdateDefaultAccountUseCase {
    return UpdateDefaultAccountUseCase(scope.get<CommonRepository>())
}

/**
 * FetchAccountInfoUseCase is built from the same CommonRepository key as GetAccountInfoUseCase.
 * This module imposes no order between them; each is built independently on first request.
 */
private fun createFetchAccountInfoUseCase(scope: Scope, params: ParametersHolder): FetchAccountInfoUseCase {
    return FetchAccountInfoUseCase(scope.get<CommonRepository>())
}

/**
 * Does not touch the scope: the instance comes from getEsimActivationService. Because the
 * definition is a single, Koin keeps the first returned object and hands that same object to every
 * later request.
 */
private fun createEsimActivationService(scope: Scope, params: ParametersHolder): EsimActivationService {
    return getEsimActivationService()
}

/**
 * Like the eSIM factory, obtains GenerateQrCode from the platform getter getQrCode instead of the
 * scope, so it needs no other definition to be present.
 */
private fun createGenerateQrCode(scope: Scope, params: ParametersHolder): GenerateQrCode {
    return getQrCode()
}

/**
 * SendEventToAnalyticsUseCase and SetUserIdToAnalyticsUseCase both resolve the Analytics key, so
 * they reach one analytics object whenever that key is itself a single.
 */
private fun createSendEventToAnalyticsUseCase(scope: Scope, params: ParametersHolder): SendEventToAnalyticsUseCase {
    return SendEventToAnalyticsUseCase(scope.get<Analytics>())
}

private fun createSetUserIdToAnalyticsUseCase(scope: Scope, params: ParametersHolder): SetUserIdToAnalyticsUseCase {
    return SetUserIdToAnalyticsUseCase(scope.get<Analytics>())
}

/**
 * GetAppInBackgroundUseCase and SetAppInBackgroundUseCase both take AppRepository alone, so the
 * getter and the setter share whatever object that key resolves to.
 */
private fun createGetAppInBackgroundUseCase(scope: Scope, params: ParametersHolder): GetAppInBackgroundUseCase {
    return GetAppInBackgroundUseCase(scope.get<AppRepository>())
}

/**
 * Reads settings through AppRepository, the key that most setter use cases in this module also
 * resolve.
 */
private fun createGetAppSettingsUseCase(scope: Scope, params: ParametersHolder): GetAppSettingsUseCase {
    return GetAppSettingsUseCase(scope.get<AppRepository>())
}

/**
 * GetRemoteConfigUseCase and LoadRemoteConfigUseCase are built independently from AppRepository.
 * Neither factory makes any call besides the lookup and the constructor, so registering them
 * triggers no config load.
 */
private fun createGetRemoteConfigUseCase(scope: Scope, params: ParametersHolder): GetRemoteConfigUseCase {
    return GetRemoteConfigUseCase(scope.get<AppRepository>())
}

private fun createLoadRemoteConfigUseCase(scope: Scope, params: ParametersHolder): LoadRemoteConfigUseCase {
    return LoadRemoteConfigUseCase(scope.get<AppRepository>())
}

/**
 * Needs three dependencies, resolved in this order: AppRepository, AuthRepository, PlatformInfo.
 * The explicit type arguments must stay aligned with the constructor's parameter order; where the
 * types differ, a mismatch fails to compile.
 */
private fun createRegisterDeviceUseCase(scope: Scope, params: ParametersHolder): RegisterDeviceUseCase {
    return RegisterDeviceUseCase(scope.get<AppRepository>(), scope.get<AuthRepository>(), scope.get<PlatformInfo>())
}

/**
 * RemoveDeviceUseCase takes only AppRepository, unlike RegisterDeviceUseCase, which also needs
 * AuthRepository and PlatformInfo.
 */
private fun createRemoveDeviceUseCase(scope: Scope, params: ParametersHolder): RemoveDeviceUseCase {
    return RemoveDeviceUseCase(scope.get<AppRepository>())
}

private fun createSetAppInBackgroundUseCase(scope: Scope, params: ParametersHolder): SetAppInBackgroundUseCase {
    return SetAppInBackgroundUseCase(scope.get<AppRepository>())
}

/**
 * SetBetaWaningAcceptUseCase is used under its declared name. Renaming it means updating the
 * import, this factory and its single definition together.
 */
private fun createSetBetaWaningAcceptUseCase(scope: Scope, params: ParametersHolder): SetBetaWaningAcceptUseCase {
    return SetBetaWaningAcceptUseCase(scope.get<AppRepository>())
}

/**
 * SetCurrentThemeModeUseCase, like SetLanguageUseCase and SetIsLaunchWithSystemUseCase nearby,
 * stores through AppRepository only.
 */
private fun createSetCurrentThemeModeUseCase(scope: Scope, params: ParametersHolder): SetCurrentThemeModeUseCase {
    return SetCurrentThemeModeUseCase(scope.get<AppRepository>())
}

/**
 * Unlike the neighbouring app setters, SetFcmTokenUseCase resolves AuthRepository rather than
 * AppRepository.
 */
private fun createSetFcmTokenUseCase(scope: Scope, params: ParametersHolder): SetFcmTokenUseCase {
    return SetFcmTokenUseCase(scope.get<AuthRepository>())
}

private fun createSetIsLaunchWithSystemUseCase(scope: Scope, params: ParametersHolder): SetIsLaunchWithSystemUseCase {
    return SetIsLaunchWithSystemUseCase(scope.get<AppRepository>())
}

private fun createSetLanguageUseCase(scope: Scope, params: ParametersHolder): SetLanguageUseCase {
    return SetLanguageUseCase(scope.get<AppRepository>())
}

/**
 * SetLoginWithBiometricUseCase writes through AppRepository. By contrast,
 * LoginWithBiometricUseCase resolves AuthRepository and the biometric use cases resolve the
 * Biometric service.
 */
private fun createSetLoginWithBiometricUseCase(scope: Scope, params: ParametersHolder): SetLoginWithBiometricUseCase {
    return SetLoginWithBiometricUseCase(scope.get<AppRepository>())
}

private fun createSetRegistrationModeUseCase(scope: Scope, params: ParametersHolder): SetRegistrationModeUseCase {
    return SetRegistrationModeUseCase(scope.get<AppRepository>())
}

/**
 * SetRingtonesUseCase is one of two app setters in this module that also take SipManager; it is
 * resolved after AppRepository, in constructor order.
 */
private fun createSetRingtonesUseCase(scope: Scope, params: ParametersHolder): SetRingtonesUseCase {
    return SetRingtonesUseCase(scope.get<AppRepository>(), scope.get<SipManager>())
}

private fun createSetTelecomModeUseCase(scope: Scope, params: ParametersHolder): SetTelecomModeUseCase {
    return SetTelecomModeUseCase(scope.get<AppRepository>())
}

private fun createSetContactSourceModeUseCase(scope: Scope, params: ParametersHolder): SetContactSourceModeUseCase {
    return SetContactSourceModeUseCase(scope.get<AppRepository>())
}

/**
 * DeactivateUserDeviceUseCase pairs AppRepository with PlatformInfo, the same platform key
 * RegisterDeviceUseCase uses.
 */
private fun createDeactivateUserDeviceUseCase(scope: Scope, params: ParametersHolder): DeactivateUserDeviceUseCase {
    return DeactivateUserDeviceUseCase(scope.get<AppRepository>(), scope.get<PlatformInfo>())
}

private fun createSetManualSipEnabledUseCase(scope: Scope, params: ParametersHolder): SetManualSipEnabledUseCase {
    return SetManualSipEnabledUseCase(scope.get<AppRepository>())
}

private fun createSetCallRecordingEnabledUseCase(scope: Scope, params: ParametersHolder): SetCallRecordingEnabledUseCase {
    return SetCallRecordingEnabledUseCase(scope.get<AppRepository>())
}

/**
 * The Lk factories are single-expression functions with declared return types, and each resolves
 * only LkRepository. So every use case from CheckLkAuthUseCase through
 * GetLkCurrentEnvironmentUseCase, plus the inline FetchLkAppStatusUseCase, works against that one
 * key.
 */
private fun createCheckLkAuthUseCase(scope: Scope, params: ParametersHolder): CheckLkAuthUseCase = CheckLkAuthUseCase(scope.get<LkRepository>())

private fun createRestoreLkSessionUseCase(scope: Scope, params: ParametersHolder): RestoreLkSessionUseCase = RestoreLkSessionUseCase(scope.get<LkRepository>())

private fun createCheckLkLoginTypeUseCase(scope: Scope, params: ParametersHolder): CheckLkLoginTypeUseCase = CheckLkLoginTypeUseCase(scope.get<LkRepository>())

private fun createResetLkPermanentPasswordUseCase(scope: Scope, params: ParametersHolder): ResetLkPermanentPasswordUseCase = ResetLkPermanentPasswordUseCase(scope.get<LkRepository>())

private fun createResendLkCodeUseCase(scope: Scope, params: ParametersHolder): ResendLkCodeUseCase = ResendLkCodeUseCase(scope.get<LkRepository>())

private fun createLoginLkUseCase(scope: Scope, params: ParametersHolder): LoginLkUseCase = LoginLkUseCase(scope.get<LkRepository>())

private fun createLoadLkMainSnapshotUseCase(scope: Scope, params: ParametersHolder): LoadLkMainSnapshotUseCase = LoadLkMainSnapshotUseCase(scope.get<LkRepository>())

private fun createChangeLkAccountUseCase(scope: Scope, params: ParametersHolder): ChangeLkAccountUseCase = ChangeLkAccountUseCase(scope.get<LkRepository>())

private fun createGetLkDetailsUseCase(scope: Scope, params: ParametersHolder): GetLkDetailsUseCase = GetLkDetailsUseCase(scope.get<LkRepository>())

private fun createGetLkRoamingCountriesUseCase(scope: Scope, params: ParametersHolder): GetLkRoamingCountriesUseCase = GetLkRoamingCountriesUseCase(scope.get<LkRepository>())

private fun createGetLkRoamingPricesUseCase(scope: Scope, params: ParametersHolder): GetLkRoamingPricesUseCase = GetLkRoamingPricesUseCase(scope.get<LkRepository>())

private fun createGetLkBillingMethodsUseCase(scope: Scope, params: ParametersHolder): GetLkBillingMethodsUseCase = GetLkBillingMethodsUseCase(scope.get<LkRepository>())

private fun createCreateLkPaymentLinkUseCase(scope: Scope, params: ParametersHolder): CreateLkPaymentLinkUseCase = CreateLkPaymentLinkUseCase(scope.get<LkRepository>())

private fun createGetLkServiceSetupPackagesUseCase(scope: Scope, params: ParametersHolder): GetLkServiceSetupPackagesUseCase = GetLkServiceSetupPackagesUseCase(scope.get<LkRepository>())

private fun createGetLkTariffsToSetupUseCase(scope: Scope, params: ParametersHolder): GetLkTariffsToSetupUseCase = GetLkTariffsToSetupUseCase(scope.get<LkRepository>())

private fun createConnectLkPackageUseCase(scope: Scope, params: ParametersHolder): ConnectLkPackageUseCase = ConnectLkPackageUseCase(scope.get<LkRepository>())

private fun createDisconnectLkPackageUseCase(scope: Scope, params: ParametersHolder): DisconnectLkPackageUseCase = DisconnectLkPackageUseCase(scope.get<LkRepository>())

private fun createRestoreLkPackageUseCase(scope: Scope, params: ParametersHolder): RestoreLkPackageUseCase = RestoreLkPackageUseCase(scope.get<LkRepository>())

private fun createChangeLkOptionUseCase(scope: Scope, params: ParametersHolder): ChangeLkOptionUseCase = ChangeLkOptionUseCase(scope.get<LkRepository>())

private fun createChangeLkTariffUseCase(scope: Scope, params: ParametersHolder): ChangeLkTariffUseCase = ChangeLkTariffUseCase(scope.get<LkRepository>())

private fun createGetLkAvailableEnvironmentsUseCase(scope: Scope, params: ParametersHolder): GetLkAvailableEnvironmentsUseCase = GetLkAvailableEnvironmentsUseCase(scope.get<LkRepository>())

/**
 * The three environment use cases (list, switch, current) all resolve LkRepository. When that key
 * is a single, a switch made through SwitchLkEnvironmentUseCase acts on the same object the other
 * two query.
 */
private fun createSwitchLkEnvironmentUseCase(scope: Scope, params: ParametersHolder): SwitchLkEnvironmentUseCase = SwitchLkEnvironmentUseCase(scope.get<LkRepository>())

private fun createGetLkCurrentEnvironmentUseCase(scope: Scope, params: ParametersHolder): GetLkCurrentEnvironmentUseCase = GetLkCurrentEnvironmentUseCase(scope.get<LkRepository>())

/**
 * The conference factories resolve ConferenceRepository by explicit type.
 * StopConferenceRecordingUseCase and GetConferenceRecordingsUseCase, defined inline in the module,
 * instead take whatever type their constructors declare, via an untyped get().
 */
private fun createGetConferenceRoomsUseCase(scope: Scope, params: ParametersHolder): GetConferenceRoomsUseCase = GetConferenceRoomsUseCase(scope.get<ConferenceRepository>())

private fun createGetConferenceGroupsUseCase(scope: Scope, params: ParametersHolder): GetConferenceGroupsUseCase = GetConferenceGroupsUseCase(scope.get<ConferenceRepository>())

private fun createGetConferenceRoomSessionUseCase(scope: Scope, params: ParametersHolder): GetConferenceRoomSessionUseCase = GetConferenceRoomSessionUseCase(scope.get<ConferenceRepository>())

private fun createJoinConferenceUseCase(scope: Scope, params: ParametersHolder): JoinConferenceUseCase = JoinConferenceUseCase(scope.get<ConferenceRepository>())

private fun createLeaveConferenceUseCase(scope: Scope, params: ParametersHolder): LeaveConferenceUseCase = LeaveConferenceUseCase(scope.get<ConferenceRepository>())

private fun createGetConferenceParticipantsUseCase(scope: Scope, params: ParametersHolder): GetConferenceParticipantsUseCase = GetConferenceParticipantsUseCase(scope.get<ConferenceRepository>())

/**
 * StartConferenceRecordingUseCase is built here from ConferenceRepository while its stop
 * counterpart is defined inline; both are singles whichever style creates them.
 */
private fun createStartConferenceRecordingUseCase(scope: Scope, params: ParametersHolder): StartConferenceRecordingUseCase = StartConferenceRecordingUseCase(scope.get<ConferenceRepository>())

// Private factory functions, each building one use case from the repository or
// service it needs (auth, biometric, contacts, contracts and payment), resolved
// from the Koin scope.
private fun createGetSumsubTokenUseCase(scope: Scope, params: ParametersHolder)
    = GetSumsubTokenUseCase(scope.get<AuthRepository>())

/**
 * These auth factories omit the return type, so Kotlin infers the concrete use case class from the
 * constructor call, and that class becomes the key of the matching single definition. Declaring an
 * interface return type instead would change what callers must request.
 */
private fun createLoginUseCase(scope: Scope, params: ParametersHolder)
    = LoginUseCase(scope.get<AuthRepository>())

private fun createLoginWithBiometricUseCase(scope: Scope, params: ParametersHolder)
    = LoginWithBiometricUseCase(scope.get<AuthRepository>())

private fun createRegistrationConfirmUseCase(scope: Scope, params: ParametersHolder)
    = RegistrationConfirmUseCase(scope.get<AuthRepository>())

private fun createRegistrationUseCase(scope: Scope, params: ParametersHolder)
    = RegistrationUseCase(scope.get<AuthRepository>())

private fun createResendAuthorizationCodeUseCase(scope: Scope, params: ParametersHolder)
    = ResendAuthorizationCodeUseCase(scope.get<AuthRepository>())

private fun createResetPasswordUseCase(scope: Scope, params: ParametersHolder)
    = ResetPasswordUseCase(scope.get<AuthRepository>())

/**
 * SaveAndEncryptedLoginAndPassUseCase is used under its declared name; like the rest of this group
 * it receives only AuthRepository.
 */
private fun createSaveAndEncryptedLoginAndPassUseCase(scope: Scope, params: ParametersHolder)
    = SaveAndEncryptedLoginAndPassUseCase(scope.get<AuthRepository>())

private fun createSetCookieUseCase(scope: Scope, params: ParametersHolder)
    = SetCookieUseCase(scope.get<AuthRepository>())

private fun createSetOrgTypeToPhysicalUseCase(scope: Scope, params: ParametersHolder)
    = SetOrgTypeToPhysicalUseCase(scope.get<AuthRepository>())

private fun createSetPasswordCallTfaCodeChannelUseCase(scope: Scope, params: ParametersHolder)
    = SetPasswordCallTfaCodeChannelUseCase(scope.get<AuthRepository>())

private fun createSetPermanentPasswordUseCase(scope: Scope, params: ParametersHolder)
    = SetPermanentPasswordUseCase(scope.get<AuthRepository>())

private fun createSetPushTfaCodeChannelUseCase(scope: Scope, params: ParametersHolder)
    = SetPushTfaCodeChannelUseCase(scope.get<AuthRepository>())

private fun createUpdateAccountAuthUseCase(scope: Scope, params: ParametersHolder)
    = UpdateAccountAuthUseCase(scope.get<AuthRepository>())

/**
 * LoginOnAnotherDeviceUseCase and QrLoginUseCase are separate singles over the same AuthRepository
 * key.
 */
private fun createLoginOnAnotherDeviceUseCase(scope: Scope, params: ParametersHolder)
    = LoginOnAnotherDeviceUseCase(scope.get<AuthRepository>())

private fun createQrLoginUseCase(scope: Scope, params: ParametersHolder)
    = QrLoginUseCase(scope.get<AuthRepository>())

/**
 * ActivateTotpUseCase, GetTotpKeyUseCase and SetTotpTfaCodeChannelUseCase all take AuthRepository.
 * This module enforces no order among them, such as fetching the key before activation.
 */
private fun createActivateTotpUseCase(scope: Scope, params: ParametersHolder)
    = ActivateTotpUseCase(scope.get<AuthRepository>())

private fun createGetTotpKeyUseCase(scope: Scope, params: ParametersHolder)
    = GetTotpKeyUseCase(scope.get<AuthRepository>())

private fun createSetTotpTfaCodeChannelUseCase(scope: Scope, params: ParametersHolder)
    = SetTotpTfaCodeChannelUseCase(scope.get<AuthRepository>())

/**
 * The biometric group resolves the Biometric service key rather than a repository.
 * InitBiometricUseCase and CleanUpBiometricUseCase therefore resolve the same key as the
 * availability and state use cases.
 */
private fun createCheckBiometricAvailabilityUseCase(scope: Scope, params: ParametersHolder)
    = CheckBiometricAvailabilityUseCase(scope.get<Biometric>())

private fun createCleanUpBiometricUseCase(scope: Scope, params: ParametersHolder)
    = CleanUpBiometricUseCase(scope.get<Biometric>())

private fun createGetBiometricStatesUseCase(scope: Scope, params: ParametersHolder)
    = GetBiometricStatesUseCase(scope.get<Biometric>())

private fun createInitBiometricUseCase(scope: Scope, params: ParametersHolder)
    = InitBiometricUseCase(scope.get<Biometric>())

/**
 * GetContactByPhoneNumberUseCase is also injected into ShouldDeclineIncomingCallByAiUseCase, so
 * direct callers and that decision use case share its single instance.
 */
private fun createGetContactByPhoneNumberUseCase(scope: Scope, params: ParametersHolder)
    = GetContactByPhoneNumberUseCase(scope.get<ContactsRepository>())

private fun createGetContactsUseCase(scope: Scope, params: ParametersHolder)
    = GetContactsUseCase(scope.get<ContactsRepository>())

/**
 * LoadContactsUseCase and GetContactsUseCase both take ContactsRepository;
 * ProcessSmsNotificationUseCase and GetCallLogsUseCase resolve the same key further down.
 */
private fun createLoadContactsUseCase(scope: Scope, params: ParametersHolder)
    = LoadContactsUseCase(scope.get<ContactsRepository>())

private fun createSaveContactUseCase(scope: Scope, params: ParametersHolder)
    = SaveContactUseCase(scope.get<ContactsRepository>())

private fun createGetCurrentContractUseCase(scope: Scope, params: ParametersHolder)
= GetCurrentContractUseCase(scope.get<CommonRepository>())

/**
 * GetContractWithAccountsUseCase reads through CommonRepository, the same key as the account use
 * cases at the top.
 */
private fun createGetContractWithAccountsUseCase(scope: Scope, params: ParametersHolder)
= GetContractWithAccountsUseCase(scope.get<CommonRepository>())

/**
 * GetPaymentLinkUseCase and GetPaymentMethodsUseCase both resolve PaymentRepository, one through
 * this scope-parameter factory and the other through a Scope extension function.
 */
private fun createGetPaymentLinkUseCase(scope: Scope, params: ParametersHolder)
= GetPaymentLinkUseCase(scope.get<PaymentRepository>())

/**
 * Evaluating module { } only records definitions; no constructor below runs until something
 * requests its type.
 */
val useCasesModule: Module = module {
    // ConferenceRecordingUseCases
    single {
        // An untyped get() takes its key from the constructor's parameter type. Changing that
        // parameter's type in StopConferenceRecordingUseCase therefore changes which definition is
        // looked up here, with no edit to this line.
        StopConferenceRecordingUseCase(
            get()
        )
    }
    single {
        GetConferenceRecordingsUseCase(
            get()
        )
    }
    // BackofficeRoomsUseCases
    single {
        // Each backoffice definition passes one untyped get() whose type is fixed by the
        // constructor. A lookup with no matching definition fails only when that use case is first
        // requested, not at startup.
        GetBackofficeMatrixRoomsUseCase(
            get()
        )
    }
    single {
        GetBackofficeReplyChainUseCase(
            get()
        )
    }
    single {
        GetBackofficeRoomGroupsUseCase(
            get()
        )
    }
    single {
        // GetBackofficeMatrixAuthUseCase is a single like the rest, so any state it holds lives as
        // long as the Koin application.
        GetBackofficeMatrixAuthUseCase(
            get()
        )
    }
    single {
        RequestBackofficeRoomAccessUseCase(
            get()
        )
    }
    single {
        CancelBackofficeRoomAccessRequestUseCase(
            get()
        )
    }
    single {
        SearchBackofficeMatrixUsersUseCase(
            get()
        )
    }
    single {
        GetBackofficePeopleUseCase(
            get()
        )
    }
    single {
        GetBackofficeAiAgentsUseCase(
            get()
        )
    }
    single {
        GetBackofficeMatrixBotsUseCase(
            get()
        )
    }
    single {
        GetBackofficeOrganizationDepartmentsUseCase(
            get()
        )
    }
    single {
        AddBackofficeMentionedUsersUseCase(
            get()
        )
    }
    single {
        ResolveBackofficeMassMentionUseCase(
            get()
        )
    }
    single {
        ReportBackofficeMassMentionDeliveredUseCase(
            get()
        )
    }
    // The personal feed use cases (get, search, counts, read and set preferences) are separate
    // singles, each built around its own constructor-typed dependency.
    single {
        GetBackofficePersonalFeedUseCase(
            get()
        )
    }
    single {
        SearchBackofficePersonalFeedUseCase(
            get()
        )
    }
    single {
        GetBackofficePersonalFeedCountsUseCase(
            get()
        )
    }
    single {
        GetBackofficePersonalFeedPreferencesUseCase(
            get()
        )
    }
    single {
        SetBackofficePersonalFeedPreferencesUseCase(
            get()
        )
    }
    // AuthUseCases
    single {
        // The auth definitions here use untyped get(), unlike the create* auth factories, which
        // pin AuthRepository explicitly.
        ChangeAuthMethodUseCase(
            get()
        )
    }
    single {
        ConfirmCodeOrPasswordUseCase(
            get()
        )
    }
    single {
        CreateRegistrationSessionUseCase(
            get()
        )
    }
    single {
        GetAuthInfoUseCase(
            get()
        )
    }
    single {
        GetAuthUseCase(
            get()
        )
    }
    single {
        // GetTokenUseCase needs two dependencies. Each untyped get() infers its type from the
        // matching constructor parameter, so the two are resolved independently and may be
        // different keys.
        GetTokenUseCase(
            get(),
            get()
        )
    }

    // AppUseCases helpers
    single {
        // SetCallWaitingEnabledUseCase is written with its fully qualified name because it is not
        // imported. The qualified AppRepository argument is the same type as the imported
        // AppRepository, so it resolves the same key as the create* app factories.
        com.norravan.softphone.core.useCase.app.SetCallWaitingEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        // The transcription setters (enabled, realtime, language, endpoint, mode) each write
        // through AppRepository alone. They are independent singles, so applying several settings
        // together is up to the caller.
        SetTranscriptionEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetRealtimeTranscriptionEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetTranscriptionLanguageUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetTranscriptionEndpointUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetTranscriptionModeUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        // The translation setters below follow the same one-dependency pattern; none of them,
        // SetTranslationServerApiKeyUseCase included, receives anything but AppRepository.
        SetRealtimeTranslationEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetTranslationServerUrlUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetTranslationServerApiKeyUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetTranslationLocalLanguageUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetTranslationRemoteLanguageUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetTranslationModelProfileUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetTranslationVoiceIdUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetTranslationVoiceProviderUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetTranslationUseClonedVoiceUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetTranslationVoiceLibraryUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        // The toggles for the super app, conferences and direct Matrix rooms share the
        // AppRepository key with every other app setter in this block.
        SetSuperAppEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetConferenceEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetMatrixDirectRoomsEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetMatrixDirectRoomCreationEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        // SetDefaultStartAppUseCase and SetDefaultStartAppSelectionPendingUseCase are registered
        // as separate singles; both resolve AppRepository.
        SetDefaultStartAppUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetDefaultStartAppSelectionPendingUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        // One of two app setters that also take SipManager. AppRepository is resolved first to
        // match constructor order, and GetSipLogFilesUseCase resolves the same SipManager key.
        SetSipLogRecordingEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>(),
            get<com.norravan.softphone.core.service.sip.SipManager>()
        )
    }

    single {
        SetPushDiagnosticsFullEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetUpdatedDesignEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        // MigrateUpdatedDesignEnabledUseCase and SetUpdatedDesignEnabledUseCase both resolve
        // AppRepository. This module runs no migration itself; it only makes the use case
        // available.
        MigrateUpdatedDesignEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        // ResolveWhatsNewGateUseCase depends only on AppRepository, like the other helpers in this
        // block.
        ResolveWhatsNewGateUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        GetSipLogFilesUseCase(
            get<com.norravan.softphone.core.service.sip.SipManager>()
        )
    }

    single {
        // FetchLkAppStatusUseCase sits among the app helpers but resolves LkRepository, the key
        // every Lk use case in this module shares.
        FetchLkAppStatusUseCase(
            get<com.norravan.softphone.core.repository.LkRepository>()
        )
    }

    /**
     * Payment UseCase
     */
    single { provideGetPaymentMethodsUseCase() }

    /**
     * Services UseCase
     */
    single { provideGetConnectedSubscriptionsUseCase() }

    /**
     * RoamingCalc UseCase
     */
    single { provideGetCountrieUseCase() }

    // Inside single { }, the lambda's receiver is the Scope, so these calls reach the Scope
    // extension provide* functions and resolve from the same scope an inline get() would.
    single { provideGetBestSubscriptionsUseCase() }

    // GetBestSubscriptionsUseCase and GetRoamingPricesUseCase take only RoamingCalcRepository,
    // while GetCountrieUseCase also needs AppRepository.
    single { provideGetRoamingPricesUseCase() }

    /**
     * Showcase UseCase
     */
    single { provideAddItemToCartUseCase() }

    // All the showcase definitions go through ShowcaseRepository. Changes made through
    // AddItemToCartUseCase, AddItemsToCartUseCase or ResetCartUseCase, and reads through
    // GetCartUseCase, therefore all resolve that one key.
    single { provideBuyUseCase() }

    single { provideGetCartUseCase() }

    single { provideGetCitiesUseCase() }

    single { provideGetCountriesUseCase() }

    single { provideGetShowcasePhoneNumbersUseCase() }

    single { provideGetTariffsShowcaseUseCase() }

    single { provideGetTariffsForSimShowcaseUseCase() }

    single { provideResetCartUseCase() }

    single { provideAddItemsToCartUseCase() }

    /**
     * SIP UseCase
     */
    single { provideAnswerCallUseCase() }

    // Most SIP call-control providers resolve SipManager; GetCallLogsUseCase,
    // GetLastDialedPhoneNumberUseCase and GetPendingPhonesUseCase resolve SipRepository instead.
    single { provideChangeAudioRouteInSipCoreUseCase() }

    single { provideDeclineCallUseCase() }

    single { provideGetAvailableAudioUnitsUseCase() }

    // DeleteCallLogsUseCase is built from SipManager, while GetCallLogsUseCase reads from
    // SipRepository and ContactsRepository, so deleting and listing logs go through different
    // dependencies.
    single { provideDeleteCallLogsUseCase() }

    single { provideGetCallsUseCase() }

    single { provideGetCallLogsUseCase() }

    single { provideGetCurrentSipCallUseCase() }

    single { provideGetIncomingCallUseCase() }

    single { provideGetLastDialedPhoneNumberUseCase() }

    single { provideGetOutgoingCallUseCase() }

    single { provideGetLastOutgoingCallFailureUseCase() }

    single { provideGetPendingPhonesUseCase() }

    // From here on, definitions call two-argument provide* functions, passing the lambda's Scope
    // receiver as this and its ParametersHolder as it. The return type each function declares is
    // the registered key.
    single { provideFetchSipAccountsByUserAndAccountUseCase(this, it) }

    single { provideGetAllSipAccountsUseCase(this, it) }

    single { provideGetHasOtherUsageTypeSipAccountsUseCase(this, it) }

    // This GetSipAccountsForCurrentAccountUseCase single is also injected into
    // ShouldDeclineIncomingCallByAiUseCase, so both paths share one instance built from
    // SipRepository and ManualSipRepository.
    single { provideGetSipAccountsForCurrentAccountUseCase(this, it) }

    single { provideGetSipAccountsRegistrationStatusUseCase(this, it) }

    // ProcessSmsNotificationUseCase is grouped with the SIP use cases, but its only dependency is
    // ContactsRepository.
    single { provideProcessSmsNotificationUseCase(this, it) }

    single { provideGetMissedCallsUseCase(this, it) }

    // GetCallRecordingsUseCase and DeleteCallRecordingUseCase use SipManager, while
    // AnalyzeCallRecordingUseCase uses PostCallTranscriptionRepository. The cache pair below uses
    // PostCallTranscriptionCacheRepository, a separate key.
    single { provideGetCallRecordingsUseCase(this, it) }

    single { provideDeleteCallRecordingUseCase(this, it) }

    single { provideAnalyzeCallRecordingUseCase(this, it) }

    single { provideGetPostCallTranscriptionCacheUseCase(this, it) }

    single { provideSavePostCallTranscriptionCacheUseCase(this, it) }

    // SipCore

    single { provideGetSipAccountsRegistrationStateUseCase(this, it) }

    // InitSipCoreUseCase and StopSipCoreUseCase are plain singles over SipManager. Koin calls
    // neither on creation, so starting and stopping the core, and the order of the two, stay with
    // the callers.
    single { provideInitSipCoreUseCase(this, it) }

    single { provideMakeSipCallUseCase(this, it) }

    single { providePauseCallUseCase(this, it) }

    single { provideReceivePushUseCase(this, it) }

    // RegisterSipAccountsUseCase and RemoveSipAccountsFromSipCoreUseCase both act on SipManager;
    // the definitions pass nothing else, so which accounts are involved is decided at call time.
    single { provideRegisterSipAccountsUseCase(this, it) }

    single { provideRemoveSipAccountsFromSipCoreUseCase(this, it) }

    single { provideResumeCallUseCase(this, it) }

    single { provideSendDtmfUseCase(this, it) }

    // SetLastDialedPhoneNumberUseCase resolves SipRepository, the key
    // GetLastDialedPhoneNumberUseCase reads from, rather than SipManager.
    single { provideSetLastDialedPhoneNumberUseCase(this, it) }

    single { provideSetMicrophoneMuteCallUseCase(this, it) }

    single { provideTerminateCallUseCase(this, it) }

    // ToggleMuteMicrophoneCallUseCase also needs TelecomMuteBridge, whereas
    // SetMicrophoneMuteCallUseCase takes SipManager alone.
    single { provideToggleMuteMicrophoneCallUseCase(this, it) }

    single { provideUpdateSoundDevicesInSipCoreUseCase(this, it) }

    single { provideGetSipCoreStateUseCase(this, it) }

    single { provideStopSipCoreUseCase(this, it) }

    // The explicit type argument names the class itself, so the key is the same one an untyped
    // single would register; it would only matter if the body returned a subtype.
    single<SetCurrentSipAccountUseCase> {
        // The two untyped get() calls resolve the constructor's two parameter types, in order.
        SetCurrentSipAccountUseCase(get(), get())
    }

    single<SetSipAccountsRegistrationStatusUseCase> {
        SetSipAccountsRegistrationStatusUseCase(get())
    }

    single<RefreshOutboundDidPolicyUseCase> {
        // RefreshOutboundDidPolicyUseCase also takes two dependencies whose types come from its
        // constructor.
        RefreshOutboundDidPolicyUseCase(get(), get())
    }

    single<UpdateSipAccountsUseCase> { UpdateSipAccountsUseCase(get()) }

    // GetCurrentContractUseCase is registered here, with its dependency type inferred from its
    // constructor.
    single<GetCurrentContractUseCase> { GetCurrentContractUseCase(get()) }

    // Each manual SIP account definition takes one dependency, except
    // SetCurrentManualSipAccountUseCase, which takes two.
    single<GetManualSipAccountsUseCase> { GetManualSipAccountsUseCase(get()) }

    single<AddManualSipAccountUseCase> { AddManualSipAccountUseCase(get()) }

    single<DeleteManualSipAccountUseCase> { DeleteManualSipAccountUseCase(get()) }

    single<UpdateManualSipAccountEnabledUseCase> { UpdateManualSipAccountEnabledUseCase(get()) }

    single<UpdateManualSipAccountUseCase> { UpdateManualSipAccountUseCase(get()) }

    single<UpdateManualSipAccountRingtonesUseCase> { UpdateManualSipAccountRingtonesUseCase(get()) }

    single<DeleteAllManualSipAccountsUseCase> { DeleteAllManualSipAccountsUseCase(get()) }

    single<SetCurrentManualSipAccountUseCase> { SetCurrentManualSipAccountUseCase(get(), get()) }

    single<ClearCurrentManualSipAccountUseCase> { ClearCurrentManualSipAccountUseCase(get()) }

    // The four import-session use cases (authorize, confirm, confirm 2FA, fetch accounts) are
    // independent singles, and this module enforces no order among them.
    single<AuthorizeImportSessionUseCase> { AuthorizeImportSessionUseCase(get()) }

    single<ConfirmImportSessionUseCase> { ConfirmImportSessionUseCase(get()) }

    single<Confirm2FAImportSessionUseCase> { Confirm2FAImportSessionUseCase(get()) }

    single<FetchImportSipAccountsUseCase> { FetchImportSipAccountsUseCase(get()) }

    // FetchSmsMessagesUseCase takes one dependency, while GetSmsUseCase and SendP2PSmsUseCase take
    // two each, all typed by their constructors.
    single<FetchSmsMessagesUseCase> { FetchSmsMessagesUseCase(get()) }

    single<GetSmsUseCase> { GetSmsUseCase(get(), get()) }

    single<SendP2PSmsUseCase> { SendP2PSmsUseCase(get(), get()) }

    // AddTargetToForwardUseCase and RemoveTargetFromForwardUseCase each take one constructor-typed
    // dependency, as do UpdateTargetToForwardUseCase and ToggleForwardUseCase under Telephony.
    single<AddTargetToForwardUseCase> { AddTargetToForwardUseCase(get()) }

    single<GetEnabledLineMobileCompositeDidsForUserUseCase> {
        GetEnabledLineMobileCompositeDidsForUserUseCase(get())
    }

    single<GetSmartFeaturesForCompositeDidUseCase> { GetSmartFeaturesForCompositeDidUseCase(get()) }

    single<RemoveTargetFromForwardUseCase> { RemoveTargetFromForwardUseCase(get()) }

    // SetCallerIdDeversionUseCase and SetCallerIdDiversionToForwardUseCase are distinct classes
    // with distinct keys; both are registered and neither replaces the other.
    single<SetCallerIdDeversionUseCase> { SetCallerIdDeversionUseCase(get()) }

    // Telephony
    single { GetSimCardsWithoutDidsUseCase(get()) }

    single { GetSimCardsWithDidsUseCase(get()) }

    single { UpdateSimCardUseCase(get()) }

    // GetEsimCardsUseCase is listed under Telephony, while EsimActivationService comes from a
    // platform getter near the end of the module.
    single { GetEsimCardsUseCase(get()) }

    single { UpdateTargetToForwardUseCase(get()) }

    single { ToggleForwardUseCase(get()) }

    single { SetCallerIdDiversionToForwardUseCase(get()) }

    // Showcase
    single { GetShowcaseInfoUseCase(get()) }

    single { CreateSimCardDeliveryUseCase(get()) }

    // Services
    single { GetConnectedServicesUseCase(get()) }

    single { ChargeSimBalanceUseCase(get()) }

    single { GetStatTariffPeriodsUseCase(get()) }

    // Update
    single { InitUpdateManagerUseCase(get()) }

    // The update-manager use cases (init, states, handle result, clean up) live as long as the
    // Koin application. Cleaning up through CleanUpUpdateManagerUseCase does not unregister or
    // recreate these singles, so a later InitUpdateManagerUseCase call reuses the same instance.
    single { GetUpdateStatesUseCase(get()) }

    single { HandleUpdateResultUseCase(get()) }

    single { CleanUpUpdateManagerUseCase(get()) }

    // User
    single { UpdateUsersPhoneUseCase(get()) }

    // UpdateUsersPhoneUseCase and ConfirmUsersPhoneAfterUpdateUseCase are separate singles;
    // nothing in this module ties the confirm step to a prior update.
    single { ConfirmUsersPhoneAfterUpdateUseCase(get()) }

    single { UpdateUsersEmailUseCase(get()) }

    // Contragent
    single { GetUserContragentUseCase(get()) }

    // The three contragent use cases each take one dependency, and each is built independently on
    // first request.
    single { FetchUserContragentDataUseCase(get()) }

    single { GetContragentInfoUseCase(get()) }

    // Higher-level data use cases
    single { CheckIsMcnPhoneUseCase(get()) }

    // FetchAllCommonDataUseCase and GetCommonFetchingStateUseCase are distinct singles with one
    // constructor-typed dependency each.
    single { FetchAllCommonDataUseCase(get()) }

    single { GetCommonFetchingStateUseCase(get()) }

    single { GetVoipPriceUseCase(get()) }

    // Critical App Actions
    single {
        // Resolves seven dependencies by explicit type, in constructor order. As a single it keeps
        // references to all seven for the application's lifetime, and resolving it forces each of
        // them to be created if it has not been already.
        RemoveAllDataUseCase(
            get<CommonRepository>(),
            get<AuthRepository>(),
            get<SipRepository>(),
            get<SmsRepository>(),
            get<ContactCenterRepository>(),
            get<SipManager>(),
            get<DefaultAppRepository>()
        )
    }

    /**
     * Set Selected Audio Devices Use Case
     * Stores the selected audio devices
     */
    single { 
        // The only dependency is AppRepository, matching the other app setters registered through
        // create* functions and inline definitions.
        SetSelectedAudioDevicesUseCase(get<AppRepository>()) 
    }

    /**
     * Get AI Agent DID Settings Use Case
     */
    single { 
        // Besides its own callers, GetAiAgentDidSettingsUseCase is consumed by
        // ShouldDeclineIncomingCallByAiUseCase below, which receives this same single.
        GetAiAgentDidSettingsUseCase(get<AiAgentRepository>()) 
    }

    single {
        // Each AI agent definition resolves AiAgentRepository by explicit type.
        GetAiAgentsUseCase(get<AiAgentRepository>())
    }

    single {
        GetAiAgentVoicesUseCase(get<AiAgentRepository>())
    }

    single {
        GetAiAgentDetailsUseCase(get<AiAgentRepository>())
    }

    single {
        // CreateAiAgentUseCase and UpdateAiAgentUseCase share the AiAgentRepository key with
        // GetAiAgentsUseCase and GetAiAgentDetailsUseCase.
        CreateAiAgentUseCase(get<AiAgentRepository>())
    }

    single {
        UpdateAiAgentUseCase(get<AiAgentRepository>())
    }

    single {
        SetAiAgentCallModeUseCase(get<AiAgentRepository>())
    }

    /**
     * Should Decline Incoming Call By AI Use Case
     * Determines if an incoming call should be declined based on AI agent configuration
     */
    single { 
        // Named arguments bind each resolved use case to its parameter regardless of order. All
        // three dependencies are singles from this module, so resolving this one first creates any
        // that do not exist yet: GetSipAccountsForCurrentAccountUseCase (from SipRepository and
        // ManualSipRepository), GetAiAgentDidSettingsUseCase and GetContactByPhoneNumberUseCase.
        ShouldDeclineIncomingCallByAiUseCase(
            getSipAccountsForCurrentAccountUseCase = get<GetSipAccountsForCurrentAccountUseCase>(),
            getAiAgentDidSettingsUseCase = get<GetAiAgentDidSettingsUseCase>(),
            getContactByPhoneNumberUseCase = get<GetContactByPhoneNumberUseCase>()
        ) 
    }

    /**
     * Decline Call With Error Use Case
     * Declines an incoming call with an error
     */
    single { 
        // DeclineCallWithErrorUseCase is a separate class from DeclineCallUseCase, though both are
        // built from SipManager.
        DeclineCallWithErrorUseCase(get<SipManager>()) 
    }

    // Every contact-center use case resolves ContactCenterRepository, which RemoveAllDataUseCase
    // also receives.
    single { GetMySidebarUseCase(get<ContactCenterRepository>()) }

    single { GetSubdialogMessagesUseCase(get<ContactCenterRepository>()) }

    single { GetSubdialogsUseCase(get<ContactCenterRepository>()) }

    single { SendSubdialogMessageUseCase(get<ContactCenterRepository>()) }

    single { UpdateSubdialogStatusUseCase(get<ContactCenterRepository>()) }

    // The observe use cases resolve the same ContactCenterRepository key as connect and
    // disconnect. When that key is a single, observing and connecting therefore go through one
    // repository object.
    single { ObserveContactCenterConnectionStateUseCase(get<ContactCenterRepository>()) }

    single { ObserveContactCenterSocketMessagesUseCase(get<ContactCenterRepository>()) }

    single { ConnectContactCenterSocketUseCase(get<ContactCenterRepository>()) }

    single { DisconnectContactCenterSocketUseCase(get<ContactCenterRepository>()) }

    // RunAiccAccessCheckUseCase is the only definition here that uses AiccAccessRepository.
    single { RunAiccAccessCheckUseCase(get<AiccAccessRepository>()) }

    // Telephony use cases
    single { GetDidsWithForwardsUseCase(get<TelephonyRepository>()) }

    // GetDidsWithForwardsUseCase and SetForwardToAiAgentUseCase pin TelephonyRepository
    // explicitly, unlike the Telephony definitions above, which pass an untyped get().
    single { SetForwardToAiAgentUseCase(get<TelephonyRepository>()) }

    // Tickets
    single<TicketsRepository> { TicketsRepositoryImpl(get<BaseApi>()) }
    // Definitions built by the create* functions above
    single { createGetAccountInfoUseCase(this, it) }
    // Here this is the definition lambda's Scope and it is its ParametersHolder; the create*
    // factories take both as their two arguments.
    single { createGetCurrentAccountUseCase(this, it) }
    single { createGetDefaultAccountUseCase(this, it) }
    single { createUpdateDefaultAccountUseCase(this, it) }
    single { createFetchAccountInfoUseCase(this, it) }
    // The eSIM and QR definitions register EsimActivationService and GenerateQrCode, the declared
    // return types of their factories, so requests must use those types.
    single { createEsimActivationService(this, it) }
    single { createGenerateQrCode(this, it) }
    single { createSendEventToAnalyticsUseCase(this, it) }
    single { createSetUserIdToAnalyticsUseCase(this, it) }
    single { createGetAppInBackgroundUseCase(this, it) }
    single { createGetAppSettingsUseCase(this, it) }
    single { createGetRemoteConfigUseCase(this, it) }
    single { createLoadRemoteConfigUseCase(this, it) }
    // RegisterDeviceUseCase's three lookups run when this single is first resolved, not when the
    // module loads.
    single { createRegisterDeviceUseCase(this, it) }
    single { createRemoveDeviceUseCase(this, it) }
    single { createSetAppInBackgroundUseCase(this, it) }
    single { createSetBetaWaningAcceptUseCase(this, it) }
    single { createSetCurrentThemeModeUseCase(this, it) }
    single { createSetFcmTokenUseCase(this, it) }
    single { createSetIsLaunchWithSystemUseCase(this, it) }
    single { createSetLanguageUseCase(this, it) }
    single { createSetLoginWithBiometricUseCase(this, it) }
    single { createSetRegistrationModeUseCase(this, it) }
    single { createSetRingtonesUseCase(this, it) }
    single { createSetTelecomModeUseCase(this, it) }
    single { createSetContactSourceModeUseCase(this, it) }
    single { createDeactivateUserDeviceUseCase(this, it) }
    single { createSetManualSipEnabledUseCase(this, it) }
    single { createSetCallRecordingEnabledUseCase(this, it) }
    // This block of Lk definitions matches the create*Lk factories one to one.
    single { createCheckLkAuthUseCase(this, it) }
    single { createRestoreLkSessionUseCase(this, it) }
    single { createCheckLkLoginTypeUseCase(this, it) }
    single { createResetLkPermanentPasswordUseCase(this, it) }
    single { createResendLkCodeUseCase(this, it) }
    single { createLoginLkUseCase(this, it) }
    single { createLoadLkMainSnapshotUseCase(this, it) }
    single { createChangeLkAccountUseCase(this, it) }
    single { createGetLkDetailsUseCase(this, it) }
    single { createGetLkRoamingCountriesUseCase(this, it) }
    single { createGetLkRoamingPricesUseCase(this, it) }
    single { createGetLkBillingMethodsUseCase(this, it) }
    single { createCreateLkPaymentLinkUseCase(this, it) }
    single { createGetLkServiceSetupPackagesUseCase(this, it) }
    single { createGetLkTariffsToSetupUseCase(this, it) }
    single { createConnectLkPackageUseCase(this, it) }
    single { createDisconnectLkPackageUseCase(this, it) }
    single { createRestoreLkPackageUseCase(this, it) }
    single { createChangeLkOptionUseCase(this, it) }
    single { createChangeLkTariffUseCase(this, it) }
    single { createGetLkAvailableEnvironmentsUseCase(this, it) }
    single { createSwitchLkEnvironmentUseCase(this, it) }
    single { createGetLkCurrentEnvironmentUseCase(this, it) }
    single { createGetConferenceRoomsUseCase(this, it) }
    single { createGetConferenceGroupsUseCase(this, it) }
    single { createGetConferenceRoomSessionUseCase(this, it) }
    single { createJoinConferenceUseCase(this, it) }
    single { createLeaveConferenceUseCase(this, it) }
    single { createGetConferenceParticipantsUseCase(this, it) }
    single { createStartConferenceRecordingUseCase(this, it) }
    single { createGetSumsubTokenUseCase(this, it) }
    single { createLoginUseCase(this, it) }
    single { createLoginWithBiometricUseCase(this, it) }
    single { createRegistrationConfirmUseCase(this, it) }
    single { createRegistrationUseCase(this, it) }
    single { createResendAuthorizationCodeUseCase(this, it) }
    single { createResetPasswordUseCase(this, it) }
    single { createSaveAndEncryptedLoginAndPassUseCase(this, it) }
    single { createSetCookieUseCase(this, it) }
    single { createSetOrgTypeToPhysicalUseCase(this, it) }
    single { createSetPasswordCallTfaCodeChannelUseCase(this, it) }
    single { createSetPermanentPasswordUseCase(this, it) }
    single { createSetPushTfaCodeChannelUseCase(this, it) }
    single { createUpdateAccountAuthUseCase(this, it) }
    single { createLoginOnAnotherDeviceUseCase(this, it) }
    single { createQrLoginUseCase(this, it) }
    single { createActivateTotpUseCase(this, it) }
    single { createGetTotpKeyUseCase(this, it) }
    single { createSetTotpTfaCodeChannelUseCase(this, it) }
    single { createCheckBiometricAvailabilityUseCase(this, it) }
    single { createCleanUpBiometricUseCase(this, it) }
    single { createGetBiometricStatesUseCase(this, it) }
    single { createInitBiometricUseCase(this, it) }
    single { createGetContactByPhoneNumberUseCase(this, it) }
    single { createGetContactsUseCase(this, it) }
    single { createLoadContactsUseCase(this, it) }
    single { createSaveContactUseCase(this, it) }
    single { createGetContractWithAccountsUseCase(this, it) }
    // GetPaymentLinkUseCase is the last definition in the module; since Koin resolves lazily, its
    // position has no effect on when or whether it is created.
    single { createGetPaymentLinkUseCase(this, it) }
}

/**
 * These Scope extension providers are called with the definition lambda's Scope as receiver, so
 * each bare get<T>() resolves from that scope, and the inferred return type is the registered key.
 */
private fun Scope.provideGetPaymentMethodsUseCase() = GetPaymentMethodsUseCase(get<PaymentRepository>())
/**
 * Depends on another use case, not a repository. Resolving GetConnectedSubscriptionsUseCase first
 * resolves the GetConnectedServicesUseCase single, which is defined later in the module and built
 * from its own constructor-typed dependency.
 */
private fun Scope.provideGetConnectedSubscriptionsUseCase() = GetConnectedSubscriptionsUseCase(get<GetConnectedServicesUseCase>())
/**
 * GetCountrieUseCase takes RoamingCalcRepository and AppRepository, in that order; the name is
 * used as declared.
 */
private fun Scope.provideGetCountrieUseCase() = GetCountrieUseCase(get<RoamingCalcRepository>(), get<AppRepository>())
private fun Scope.provideGetBestSubscriptionsUseCase() = GetBestSubscriptionsUseCase(get<RoamingCalcRepository>())
private fun Scope.provideGetRoamingPricesUseCase() = GetRoamingPricesUseCase(get<RoamingCalcRepository>())
private fun Scope.provideAddItemToCartUseCase() = AddItemToCartUseCase(get<ShowcaseRepository>())
private fun Scope.provideBuyUseCase() = BuyUseCase(get<ShowcaseRepository>())
private fun Scope.provideGetCartUseCase() = GetCartUseCase(get<ShowcaseRepository>())
private fun Scope.provideGetCitiesUseCase() = GetCitiesUseCase(get<ShowcaseRepository>())
private fun Scope.provideGetCountriesUseCase() = GetCountriesUseCase(get<ShowcaseRepository>())
private fun Scope.provideGetShowcasePhoneNumbersUseCase() = GetShowcasePhoneNumbersUseCase(get<ShowcaseRepository>())
private fun Scope.provideGetTariffsShowcaseUseCase() = GetTariffsShowcaseUseCase(get<ShowcaseRepository>())
private fun Scope.provideGetTariffsForSimShowcaseUseCase() = GetTariffsForSimShowcaseUseCase(get<ShowcaseRepository>())
private fun Scope.provideResetCartUseCase() = ResetCartUseCase(get<ShowcaseRepository>())
private fun Scope.provideAddItemsToCartUseCase() = AddItemsToCartUseCase(get<ShowcaseRepository>())
private fun Scope.provideAnswerCallUseCase() = AnswerCallUseCase(get<SipManager>())
private fun Scope.provideChangeAudioRouteInSipCoreUseCase() = ChangeAudioRouteInSipCoreUseCase(get<SipManager>())
private fun Scope.provideDeclineCallUseCase() = DeclineCallUseCase(get<SipManager>())
private fun Scope.provideGetAvailableAudioUnitsUseCase() = GetAvailableAudioUnitsUseCase(get<SipManager>())
private fun Scope.provideDeleteCallLogsUseCase() = DeleteCallLogsUseCase(get<SipManager>())
private fun Scope.provideGetCallsUseCase() = GetCallsUseCase(get<SipManager>())
/**
 * GetCallLogsUseCase is the only SIP provider in this group that combines two dependencies,
 * SipRepository and ContactsRepository; the rest take a single SipManager or SipRepository.
 */
private fun Scope.provideGetCallLogsUseCase() = GetCallLogsUseCase(get<SipRepository>(), get<ContactsRepository>())
private fun Scope.provideGetCurrentSipCallUseCase() = GetCurrentSipCallUseCase(get<SipManager>())
private fun Scope.provideGetIncomingCallUseCase() = GetIncomingCallUseCase(get<SipManager>())
private fun Scope.provideGetLastDialedPhoneNumberUseCase() = GetLastDialedPhoneNumberUseCase(get<SipRepository>())
private fun Scope.provideGetOutgoingCallUseCase() = GetOutgoingCallUseCase(get<SipManager>())
private fun Scope.provideGetLastOutgoingCallFailureUseCase() = GetLastOutgoingCallFailureUseCase(get<SipManager>())
/**
 * GetPendingPhonesUseCase reads SipRepository, not SipManager.
 */
private fun Scope.provideGetPendingPhonesUseCase() = GetPendingPhonesUseCase(get<SipRepository>())

/**
 * The scope-parameter providers take the Scope as an explicit argument rather than a receiver, so
 * each lookup is written scope.get<T>(). The ParametersHolder p comes from the definition lambda's
 * it.
 */
private fun provideFetchSipAccountsByUserAndAccountUseCase(scope: Scope, p: ParametersHolder): FetchSipAccountsByUserAndAccountUseCase {
    // FetchSipAccountsByUserAndAccountUseCase, GetAllSipAccountsUseCase,
    // GetHasOtherUsageTypeSipAccountsUseCase and GetSipAccountsRegistrationStatusUseCase all
    // resolve SipRepository alone.
    return FetchSipAccountsByUserAndAccountUseCase(scope.get<SipRepository>())
}

private fun provideGetAllSipAccountsUseCase(scope: Scope, p: ParametersHolder): GetAllSipAccountsUseCase {
    return GetAllSipAccountsUseCase(scope.get<SipRepository>())
}

private fun provideGetHasOtherUsageTypeSipAccountsUseCase(scope: Scope, p: ParametersHolder): GetHasOtherUsageTypeSipAccountsUseCase {
    return GetHasOtherUsageTypeSipAccountsUseCase(scope.get<SipRepository>())
}

private fun provideGetSipAccountsForCurrentAccountUseCase(scope: Scope, p: ParametersHolder): GetSipAccountsForCurrentAccountUseCase {
    // Combines SipRepository with ManualSipRepository in constructor order; it is the only
    // definition in this module that resolves ManualSipRepository by explicit type.
    return GetSipAccountsForCurrentAccountUseCase(scope.get<SipRepository>(), scope.get<ManualSipRepository>())
}

private fun provideGetSipAccountsRegistrationStatusUseCase(scope: Scope, p: ParametersHolder): GetSipAccountsRegistrationStatusUseCase {
    // GetSipAccountsRegistrationStatusUseCase reads through SipRepository.
    // SetSipAccountsRegistrationStatusUseCase is defined inline with an untyped get(), and
    // GetSipAccountsRegistrationStateUseCase uses SipManager, so the three resolve separately.
    return GetSipAccountsRegistrationStatusUseCase(scope.get<SipRepository>())
}

private fun provideProcessSmsNotificationUseCase(scope: Scope, p: ParametersHolder): ProcessSmsNotificationUseCase {
    // Built from ContactsRepository only, a key it shares with the contact use cases and
    // GetCallLogsUseCase.
    return ProcessSmsNotificationUseCase(scope.get<ContactsRepository>())
}

private fun provideGetMissedCallsUseCase(scope: Scope, p: ParametersHolder): GetMissedCallsUseCase {
    // GetMissedCallsUseCase draws on SipManager, not on the SipRepository that backs
    // GetCallLogsUseCase.
    return GetMissedCallsUseCase(scope.get<SipManager>())
}

private fun provideGetCallRecordingsUseCase(scope: Scope, p: ParametersHolder): GetCallRecordingsUseCase {
    return GetCallRecordingsUseCase(scope.get<SipManager>())
}

private fun provideDeleteCallRecordingUseCase(scope: Scope, p: ParametersHolder): DeleteCallRecordingUseCase {
    return DeleteCallRecordingUseCase(scope.get<SipManager>())
}

private fun provideAnalyzeCallRecordingUseCase(scope: Scope, p: ParametersHolder): AnalyzeCallRecordingUseCase {
    // AnalyzeCallRecordingUseCase is the only definition here built from
    // PostCallTranscriptionRepository, and this module does not pass its results to the cache use
    // cases.
    return AnalyzeCallRecordingUseCase(scope.get<PostCallTranscriptionRepository>())
}

private fun provideGetPostCallTranscriptionCacheUseCase(scope: Scope, p: ParametersHolder): GetPostCallTranscriptionCacheUseCase {
    // GetPostCallTranscriptionCacheUseCase and SavePostCallTranscriptionCacheUseCase both resolve
    // PostCallTranscriptionCacheRepository, so a save and a later get go through the same key.
    return GetPostCallTranscriptionCacheUseCase(scope.get<PostCallTranscriptionCacheRepository>())
}

private fun provideSavePostCallTranscriptionCacheUseCase(scope: Scope, p: ParametersHolder): SavePostCallTranscriptionCacheUseCase {
    return SavePostCallTranscriptionCacheUseCase(scope.get<PostCallTranscriptionCacheRepository>())
}

// --- SipCore UseCases ---

private fun provideGetSipAccountsRegistrationStateUseCase(scope: Scope, p: ParametersHolder): GetSipAccountsRegistrationStateUseCase {
    // GetSipAccountsRegistrationStateUseCase reads from SipManager, separate from the registration
    // status use cases backed by SipRepository.
    return GetSipAccountsRegistrationStateUseCase(scope.get<SipManager>())
}

private fun provideInitSipCoreUseCase(scope: Scope, p: ParametersHolder): InitSipCoreUseCase {
    // Every SipCore provider from here down resolves SipManager except
    // SetLastDialedPhoneNumberUseCase, which uses SipRepository; ToggleMuteMicrophoneCallUseCase
    // additionally takes TelecomMuteBridge.
    return InitSipCoreUseCase(scope.get<SipManager>())
}

private fun provideMakeSipCallUseCase(scope: Scope, p: ParametersHolder): MakeSipCallUseCase {
    // MakeSipCallUseCase is built from SipManager alone, the same key GetOutgoingCallUseCase and
    // GetLastOutgoingCallFailureUseCase resolve.
    return MakeSipCallUseCase(scope.get<SipManager>())
}

private fun providePauseCallUseCase(scope: Scope, p: ParametersHolder): PauseCallUseCase {
    // PauseCallUseCase and ResumeCallUseCase are separate singles over the SipManager key.
    return PauseCallUseCase(scope.get<SipManager>())
}

private fun provideReceivePushUseCase(scope: Scope, p: ParametersHolder): ReceivePushUseCase {
    // ReceivePushUseCase also resolves SipManager. When SipManager is a single, a push handled
    // here reaches the same object InitSipCoreUseCase and RegisterSipAccountsUseCase act on.
    return ReceivePushUseCase(scope.get<SipManager>())
}

private fun provideRegisterSipAccountsUseCase(scope: Scope, p: ParametersHolder): RegisterSipAccountsUseCase {
    return RegisterSipAccountsUseCase(scope.get<SipManager>())
}

private fun provideRemoveSipAccountsFromSipCoreUseCase(scope: Scope, p: ParametersHolder): RemoveSipAccountsFromSipCoreUseCase {
    return RemoveSipAccountsFromSipCoreUseCase(scope.get<SipManager>())
}

private fun provideResumeCallUseCase(scope: Scope, p: ParametersHolder): ResumeCallUseCase {
    return ResumeCallUseCase(scope.get<SipManager>())
}

private fun provideSendDtmfUseCase(scope: Scope, p: ParametersHolder): SendDtmfUseCase {
    return SendDtmfUseCase(scope.get<SipManager>())
}

private fun provideSetLastDialedPhoneNumberUseCase(scope: Scope, p: ParametersHolder): SetLastDialedPhoneNumberUseCase {
    return SetLastDialedPhoneNumberUseCase(scope.get<SipRepository>())
}

private fun provideSetMicrophoneMuteCallUseCase(scope: Scope, p: ParametersHolder): SetMicrophoneMuteCallUseCase {
    return SetMicrophoneMuteCallUseCase(scope.get<SipManager>())
}

private fun provideTerminateCallUseCase(scope: Scope, p: ParametersHolder): TerminateCallUseCase {
    return TerminateCallUseCase(scope.get<SipManager>())
}

private fun provideToggleMuteMicrophoneCallUseCase(scope: Scope, p: ParametersHolder): ToggleMuteMicrophoneCallUseCase {
    // Resolves SipManager first and TelecomMuteBridge second, to match the constructor. If the
    // TelecomMuteBridge lookup fails, only this use case fails on first request; the other SIP use
    // cases are unaffected.
    return ToggleMuteMicrophoneCallUseCase(scope.get<SipManager>(), scope.get<TelecomMuteBridge>())
}

private fun provideUpdateSoundDevicesInSipCoreUseCase(scope: Scope, p: ParametersHolder): UpdateSoundDevicesInSipCoreUseCase {
    // UpdateSoundDevicesInSipCoreUseCase and ChangeAudioRouteInSipCoreUseCase both go through
    // SipManager, while SetSelectedAudioDevicesUseCase stores through AppRepository.
    return UpdateSoundDevicesInSipCoreUseCase(scope.get<SipManager>())
}

private fun provideGetSipCoreStateUseCase(scope: Scope, p: ParametersHolder): GetSipCoreStateUseCase {
    // GetSipCoreStateUseCase resolves the same SipManager key that InitSipCoreUseCase and
    // StopSipCoreUseCase act on.
    return GetSipCoreStateUseCase(scope.get<SipManager>())
}

private fun provideStopSipCoreUseCase(scope: Scope, p: ParametersHolder): StopSipCoreUseCase {
    // Like the other providers, this makes only the SipManager lookup and the constructor call, so
    // resolving StopSipCoreUseCase through Koin does not itself stop the core.
    return StopSipCoreUseCase(scope.get<SipManager>())
}

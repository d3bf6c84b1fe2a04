package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core.repository.AuthRepository
import com.norravan.softphone.core.repository.CommonRepository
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
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Private factory functions, each building one use case from the repository or
// service it needs (auth, biometric, contacts, contracts and payment), resolved
// from the Koin scope.
private fun createGetSumsubTokenUseCase(scope: Scope, params: ParametersHolder)
    = GetSumsubTokenUseCase(scope.get<AuthRepository>())

/**
 * Each factory resolves its dependency with scope.get at the moment it runs. If that type has no
 * Koin definition, the failure surfaces when this use case is built.
 */
private fun createLoginUseCase(scope: Scope, params: ParametersHolder)
    = LoginUseCase(scope.get<AuthRepository>())

/**
 * Biometric login gets only AuthRepository, not the Biometric service. If this use case is ever
 * meant to drive the biometric prompt itself, that service has to be added here.
 */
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
 * Stores the credentials through AuthRepository alone. Any encryption happens behind that
 * repository, since no cipher or keystore is passed in.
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
 * Login on another device and QR login both go through the same AuthRepository as password login.
 */
private fun createLoginOnAnotherDeviceUseCase(scope: Scope, params: ParametersHolder)
    = LoginOnAnotherDeviceUseCase(scope.get<AuthRepository>())

private fun createQrLoginUseCase(scope: Scope, params: ParametersHolder)
    = QrLoginUseCase(scope.get<AuthRepository>())

/**
 * Activating TOTP, fetching its key and selecting it as the TFA channel are three separate use
 * cases on AuthRepository. Any order between them is kept by the callers, not here.
 */
private fun createActivateTotpUseCase(scope: Scope, params: ParametersHolder)
    = ActivateTotpUseCase(scope.get<AuthRepository>())

private fun createGetTotpKeyUseCase(scope: Scope, params: ParametersHolder)
    = GetTotpKeyUseCase(scope.get<AuthRepository>())

private fun createSetTotpTfaCodeChannelUseCase(scope: Scope, params: ParametersHolder)
    = SetTotpTfaCodeChannelUseCase(scope.get<AuthRepository>())

/**
 * The four biometric use cases resolve Biometric rather than a repository. Whether they share one
 * instance depends on how Biometric is registered in Koin, not on this code.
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
 * All four contact use cases share the ContactsRepository type, so lookups by phone number and
 * saves go through the same repository.
 */
private fun createGetContactByPhoneNumberUseCase(scope: Scope, params: ParametersHolder)
    = GetContactByPhoneNumberUseCase(scope.get<ContactsRepository>())

private fun createGetContactsUseCase(scope: Scope, params: ParametersHolder)
    = GetContactsUseCase(scope.get<ContactsRepository>())

private fun createLoadContactsUseCase(scope: Scope, params: ParametersHolder)
    = LoadContactsUseCase(scope.get<ContactsRepository>())

private fun createSaveContactUseCase(scope: Scope, params: ParametersHolder)
    = SaveContactUseCase(scope.get<ContactsRepository>())

/**
 * Both contract use cases take CommonRepository; there is no dedicated contract repository.
 * Changes to CommonRepository's contract calls affect this and the next factory.
 */
private fun createGetCurrentContractUseCase(scope: Scope, params: ParametersHolder)
= GetCurrentContractUseCase(scope.get<CommonRepository>())

private fun createGetContractWithAccountsUseCase(scope: Scope, params: ParametersHolder)
= GetContractWithAccountsUseCase(scope.get<CommonRepository>())

/**
 * Payment is the only use case here backed by PaymentRepository, so registering that type matters
 * only for this factory.
 */
private fun createGetPaymentLinkUseCase(scope: Scope, params: ParametersHolder)
= GetPaymentLinkUseCase(scope.get<PaymentRepository>())

/*
 * Drives the login flow by collecting the view model's state, deriving the current step (login,
 * password or code) and rendering the matching shared screen, with every user action sent back as
 * a view-model event. Effects keyed on state fields navigate out of the auth graph once
 * authenticated, start biometric login and run the code-resend countdown. The countdown and the
 * remaining resend attempts live here in the root composable and are passed into the code screen's
 * state. The composable changes view-model state only through vm.obtainEvent.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.model.auth.AuthStates
import com.norravan.softphone.core.service.biometric.BiometricStates
import com.norravan.softphone.core.useCase.app.ResolveWhatsNewGateUseCase
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.navigation.authGraph.EsiaWebViewRoute
import com.norravan.softphone.kmp.navigation.authGraph.QrCodeLoginRoute
import com.norravan.softphone.kmp.navigation.rootNavHost.AuthGraphRoute
import com.norravan.softphone.kmp.navigation.rootNavHost.OperatorSoftphonRoute
import com.norravan.softphone.kmp.platform.PlatformInfo
import com.norravan.softphone.kmp.platform.QrCodeScannerTexts
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.platform.rememberHasCameraFeature
import com.norravan.softphone.kmp.platform.rememberPlatformActivity
import com.norravan.softphone.kmp.platform.rememberQrCodeScanner
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.screens.auth.login.views.appVersionLine
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.AuthInputRules
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.AuthStep
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.LoginActions
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.LoginContent
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.OtpActions
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.OtpContent
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.PasswordActions
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.PasswordContent
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.authStep
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.brandAuthDefaults
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.canResendCode
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.isBusy
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.loginMethod
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.toLoginScreenState
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.toOtpScreenState
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.toPasswordScreenState
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.toggled
import com.norravan.softphone.kmp.presentation.screens.whatsNew.resolvePostAuthRoute
import com.norravan.superapp.designsystem.components.ConfirmDialog
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cancel_btn
import torbeto.composeapp.generated.resources.login_screen_reset_password_alert_confirm_button
import torbeto.composeapp.generated.resources.login_screen_reset_password_alert_description
import torbeto.composeapp.generated.resources.login_screen_reset_password_alert_title
import torbeto.composeapp.generated.resources.profile_screen_qr_code_scan_prompt
import torbeto.composeapp.generated.resources.qr_desktop_import_message
import torbeto.composeapp.generated.resources.qr_desktop_import_title
import torbeto.composeapp.generated.resources.qr_desktop_invalid_message
import torbeto.composeapp.generated.resources.qr_desktop_invalid_title
import torbeto.composeapp.generated.resources.qr_desktop_option_open_image
import torbeto.composeapp.generated.resources.qr_desktop_option_paste_capture
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import kotlin.time.Duration.Companion.seconds

/**
 * Корень фичи логина — коннектор VM ↔ общие superapp-экраны.
 *
 * Собирает общий стейт [LoginVMState], разруливает нативные эффекты (биометрия,
 * сканер QR, whatsNew-гейт) и собирает пресентационные стейты экранов логина,
 * пароля и кода, которыми кормит общие superapp-экраны.
 */
@Composable
fun Login(
    authState: AuthStates?,
    navController: NavController,
    vm: LoginVM = koinViewModel(),
) {
    // Collection is tied to the lifecycle, and each new state recomposes this function, so the
    // step and all screen states below are derived again from the latest value.
    val viewState by vm.state.collectAsStateWithLifecycle()
    // The use case is only consulted after authentication, to choose where the standard post-login
    // navigation goes.
    val whatsNewGate = koinInject<ResolveWhatsNewGateUseCase>()

    // The platform activity is handed to the view model in the InitBiometric event below.
    val activity = rememberPlatformActivity()
    // The camera flag is one input to loginQrEntry, which decides how the QR entry behaves on the
    // login step.
    val hasCameraFeature = rememberHasCameraFeature()
    val platform = koinInject<PlatformInfo>()
    // Строка версии приложения из deviceInfo.
    val versionLine = remember(platform) { appVersionLine(platform.getDeviceInfo()) }
    // Дефолты бренда для правил ввода.
    val profile = remember { brandAuthDefaults(false) }

    // A scanned code is forwarded unchanged as a HandleQRCode event, and a cancelled scan does
    // nothing. The texts are read from resources on every recomposition.
    val qrCodeScanner = rememberQrCodeScanner(
        onScanned = { qrCode ->
            log.i("QRCodeScanner") { "Código QR escaneado" }
            vm.obtainEvent(LoginVMEvent.HandleQRCode(qrCode))
        },
        onCancelled = {},
        texts = QrCodeScannerTexts(
            scanPrompt = stringResource(Res.string.profile_screen_qr_code_scan_prompt),
            desktopImportTitle = stringResource(Res.string.qr_desktop_import_title),
            desktopImportMessage = stringResource(Res.string.qr_desktop_import_message),
            desktopOptionPasteCapture = stringResource(Res.string.qr_desktop_option_paste_capture),
            desktopOptionOpenImage = stringResource(Res.string.qr_desktop_option_open_image),
            desktopInvalidTitle = stringResource(Res.string.qr_desktop_invalid_title),
            desktopInvalidMessage = stringResource(Res.string.qr_desktop_invalid_message),
            cancel = stringResource(Res.string.cancel_btn),
        ),
    )

    // Keyed on both flags, so the effect reruns when either changes, and it does nothing until
    // isAuthenticated is true.
    LaunchedEffect(viewState.authState.isAuthenticated, viewState.authState.shouldNavigateToOperatorSoftphone) {
        if (viewState.authState.isAuthenticated) {
            if (!viewState.authState.shouldNavigateToOperatorSoftphone) {
                // The destination is chosen by resolvePostAuthRoute using the what's-new gate.
                val destination = resolvePostAuthRoute(whatsNewGate)
                // Popping AuthGraphRoute inclusively removes the whole auth graph from the back
                // stack, so Back cannot return to login. launchSingleTop keeps a rerun of this
                // effect from pushing the same destination twice.
                navController.navigate(destination) {
                    popUpTo<AuthGraphRoute> { inclusive = true }
                    launchSingleTop = true
                }
            } else {
                // This is the same back-stack handling as the other branch, but it goes to the
                // operator softphone route whenever the state asks for it.
                navController.navigate(OperatorSoftphonRoute) {
                    popUpTo<AuthGraphRoute> { inclusive = true }
                    launchSingleTop = true
                }
            }
        }
    }

    // The keys are the result of isBiometricAvailable() at composition time and the
    // biometric-login flag. The authState parameter is not a key, so a change to it alone does not
    // rerun this check.
    LaunchedEffect(vm.isBiometricAvailable(), viewState.biometricState.isLoginWithBiometric) {
        // Biometric login starts only for an expired session, and only when biometrics are both
        // available and enabled for login.
        if (authState == AuthStates.AUTHINTICATE_EXPIRED && vm.isBiometricAvailable() && viewState.biometricState.isLoginWithBiometric)
            vm.obtainEvent(LoginVMEvent.InitBiometric(activity))
    }

    // Keyed on the biometric state, so LoginWithBiometric is sent once on each transition into
    // SUCCESS, not on every recomposition while the state stays SUCCESS.
    LaunchedEffect(viewState.biometricState.biometricState) {
        if (viewState.biometricState.biometricState == BiometricStates.SUCCESS)
            vm.obtainEvent(LoginVMEvent.LoginWithBiometric)
    }

    // After the toast is shown, the callback sends the reset event so the same notification is not
    // shown again.
    ToastNotificationResolver(viewState.toastNotification) { vm.obtainEvent(LoginVMEvent.ResetToastNotification) }

    // The dialog is shown for as long as the resetPassword flag is set. Both confirm and dismiss
    // send ResetState, so closing it relies on that event clearing the flag.
    if (viewState.formState.resetPassword) {
        ConfirmDialog(
            title = stringResource(Res.string.login_screen_reset_password_alert_title),
            message = stringResource(Res.string.login_screen_reset_password_alert_description),
            confirmLabel = stringResource(Res.string.login_screen_reset_password_alert_confirm_button),
            onConfirm = { vm.obtainEvent(LoginVMEvent.ResetState) },
            onDismiss = { vm.obtainEvent(LoginVMEvent.ResetState) },
        )
    }

    // Таймер повторной отправки кода — синхронизирован со страницей CODE (заново на каждом входе в неё).
    // Держим ключ отсчёта и оставшиеся попытки здесь, в корне, и пробрасываем в экран кода.
    val step = viewState.authStep()
    // These are the seconds left before a resend is allowed, where 0 means no countdown is
    // running.
    var resendRemaining by remember { mutableIntStateOf(0) }
    // These are the resend attempts left, set back to 3 each time the CODE step is entered and
    // lowered by one on each resend.
    var resendAttemptsLeft by remember { mutableIntStateOf(3) }
    // This counter exists only to restart the countdown effect, and 0 means no countdown has ever
    // been started.
    var resendKey by remember { mutableIntStateOf(0) }
    // Leaving CODE sets the remaining time to zero, which ends the countdown loop on its next
    // pass. Entering CODE bumps the key so the timer starts from the beginning.
    LaunchedEffect(step) {
        if (step == AuthStep.CODE) {
            // Вход на шаг CODE: свежие попытки и новый запуск отсчёта.
            resendAttemptsLeft = 3
            resendKey++
        } else {
            resendRemaining = 0
        }
    }
    LaunchedEffect(resendKey) {
        // The first composition has a key of 0, so no countdown runs before the CODE step has been
        // reached.
        if (resendKey == 0) return@LaunchedEffect
        // The countdown starts at 59 and loses one per second, so it reaches 0 after 59 ticks.
        // Each new key cancels the running coroutine and starts again at 59.
        resendRemaining = 59
        while (resendRemaining > 0) {
            delay(1.seconds)
            resendRemaining -= 1
        }
    }

    // Errors are cleared before stepping back, so the previous step does not show a stale error.
    // Both the password and code screens share this handler.
    val goBack: () -> Unit = {
        vm.obtainEvent(LoginVMEvent.ResetPasswordOrLoginError)
        vm.obtainEvent(LoginVMEvent.GoBack)
    }

    // Only one screen is composed at a time, chosen by the step derived from the current state.
    when (step) {
        AuthStep.LOGIN -> {
            // SHOW_CODE navigates to the QR login screen, SCAN_CODE opens the scanner, and NONE
            // hides the QR option.
            val showQrCode = loginQrEntry(
                isDesktop = isDesktop(),
                hasCamera = hasCameraFeature,
                isQrLoginEnabled = viewState.isQrLoginEnabled,
            )
            // The QR option is offered for any entry except NONE.
            val state = viewState.toLoginScreenState(
                profile = profile,
                isEsiaEnabledRemotely = viewState.isEsiaEnable,
                isQrAvailable = showQrCode != LoginQrEntry.NONE,
            )
            LoginContent(
                state = state,
                actions = LoginActions(
                    onValueChange = { raw ->
                        if (!viewState.isBusy()) {
                            // Input is ignored while busy. Otherwise the raw text is sanitized for
                            // the current method and phone rule, the old error is cleared and the
                            // sanitized value is stored.
                            val method = viewState.loginMethod()
                            val sanitized = AuthInputRules.sanitizeLogin(method, raw, profile.phoneRule)
                            vm.obtainEvent(LoginVMEvent.ResetPasswordOrLoginError)
                            vm.obtainEvent(LoginVMEvent.UpdateLogin(sanitized))
                            // The validation flag is the inverse of validity, checked on the
                            // sanitized value rather than the raw input.
                            vm.obtainEvent(LoginVMEvent.UpdateValidationError(!AuthInputRules.isLoginValid(method, sanitized, profile.phoneRule)))
                        }
                    },
                    onSwitchMethod = {
                        vm.obtainEvent(LoginVMEvent.ChangeLoginType(viewState.authState.loginType.toggled()))
                    },
                    onContinue = {
                        if (state.isContinueEnabled && !viewState.isBusy()) {
                            // The check against both the enabled state and the busy flag keeps
                            // extra taps from sending a second Authorization while one is running.
                            vm.obtainEvent(LoginVMEvent.Authorization)
                        }
                    },
                    onEsiaClick = { navController.navigate(EsiaWebViewRoute) },
                    onQrClick = {
                        when (showQrCode) {
                            LoginQrEntry.SHOW_CODE -> navController.navigate(QrCodeLoginRoute)
                            // The scan result comes back through the onScanned callback of the
                            // scanner set up above.
                            LoginQrEntry.SCAN_CODE -> qrCodeScanner.launch()
                            LoginQrEntry.NONE -> Unit
                        }
                    },
                ),
                versionLabel = versionLine,
            )
        }
        AuthStep.PASSWORD -> {
            // Unlike the login and code fields, password edits are sent even while busy, and each
            // edit clears the previous error first.
            val state = viewState.toPasswordScreenState()
            PasswordContent(
                state = state,
                actions = PasswordActions(
                    onValueChange = { value ->
                        vm.obtainEvent(LoginVMEvent.ResetPasswordOrLoginError)
                        vm.obtainEvent(LoginVMEvent.UpdatePassword(value))
                    },
                    onForgotPassword = {
                        if (!viewState.isBusy()) {
                            vm.obtainEvent(LoginVMEvent.ResetPassword)
                        }
                    },
                    onContinue = {
                        if (state.isContinueEnabled && !viewState.isBusy()) {
                            // Confirm is sent only when the screen allows continuing and no
                            // request is running.
                            vm.obtainEvent(LoginVMEvent.Confirm)
                        }
                    },
                    onBack = goBack,
                ),
            )
        }
        AuthStep.CODE -> {
            // The countdown and the attempts left are passed in so the code screen can show the
            // timer and gate its resend button.
            val state = viewState.toOtpScreenState(resendRemaining, resendAttemptsLeft)
            OtpContent(
                state = state,
                actions = OtpActions(
                    onCodeChange = { code ->
                        if (!viewState.isBusy()) {
                            // Input is dropped while busy. Otherwise the previous error is cleared
                            // before the new code is stored.
                            vm.obtainEvent(LoginVMEvent.ResetPasswordOrLoginError)
                            // Код передаётся через поле пароля.
                            vm.obtainEvent(LoginVMEvent.UpdatePassword(code))
                        }
                    },
                    onComplete = { code ->
                        if (!viewState.isBusy()) {
                            // Авто-сабмит при полном коде.
                            vm.obtainEvent(LoginVMEvent.UpdatePassword(code))
                            // Confirm is sent after the full code has been stored, so the submit
                            // acts on the complete value.
                            vm.obtainEvent(LoginVMEvent.Confirm)
                        }
                    },
                    onResend = {
                        if (canResendCode(state)) {
                            // The decision to allow a resend rests with canResendCode(state). On
                            // resend, attempts drop by one (3 to 2 to 1 to 0) and the key bump
                            // restarts the 59-second countdown.
                            vm.obtainEvent(LoginVMEvent.ResendCode)
                            resendAttemptsLeft -= 1
                            resendKey++
                        }
                    },
                    onSwitchToTotp = {
                        if (state.isTotpAvailable) vm.obtainEvent(LoginVMEvent.SwitchToTotpInput)
                    },
                    onSwitchToStandard = { vm.obtainEvent(LoginVMEvent.SwitchToStandardCodeInput) },
                    onSetPermanentPassword = {
                        if (!viewState.isBusy()) {
                            // Setting a permanent password sends the same ResetPassword event as
                            // forgot-password on the password step, and it is likewise blocked
                            // while busy.
                            vm.obtainEvent(LoginVMEvent.ResetPassword)
                        }
                    },
                    onBack = goBack,
                ),
            )
        }
    }
}

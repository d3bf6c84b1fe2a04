/*
 * Shows an ESIA sign-in or verification page in a WebView and reacts to each finished page by
 * matching substrings of its URL. The page callbacks set three Compose state flags, loading,
 * isError and showSuccessToast, and these flags choose between the WebView, a spinner overlay and
 * a retry panel. A dashboard URL passes the mcn_uid cookies to the view model, navigates to the
 * post-auth route with AuthGraphRoute popped, and destroys the WebView. A contragents URL raises a
 * success toast and navigates up. The destroy helper, the retry reload and the WebView itself all
 * share one handle, webViewInstance.
 */
package com.norravan.softphone.kmp.presentation.screens.esia

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.norravan.softphone.core.useCase.app.ResolveWhatsNewGateUseCase
import com.norravan.softphone.kmp.infrastructure.webView.WebView
import com.norravan.softphone.kmp.infrastructure.webView.destroyWebViewPlatform
import com.norravan.softphone.kmp.infrastructure.webView.reloadWebViewPlatform
import com.norravan.softphone.kmp.navigation.rootNavHost.AuthGraphRoute
import com.norravan.softphone.kmp.platform.WebCookieManager
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.escapeGoesBack
import com.norravan.softphone.kmp.presentation.screens.whatsNew.resolvePostAuthRoute
import com.norravan.softphone.kmp.utils.ShowToast
import com.norravan.softphone.kmp.utils.showNotification
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.GradientTopBar
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.resources.Res as DsRes
import com.norravan.superapp.designsystem.resources.lk_error_network
import com.norravan.superapp.designsystem.resources.lk_retry
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.esia_webview_login_link
import torbeto.composeapp.generated.resources.esia_webview_verify_link
import torbeto.composeapp.generated.resources.profile_screen_update_personal_data_toast_success
import torbeto.composeapp.generated.resources.superapp_auth_esia_error_refused
import torbeto.composeapp.generated.resources.superapp_auth_esia_title
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * ЕСИА (Госуслуги) — WebView авторизации. Двойной режим:
 *  - [contragentId] == null  → flow «Войти»: вьюха по ссылке логина, на
 *    `dashboard` фиксируем сессию, при error — сообщение «авторизация не удалась» и закрываемся.
 *  - [contragentId] != null  → flow «Верификация»: вьюха по ссылке верификации c
 *    подставленным contragentId. При error показываем retry, на
 *    `contragents` поднимаем тост об обновлении личных данных и возвращаемся назад.
 */
@Composable
fun Esia(
  navController: NavController,
  contragentId: String? = null,
  viewModel: EsiaVM = koinViewModel<EsiaVM>()
) {
  // Holds the platform WebView as Any?, filled in by the WebView composable. It is null before
  // that happens and again after destroyWebView runs.
  val webViewInstance = remember<MutableState<Any?>> { mutableStateOf(null) }

  val whatsNewGate = koinInject<ResolveWhatsNewGateUseCase>()
  val esiaScope = rememberCoroutineScope()
  var loading by remember { mutableStateOf(true) }
  var isError by remember { mutableStateOf(false) }
  var showSuccessToast by remember { mutableStateOf(false) }

  /** Flow «Войти» — auth-gate: ошибка ведёт к сообщению + закрытию; retry не предлагаем. */
  val isLoginFlow = contragentId == null

  // Resolved here during composition, because stringResource is composable and cannot be called
  // inside the LaunchedEffect that shows the message.
  val refusedMessage = stringResource(Res.string.superapp_auth_esia_error_refused)

  // Clears the handle after destroying, so a later call (for example close after a dashboard
  // redirect) does not pass the same instance to destroyWebViewPlatform again.
  val destroyWebView: () -> Boolean = remember {
    {
      destroyWebViewPlatform(webViewInstance.value)
      webViewInstance.value = null
      true
    }
  }

  // Navigates up first, then destroys. The lambda is keyed on navController, so a different
  // controller gets a fresh lambda; back, escape and the login error effect all use it.
  val close: () -> Unit = remember(navController) {
    {
      navController.navigateUp()
      destroyWebView()
    }
  }

  val onPageStartedLambda: (String) -> Unit = remember {
    {
      loading = true
    }
  }

  // Remembered without keys, so it keeps the viewModel, navController and whatsNewGate from the
  // first composition. The branches are checked in order: a URL such as host/api/dashboard
  // contains "api" and is treated as an error before the dashboard branch is reached.
  val onPageFinishedLambda: (String) -> Unit = remember {
    { url ->
      when {
        url.contains("esia_error") || url.contains("api") -> {
          isError = true
          loading = false
        }

        url.contains("dashboard") -> {
          // If no cookies come back, nothing in this branch runs and loading stays true from
          // onPageStarted, so the spinner remains visible.
          val cookies = WebCookieManager.getCookie(url)

          if (cookies != null) {
            val cookiesSet = HashSet<String>()

            // Example: "a=1; mcn_uid=x; b=2" yields {"mcn_uid=x"}. Trimming removes the space left
            // after each semicolon, and the set drops exact duplicates.
            cookies.split(";").forEach { cookie ->
              if (cookie.contains("mcn_uid")) {
                cookiesSet.add(cookie.trim())
              }
            }

            viewModel.login(cookiesSet)

            /**
             * Определяем следующий экран после авторизации, переходим на него
             * и снимаем AuthGraph из back stack.
             */
            esiaScope.launch {
              val route = resolvePostAuthRoute(whatsNewGate)
              navController.navigate(route) {
                popUpTo<AuthGraphRoute> { inclusive = true }
                launchSingleTop = true
              }
            }
            // Runs straight away, because launch does not wait for the route lookup or the
            // navigation inside it.
            destroyWebView()
          }
        }

        // Reached only by URLs without "api" or "dashboard"; it clears the error state before
        // leaving the screen.
        url.contains("contragents") && !url.contains("esia_error") -> {
          isError = false
          loading = false
          showSuccessToast = true
          navController.navigateUp()
          destroyWebView()
        }

        else -> {
          loading = false
        }
      }
    }
  }

  if (showSuccessToast) {
    ShowToast(
      Res.string.profile_screen_update_personal_data_toast_success
    )
    // Keyed on Unit, so it runs each time this branch enters composition and clears the flag,
    // which keeps later recompositions from composing ShowToast again.
    LaunchedEffect(Unit) {
      showSuccessToast = false
    }
  }

  /** При ошибке auth-flow — показываем сообщение и закрываемся автоматически. */
  LaunchedEffect(isError, isLoginFlow) {
    // Login flow only. In the verification flow an error shows the retry panel instead, and this
    // effect does nothing.
    if (isError && isLoginFlow) {
      showNotification(refusedMessage)
      close()
    }
  }

  Column(
    modifier = Modifier.fillMaxSize().background(SuperAppTheme.colors.background).escapeGoesBack(close),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    GradientTopBar(
      title = stringResource(Res.string.superapp_auth_esia_title),
      onBack = close
    )

    // weight(1f) + imePadding(): при открытой клавиатуре
    // сам WebView сжимается и не залезает под input method.
    Box(modifier = Modifier.fillMaxWidth().weight(1f).imePadding()) {
      // In the login flow with an error, neither branch matches, so the box stays empty until the
      // effect above closes the screen.
      when {
        isError && !isLoginFlow -> {
          val onRetry = remember {
            {
              isError = false
              loading = true

              // Reloads only after cookie removal reports back, so the page is requested again
              // without the previous session cookies.
              WebCookieManager.removeAllCookies {
                reloadWebViewPlatform(webViewInstance.value)
              }

              // Makes the lambda's type () -> Unit, which is what EsiaRetry expects.
              Unit
            }
          }

          EsiaRetry(onRetry)
        }

        !isError -> {
          val link = if (contragentId == null) {
            stringResource(Res.string.esia_webview_login_link)
          } else {
            // contragentId is passed as the format argument of the verification link string.
            stringResource(Res.string.esia_webview_verify_link, contragentId)
          }

          WebView(
            url = link,
            modifier = Modifier.fillMaxSize(),
            webViewInstance = webViewInstance,
            onPageStarted = onPageStartedLambda,
            onPageFinished = onPageFinishedLambda
          )
        }
      }

      // Drawn after the WebView inside the same Box, so its opaque background covers the page
      // until onPageFinished clears loading.
      if (loading && !isError) {
        Box(
          modifier = Modifier.fillMaxSize().background(SuperAppTheme.colors.background),
          contentAlignment = Alignment.Center
        ) { Spinner() }
      }
    }
  }
}

/**
 * Centred network error text with a retry button; a click calls onRetry directly, and the caller
 * resets the error state and reloads.
 */
@Composable
private fun EsiaRetry(onRetry: () -> Unit) {
  Column(
    modifier = Modifier.fillMaxSize().padding(24.dp),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Text(
      text = stringResource(DsRes.string.lk_error_network),
      color = SuperAppTheme.colors.basicTextSecondary,
      textAlign = TextAlign.Center,
      style = TypographyTokens.ds14Regular.toTextStyle()
    )
    // Fixed 16 dp gap between the message and the button.
    Spacer(Modifier.height(16.dp))
    ButtonSecondary(
      text = stringResource(DsRes.string.lk_retry),
      onClick = onRetry
    )
  }
}

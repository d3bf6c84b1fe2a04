package com.norravan.softphone.biometric

/**
 * Monta o script PowerShell que invoca a API WinRT do Windows Hello via `AsTask` e escreve
 * o resultado (ou `ERROR ...`) na saída padrão.
 *
 * @param call Expressão PowerShell cuja operação assíncrona é aguardada.
 * @param resultType Nome do tipo WinRT do resultado em `Windows.Security.Credentials.UI`.
 */
internal fun windowsHelloScript(call: String, resultType: String): String = """
    ${'$'}ProgressPreference = 'SilentlyContinue'
    ${'$'}ErrorActionPreference = 'Stop'
    try { [Console]::OutputEncoding = New-Object Text.UTF8Encoding(${'$'}false) } catch {}
    try {
        Add-Type -AssemblyName System.Runtime.WindowsRuntime
        [Windows.Security.Credentials.UI.UserConsentVerifier, Windows.Security.Credentials.UI, ContentType=WindowsRuntime] | Out-Null
        [Windows.Security.Credentials.UI.$resultType, Windows.Security.Credentials.UI, ContentType=WindowsRuntime] | Out-Null
        ${'$'}asTask = @([System.WindowsRuntimeSystemExtensions].GetMethods() | Where-Object {
            ${'$'}_.Name -eq 'AsTask' -and ${'$'}_.GetParameters().Count -eq 1 -and
            ${'$'}_.GetParameters()[0].ParameterType.Name -eq 'IAsyncOperation`1'
        })[0]
        ${'$'}task = ${'$'}asTask.MakeGenericMethod([Windows.Security.Credentials.UI.$resultType]).Invoke(${'$'}null, @($call))
        ${'$'}null = ${'$'}task.Wait(-1)
        [Console]::Out.WriteLine([string]${'$'}task.Result)
    } catch {
        [Console]::Out.WriteLine('ERROR ' + (${'$'}_.Exception.Message -replace '\s+', ' '))
    }
""".trimIndent()

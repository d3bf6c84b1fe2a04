/*
 * Collects facts about the desktop machine and the running JVM: identity, OS, hardware, memory,
 * storage, battery, network, locale, build data and a log folder. Nearly every property is a
 * getter that recomputes on each read, from system properties, the OS management bean, AWT, the
 * network interface list, sysfs files or short shell commands, so values can change between reads
 * and some reads start processes. The only state held is the lazily made session ID and the OS
 * bean fetched at construction. Most probes catch failures and return a fixed default, null, false
 * or zero, and the OS-dependent probes branch on the normalized osName string.
 */
package com.norravan.softphone.core.utils

import com.norravan.softphone.core.model.platform.DeviceType
import com.norravan.softphone.core.model.platform.NetworkType
import com.norravan.softphone.core.model.platform.ScreenSize
import com.sun.management.OperatingSystemMXBean
import java.awt.Toolkit
import java.io.File
import java.lang.management.ManagementFactory
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import javax.swing.UIManager
import kotlin.math.roundToInt

/**
 * Desktop (JVM) implementation of PlatformInfo
 *
 * Returns real JVM system information for desktop deployment.
 * Uses Java system properties and management beans.
 */
class PlatformInfo {
    /**
     * Made from a random UUID on first read and then kept, so it is stable for this object's
     * lifetime but differs per instance and per run.
     */
    val sessionId: String by lazy { UUID.randomUUID().toString() }
    /**
     * Fetched once when the object is built and reused by the total and available memory getters.
     */
    private val osBean: OperatingSystemMXBean =
        ManagementFactory.getPlatformMXBean(
            OperatingSystemMXBean::class.java
        )

    // ===== DEVICE IDENTITY =====

    val deviceIdentifier: String
        get() = try {
            // OS name, host name and user name are joined and reduced to their Int hash, so the
            // same machine and user give the same signed decimal string across runs.
            val hostname = InetAddress.getLocalHost().hostName
            val userName = System.getProperty("user.name")
            val osName = System.getProperty("os.name")
            "${osName}-${hostname}-${userName}".hashCode().toString()
        } catch (e: Exception) {
            // A fresh UUID on every failing read, so callers get a different identifier each time
            // the host lookup fails.
            UUID.randomUUID().toString()
        }

    val platform: String
        get() = "Desktop"

    // ===== APP INFORMATION =====

    val versionName: String
        get() = appVersion

    // ===== OS INFORMATION =====

    @get:JvmName("getOSVersion")
    val osVersion: String
        get() = "${System.getProperty("os.name")} ${System.getProperty("os.version")}"

    /**
     * Keeps only the text before the first dot, e.g. 10.15.7 gives 10; a missing property gives 0.
     */
    @get:JvmName("getOSVersionNumeric")
    val osVersionNumeric: String
        get() = System.getProperty("os.version")?.split(".")?.firstOrNull() ?: "0"

    @get:JvmName("getABI")
    val abi: String
        get() = System.getProperty("os.arch") ?: "Unknown"

    val isDarkThemeEnabled: Boolean
        get() {
            return try {
                // Try to detect dark mode on desktop platforms
                val laf = UIManager.getLookAndFeel()
                // Only a look-and-feel whose name contains Dark in any case counts; the OS theme
                // setting itself is not read.
                laf.name.contains("Dark", ignoreCase = true)
            } catch (e: Exception) {
                false
            }
        }

    // ===== DEVICE HARDWARE INFORMATION =====

    val deviceModel: String
        get() = System.getProperty("os.arch") ?: "Unknown"

    val deviceName: String
        get() = try {
            InetAddress.getLocalHost().hostName
        } catch (e: Exception) {
            // Host name lookup failure falls back to the user name, then to Unknown.
            System.getProperty("user.name") ?: "Unknown"
        }

    val deviceManufacturer: String
        get() {
            // Use OS name as manufacturer indicator for desktop
            val osName = System.getProperty("os.name")?.lowercase() ?: ""
            // Checks run in order on the lowercased os.name; an absent property becomes empty and
            // ends at Unknown.
            return when {
                osName.contains("mac") -> "Apple"
                osName.contains("windows") -> "Microsoft"
                osName.contains("linux") -> "Linux"
                else -> "Unknown"
            }
        }

    val deviceType: DeviceType
        get() = DeviceType.DESKTOP

    val screenSize: ScreenSize
        get() = try {
            val toolkit = Toolkit.getDefaultToolkit()
            val dimension = toolkit.screenSize
            val dpi = toolkit.screenResolution
            // Density is relative to 96 dpi: a 144 dpi screen gives 1.5, so a 2880x1620 pixel
            // screen reports 1920x1080 dp. In a headless JVM the AWT calls throw and the fixed
            // 1920x1080 values below are used.
            val density = dpi / 96f // 96 DPI is standard baseline

            ScreenSize(
                widthPx = dimension.width,
                heightPx = dimension.height,
                widthDp = (dimension.width / density).roundToInt(),
                heightDp = (dimension.height / density).roundToInt(),
                density = density,
                densityDpi = dpi,
                scaledDensity = density
            )
        } catch (e: Exception) {
            // Fallback to reasonable defaults
            ScreenSize(
                widthPx = 1920,
                heightPx = 1080,
                widthDp = 1920,
                heightDp = 1080,
                density = 1.0f,
                densityDpi = 96,
                scaledDensity = 1.0f
            )
        }

    val isTablet: Boolean
        get() = false

    // ===== HARDWARE CAPABILITIES =====

    fun hasCamera(): Boolean = true

    /**
     * Delegates to hasCamera, which returns true, so this is true as well.
     */
    fun hasFrontCamera(): Boolean = hasCamera() // Assume front-facing if camera exists

    fun hasMicrophone(): Boolean = true

    fun hasSpeaker(): Boolean = true

    fun hasVibrator(): Boolean = false

    fun hasBluetooth(): Boolean {
        return try {
            // Basic Bluetooth availability check
            when (osName) {
                "Windows" -> checkWindowsBluetooth()
                "Linux" -> checkLinuxBluetooth()
                "macOS" -> checkMacOSBluetooth()
                else -> false
            }
        } catch (e: Exception) {
            false
        }
    }

    fun hasNFC(): Boolean = false

    fun hasFingerprint(): Boolean = false

    fun hasFaceID(): Boolean = false

    // ===== OS-SPECIFIC INFORMATION =====

    @get:JvmName("getOSName")
    val osName: String
        get() {
            val name = System.getProperty("os.name") ?: "Unknown"
            // Order matters: the first keyword found wins, and unmatched names pass through
            // unchanged. The Bluetooth, battery and isRooted checks compare against exactly these
            // returned strings.
            return when {
                name.contains("Windows", ignoreCase = true) -> "Windows"
                name.contains("Mac", ignoreCase = true) -> "macOS"
                name.contains("Linux", ignoreCase = true) -> "Linux"
                name.contains("Unix", ignoreCase = true) -> "Unix"
                else -> name
            }
        }

    val kernelVersion: String
        get() = System.getProperty("os.version") ?: "Unknown"

    val architecture: String
        get() = System.getProperty("os.arch") ?: "Unknown"

    val is64Bit: Boolean
        get() {
            val arch = System.getProperty("os.arch")?.lowercase() ?: ""
            // Any arch containing 64, such as amd64, x86_64 or aarch64, counts as 64-bit.
            return arch.contains("64") || arch.contains("aarch64")
        }

    // ===== MEMORY & STORAGE =====

    val totalMemory: Long
        get() = try {
            // Physical memory of the machine in bytes; if the bean call fails, the JVM's maximum
            // heap size is returned instead.
            osBean.totalMemorySize
        } catch (e: Exception) {
            Runtime.getRuntime().maxMemory()
        }

    val availableMemory: Long
        get() = try {
            // Free physical memory in bytes; on failure, the free part of the JVM's current heap
            // is returned instead.
            osBean.freeMemorySize
        } catch (e: Exception) {
            Runtime.getRuntime().freeMemory()
        }

    val totalStorage: Long
        get() = try {
            // Sums over every file-system root, e.g. C: and D: on Windows or the single /
            // elsewhere; a root whose size cannot be read adds 0.
            File.listRoots().sumOf { it.totalSpace }
        } catch (e: Exception) {
            0L
        }

    val availableStorage: Long
        get() = try {
            File.listRoots().sumOf { it.freeSpace }
        } catch (e: Exception) {
            0L
        }

    // ===== BATTERY INFORMATION =====

    val batteryLevel: Int?
        get() = try {
            // Only macOS and Linux have readers, so null here means unknown rather than an empty
            // battery.
            when (osName) {
                "macOS" -> getMacOSBatteryLevel()
                "Linux" -> getLinuxBatteryLevel()
                else -> null
            }
        } catch (e: Exception) {
            null
        }

    val isCharging: Boolean
        get() = try {
            // Same dispatch as batteryLevel; other systems report not charging.
            when (osName) {
                "macOS" -> isMacOSCharging()
                "Linux" -> isLinuxCharging()
                else -> false
            }
        } catch (e: Exception) {
            false
        }

    // ===== NETWORK INFORMATION =====

    val networkType: NetworkType
        get() {
            return try {
                // Simple network type detection
                val interfaces = NetworkInterface.getNetworkInterfaces()
                // Returns on the first interface that is up and not loopback, so the result
                // depends on enumeration order.
                while (interfaces.hasMoreElements()) {
                    val networkInterface = interfaces.nextElement()
                    if (networkInterface.isUp && !networkInterface.isLoopback) {
                        val name = networkInterface.name.lowercase()
                        return when {
                            name.contains("wifi") || name.contains("wlan") -> NetworkType.WIFI
                            // Names are tested in this order: wlan0 gives WIFI, eth0 and en0 give
                            // ETHERNET, and ppp0 gives CELLULAR_4G only because it matches neither
                            // earlier rule.
                            name.contains("eth") || name.contains("en") -> NetworkType.ETHERNET
                            name.contains("ppp") || name.contains("wwan") -> NetworkType.CELLULAR_4G
                            else -> NetworkType.UNKNOWN
                        }
                    }
                }
                // Reached when no interface is up apart from loopback.
                NetworkType.NONE
            } catch (e: Exception) {
                // Errors while listing or querying interfaces give UNKNOWN rather than NONE.
                NetworkType.UNKNOWN
            }
        }

    val carrierName: String?
        get() = null

    // ===== LOCALE & REGION =====

    val locale: String
        get() = Locale.getDefault().toString()

    val language: String
        get() = Locale.getDefault().language

    /**
     * Empty when the default locale has no country part.
     */
    val countryCode: String
        get() = Locale.getDefault().country

    val timeZone: String
        get() = TimeZone.getDefault().id

    // ===== APP-SPECIFIC INFORMATION =====

    val appVersion: String
        get() = "26.12.01"

    val appVersionCode: Int
        get() = 1

    val appBuildNumber: String
        get() = "1"

    val appPackageName: String
        get() = "com.norravan.softphone"

    val appInstallTime: Long?
        get() = try {
            // Location the class was loaded from; its modification time stands in for the install
            // time, whether it is a jar or a class folder.
            val jarPath = this::class.java.protectionDomain.codeSource.location.path
            val jarFile = File(jarPath)
            if (jarFile.exists()) jarFile.lastModified() else null
        } catch (e: Exception) {
            null
        }

    /**
     * No separate update record exists, so this mirrors appInstallTime.
     */
    val appUpdateTime: Long?
        get() = appInstallTime

    // ===== DEVELOPMENT & DEBUG =====

    val isEmulator: Boolean
        get() = false

    /**
     * Reports elevated rights of the current user: Windows through the net session exit code,
     * Linux and macOS through the user name; Unix and other names give false.
     */
    val isRooted: Boolean
        get() = try {
            when (osName) {
                "Windows" -> isWindowsAdmin()
                "Linux" -> isUnixRoot()
                "macOS" -> isUnixRoot()
                else -> false
            }
        } catch (e: Exception) {
            false
        }

    val isDebugMode: Boolean
        get() = false

    // ===== MOBILE-SPECIFIC (NOT AVAILABLE ON DESKTOP) =====

    fun hasNotificationPermission(): Boolean = true

    fun hasCameraPermission(): Boolean = true

    fun hasMicrophonePermission(): Boolean = true

    fun hasLocationPermission(): Boolean = false

    // ===== BUILD INFORMATION =====

    val buildType: String
        get() = "release"

    val buildFlavor: String
        get() = "Acme".lowercase()

    /**
     * Current epoch milliseconds at each read, so the value changes every call.
     */
    val buildTime: String
        get() = System.currentTimeMillis().toString()

    // ===== PLATFORM-SPECIFIC DIRECTORIES =====

    val logDir: String
        get() {
            val tempDir = System.getProperty("java.io.tmpdir") ?: "."
            val logDir = File(tempDir, "acme_softphone_logs")
            // Reading this property creates the folder under java.io.tmpdir when absent, using the
            // working directory if that property is missing.
            if (!logDir.exists()) logDir.mkdirs()
            return logDir.absolutePath
        }

    // ===== PRIVATE HELPER FUNCTIONS =====

    private fun getMacOSBatteryLevel(): Int? {
        return try {
            // Runs pmset and takes the first number followed by % in the whole output, e.g. a line
            // ending 87%; charging yields 87; no match gives null.
            val process = Runtime.getRuntime().exec("pmset -g batt")
            val reader = process.inputStream.bufferedReader()
            val output = reader.readText()
            // Parse output for battery percentage
            val regex = """(\d+)%""".toRegex()
            regex.find(output)?.groupValues?.get(1)?.toIntOrNull()
        } catch (e: Exception) {
            null
        }
    }

    private fun isMacOSCharging(): Boolean {
        return try {
            val process = Runtime.getRuntime().exec("pmset -g batt")
            val reader = process.inputStream.bufferedReader()
            val output = reader.readText()
            // True whenever the output mentions AC Power anywhere, whatever the battery's state.
            output.contains("AC Power", ignoreCase = true)
        } catch (e: Exception) {
            false
        }
    }

    private fun getLinuxBatteryLevel(): Int? {
        return try {
            // Only the first battery, BAT0, is read; a missing file throws and gives null, and
            // non-numeric content also gives null.
            val batteryPath = "/sys/class/power_supply/BAT0/capacity"
            File(batteryPath).readText().trim().toIntOrNull()
        } catch (e: Exception) {
            null
        }
    }

    private fun isLinuxCharging(): Boolean {
        return try {
            val statusPath = "/sys/class/power_supply/BAT0/status"
            val status = File(statusPath).readText().trim()
            // Only the exact status Charging counts; Full, Discharging or any other text gives
            // false.
            status.equals("Charging", ignoreCase = true)
        } catch (e: Exception) {
            false
        }
    }

    private fun checkMacOSBluetooth(): Boolean {
        return try {
            // True when the profiler output contains Bluetooth: anywhere.
            val process = Runtime.getRuntime().exec("system_profiler SPBluetoothDataType")
            val reader = process.inputStream.bufferedReader()
            val output = reader.readText()
            output.contains("Bluetooth:", ignoreCase = true)
        } catch (e: Exception) {
            false
        }
    }

    private fun checkLinuxBluetooth(): Boolean {
        return try {
            // Check if the bluetooth sysfs class exists
            File("/sys/class/bluetooth").exists()
        } catch (e: Exception) {
            false
        }
    }

    private fun checkWindowsBluetooth(): Boolean {
        return try {
            val process = Runtime.getRuntime().exec("powershell.exe Get-PnpDevice -Class Bluetooth")
            // Closing the child's input tells it no input will come, so reading its output to the
            // end does not wait on stdin.
            process.outputStream.close()
            val reader = process.inputStream.bufferedReader()
            val output = reader.readText()
            // Any mention of Bluetooth in the command output counts as present.
            output.contains("Bluetooth", ignoreCase = true)
        } catch (e: Exception) {
            false
        }
    }

    private fun isWindowsAdmin(): Boolean {
        return try {
            val process = Runtime.getRuntime().exec("net session")
            // net session exits with 0 only when run with administrator rights, so the exit code
            // stands for admin status; waitFor blocks until the command ends.
            process.waitFor() == 0
        } catch (e: Exception) {
            false
        }
    }

    private fun isUnixRoot(): Boolean {
        // Compares the user.name property with root; no user ID is checked.
        return System.getProperty("user.name") == "root"
    }
}

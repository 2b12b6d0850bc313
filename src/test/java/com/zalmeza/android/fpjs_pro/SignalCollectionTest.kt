/*
 * Pins device values through Robolectric shadows, then checks each signal group twice: once by
 * calling its providers directly and once in the JSON body the stub server receives from a full
 * getVisitorId run. Each test starts its own FpjsServerStub in setUp and shuts it down in
 * tearDown, so the stub's request list holds only that test's traffic and sentRequest can demand
 * exactly one request. Values are read from the body through the signal extension, which looks up
 * a slot's object and its AcquiredState entry. The last three tests call single helpers directly,
 * with no server round trip.
 */
package com.zalmeza.android.fpjs_pro

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ConfigurationInfo
import android.hardware.Sensor
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Environment
import android.provider.Settings
import android.os.UserHandle
import android.os.UserManager
import android.telephony.TelephonyManager
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.zalmeza.android.fpjs_pro_internal.BatteryInfoProvider
import com.zalmeza.android.fpjs_pro_internal.AutoTimeZoneSettingReader
import com.zalmeza.android.fpjs_pro_internal.BatteryLevelProvider
import com.zalmeza.android.fpjs_pro_internal.BatteryPresenceProvider
import com.zalmeza.android.fpjs_pro_internal.ChargeCounterProvider
import com.zalmeza.android.fpjs_pro_internal.CpuInfo
import com.zalmeza.android.fpjs_pro_internal.CpuInfoParser
import com.zalmeza.android.fpjs_pro_internal.DefaultValueCheck
import com.zalmeza.android.fpjs_pro_internal.Constants
import com.zalmeza.android.fpjs_pro_internal.ControlSlots
import com.zalmeza.android.fpjs_pro_internal.DisplayDensityDpiLookup
import com.zalmeza.android.fpjs_pro_internal.DisplayDensityLookup
import com.zalmeza.android.fpjs_pro_internal.DisplayHeightLookup
import com.zalmeza.android.fpjs_pro_internal.DisplayInfo
import com.zalmeza.android.fpjs_pro_internal.DisplayWidthLookup
import com.zalmeza.android.fpjs_pro_internal.FloatListPair
import com.zalmeza.android.fpjs_pro_internal.FpjsInitCallerContextWrapper
import com.zalmeza.android.fpjs_pro_internal.HealthProvider
import com.zalmeza.android.fpjs_pro_internal.LanguageTagReader
import com.zalmeza.android.fpjs_pro_internal.MemoryProvider
import com.zalmeza.android.fpjs_pro_internal.MemorySnapshot
import com.zalmeza.android.fpjs_pro_internal.PhoneType
import com.zalmeza.android.fpjs_pro_internal.LocationAgeCalculator
import com.zalmeza.android.fpjs_pro_internal.LocationLookup
import com.zalmeza.android.fpjs_pro_internal.LocationSignalSource
import com.zalmeza.android.fpjs_pro_internal.MockLocationCheck
import com.zalmeza.android.fpjs_pro_internal.PluggedSourceProvider
import com.zalmeza.android.fpjs_pro_internal.ProviderLister
import com.zalmeza.android.fpjs_pro_internal.RequestOptions
import com.zalmeza.android.fpjs_pro_internal.SensorManagerProvider
import com.zalmeza.android.fpjs_pro_internal.SensorReader
import com.zalmeza.android.fpjs_pro_internal.TechnologyProvider
import com.zalmeza.android.fpjs_pro_internal.TelephonyProvider
import com.zalmeza.android.fpjs_pro_internal.NetworkCountryIsoLambda
import com.zalmeza.android.fpjs_pro_internal.PhoneTypeLambda
import com.zalmeza.android.fpjs_pro_internal.TemperatureProvider
import com.zalmeza.android.fpjs_pro_internal.TimeZoneIdReader
import com.zalmeza.android.fpjs_pro_internal.TotalMemoryLambda
import com.zalmeza.android.fpjs_pro_internal.VoltageProvider
import com.zalmeza.android.fpjs_pro_internal.toResultCode
import com.zalmeza.android.fpjs_pro_internal.ActivityManagerHolder
import com.zalmeza.android.fpjs_pro_internal.CacheDirSource
import com.zalmeza.android.fpjs_pro_internal.GlVersionLambda
import com.zalmeza.android.fpjs_pro_internal.PackageInfoLookup
import com.zalmeza.android.fpjs_pro_internal.PackageInfoReader
import com.zalmeza.android.fpjs_pro_internal.PrimaryAbi
import com.zalmeza.android.fpjs_pro_internal.ReflectionCaller
import com.zalmeza.android.fpjs_pro_internal.ReflectionCallerLambda
import com.zalmeza.android.fpjs_pro_internal.UserProfileHelper
import com.zalmeza.android.fpjs_pro_internal.UserProfilesLambda
import com.zalmeza.android.fpjs_pro_internal.safeWithTimeout
import com.zalmeza.android.fpjs_pro_internal.run as runShell
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import stubs.fpjs.FpjsServerStub

/**
 * Sets the device's values through Robolectric shadows and checks that each signal group's
 * providers read exactly them and that they reach the request the stand-in server receives.
 */
@RunWith(RobolectricTestRunner::class)
class SignalCollectionTest {
    /**
     * JUnit builds a new instance of the class for each test method, so every test gets its own
     * stub and no server state carries over.
     */
    private val stub = FpjsServerStub()
    /**
     * Set only once the stub is listening; reading it before setUp throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var baseUrl: String
    /**
     * Robolectric's Application for the current test; the shadows set on its system services are
     * the values the providers and the client are expected to report.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Starts the stub and keeps the base URL it returns, which every client in this class is
     * pointed at.
     */
    @Before fun setUp() { baseUrl = stub.start() }

    @After fun tearDown() { stub.shutdown() }

    /** Runs one collection against the stand-in and returns the request body it received. */
    private fun sentRequest(): JSONObject {
        // Both callbacks, success and error, count down, so the wait ends on either outcome and
        // the type of result tells them apart.
        val latch = CountDownLatch(1)
        var result: Any? = null
        ZalmeZaProClient(context, "test-key", baseUrl)
            .getVisitorId({ result = it; latch.countDown() }, { result = it; latch.countDown() })
        // Fails the test if neither callback fires within 20 seconds, instead of hanging.
        assertTrue(latch.await(20, TimeUnit.SECONDS))
        // If an error object arrived instead, the assertion message carries its text.
        assertTrue("got $result", result is ZalmeZaProResponse)
        // single() fails when the stub recorded zero requests or more than one; the list is read
        // under its own monitor because the stub adds to it from another thread.
        return JSONObject(synchronized(stub.requests) { stub.requests.single() })
    }

    /**
     * Returns the AcquiredState entry inside the slot's object; a missing slot or entry throws
     * JSONException rather than returning null.
     */
    private fun JSONObject.signal(slot: ControlSlots): Any =
        getJSONObject(slot.value).get(ControlSlots.AcquiredState.value)

    /**
     * Level 37 on a scale of 50 is expected as 74, so the level provider scales to percent: 37 *
     * 100 / 50 = 74. Every other extra is expected unchanged.
     */
    @Test fun batterySignalsReadStickyIntentAndBatteryManager() {
        val app = context
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 37)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 287)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-poly")
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
        )
        // The charge counter is not in the broadcast; it is read as a BatteryManager int property,
        // so it is set on the manager's shadow.
        shadowOf(app.getSystemService(BatteryManager::class.java))
            .setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 2_345_678)

        // A single BatteryInfoProvider feeds all eight providers, and each one is invoked to
        // return one field.
        val battery = BatteryInfoProvider(app)
        assertEquals(74, BatteryLevelProvider(battery)())
        assertEquals(true, BatteryPresenceProvider(battery)())
        assertEquals(2_345_678, ChargeCounterProvider(battery)())
        assertEquals(BatteryManager.BATTERY_HEALTH_OVERHEAT, HealthProvider(battery)())
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, PluggedSourceProvider(battery)())
        assertEquals("Li-poly", TechnologyProvider(battery)())
        assertEquals(287, TemperatureProvider(battery)())
        assertEquals(4123, VoltageProvider(battery)())

        // The same eight values must arrive in the request under their slot keys.
        val request = sentRequest()
        assertEquals(74, request.signal(ControlSlots.BatteryLevelKey))
        assertEquals(true, request.signal(ControlSlots.BatteryPresentKey))
        assertEquals(2_345_678, request.signal(ControlSlots.ChargeCounterKey))
        assertEquals(BatteryManager.BATTERY_HEALTH_OVERHEAT, request.signal(ControlSlots.BatteryHealthKey))
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, request.signal(ControlSlots.PluggedSourceKey))
        assertEquals("Li-poly", request.signal(ControlSlots.BatteryTechnologyKey))
        assertEquals(287, request.signal(ControlSlots.BatteryTemperatureKey))
        assertEquals(4123, request.signal(ControlSlots.BatteryVoltageKey))
    }

    @Test fun memorySignalsReadActivityManagerAndStatFs() {
        val memoryInfo = ActivityManager.MemoryInfo().apply {
            availMem = 1_234_567_890L
            totalMem = 3_987_654_321L
            threshold = 222_333_444L
            lowMemory = true
        }
        // The activity manager's shadow hands this MemoryInfo to getMemoryInfo calls.
        shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(memoryInfo)
        // registerStats takes block count, free blocks and available blocks; the expected root
        // value uses the available 250, not the free 300.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 1000, 300, 250)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The external cache dir is taken only after storage is marked mounted, and it is created
        // so StatFs stats can be registered for its path.
        val externalDir = context.externalCacheDir!!.apply { mkdirs() }
        ShadowStatFs.registerStats(externalDir, 2000, 700, 600)

        // Total memory is not part of this map; it is sent in its own TotalMemKey slot.
        val expected = mapOf(
            "AvailMemKey" to 1_234_567_890L,
            "LowMemoryKey" to true,
            "ThresholdKey" to 222_333_444L,
            "RootFreeKey" to 250L * ShadowStatFs.BLOCK_SIZE,
            "ExternalStorageKey" to 600L * ShadowStatFs.BLOCK_SIZE,
        )
        val provider = MemoryProvider(context)
        // The snapshot map must match exactly, keys and values alike, with the byte counts as
        // Long.
        assertEquals(expected, MemorySnapshot(provider)())
        assertEquals(3_987_654_321L, TotalMemoryLambda(provider)())

        val body = sentRequest()
        val snapshot = body.getJSONObject("MemorySnapshotKey").getJSONObject("AcquiredState")
        // The sent snapshot must carry the same key set, with no extra keys.
        assertEquals(expected.keys, snapshot.keys().asSequence().toSet())
        // The server's JSON parse gives Integer for small numbers, so numbers are compared as Long.
        expected.forEach { (key, value) ->
            assertEquals(key, value, if (value is Long) snapshot.getLong(key) else snapshot.get(key))
        }
        assertEquals(3_987_654_321L, body.getJSONObject("TotalMemKey").getLong("AcquiredState"))
    }

    /**
     * 360 by 640 dp at xhdpi (density 2.0, 320 dpi) gives 720 by 1280 pixels: 360 * 2 = 720 and
     * 640 * 2 = 1280.
     */
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @Test fun displayAndSensorSignalsReadMetricsAndSensorManager() {
        val app = context
        val display = DisplayInfo(app)
        assertEquals(720, DisplayWidthLookup(display)())
        assertEquals(1280, DisplayHeightLookup(display)())
        assertEquals(2.0f, DisplayDensityLookup(display)())
        assertEquals(320, DisplayDensityDpiLookup(display)())

        // An accelerometer and no gyroscope: one reading is asked for, and the second list stays empty.
        val sensorManager = SensorManagerProvider(app)()
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(accelerometer)
        val options = RequestOptions(true, 5_000, 0, 0, false, 20, 0, 1, true, false, 0, 0, false, false)
        var data: FloatListPair? = null
        // The reader blocks until readings arrive, so it runs on its own thread while this one
        // sends the event; data is set only once it returns.
        val reader = Thread { data = SensorReader(sensorManager, null).withOptions(options).createResultSource().data }
        reader.start()
        // Polls until the reader has registered its listener, or stops if the reader thread has
        // already ended, so the event below is not sent before anyone listens.
        while (shadowOf(sensorManager).listeners.isEmpty() && reader.isAlive) Thread.sleep(10)
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0.5f, 9.75f, -1.25f)).build()
        )
        // Waits at most 5 s; if the reader is still running, data stays null and the next line
        // fails with a NullPointerException.
        reader.join(5_000)
        assertEquals(listOf(listOf(0.5f, 9.75f, -1.25f)), data!!.first)
        assertEquals(emptyList<List<Float>>(), data!!.second)
        // Once done, the reader must have unregistered its listener.
        assertTrue(shadowOf(sensorManager).listeners.isEmpty())

        val request = sentRequest()
        assertEquals(720, request.signal(ControlSlots.DisplayWidthKey))
        assertEquals(1280, request.signal(ControlSlots.DisplayHeightKey))
        // The density may parse back as Double or another Number type, so it is compared as a
        // double.
        assertEquals(2.0, (request.signal(ControlSlots.DisplayDensityKey) as Number).toDouble(), 0.0)
        assertEquals(320, request.signal(ControlSlots.DisplayDensityDpiKey))
    }

    @Test fun telephonyAndSettingsSignalsReadTelephonyManagerSettingsAndDefaults() {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephonyManager).setNetworkCountryIso("np")
        shadowOf(telephonyManager).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA)
        shadowOf(telephonyManager).setDataState(TelephonyManager.DATA_CONNECTED)
        // Turns automatic time zone off in global settings; the reader must report it as 0.
        Settings.Global.putInt(context.contentResolver, Settings.Global.AUTO_TIME_ZONE, 0)
        // The default time zone and locale are JVM-wide, so the old ones are kept here and
        // restored in finally for the tests that follow.
        val timeZone = TimeZone.getDefault()
        val locale = Locale.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"))
        Locale.setDefault(Locale.forLanguageTag("pt-BR"))
        try {
            val telephony = TelephonyProvider(context)
            assertEquals("np", NetworkCountryIsoLambda(telephony)())
            assertEquals(PhoneType.Cdma, PhoneTypeLambda(telephony)())
            // toResultCode maps the enum back to the platform constant, the form in which the
            // phone type is sent.
            assertEquals(TelephonyManager.PHONE_TYPE_CDMA, toResultCode(PhoneType.Cdma))
            assertEquals(0, AutoTimeZoneSettingReader(FpjsInitCallerContextWrapper(context))())
            assertEquals("Asia/Kathmandu", TimeZoneIdReader(SafeWithTimeoutProContext))
            assertEquals("pt-BR", LanguageTagReader.languageTag())

            val request = sentRequest()
            assertEquals("np", request.signal(ControlSlots.NetworkCountryIsoKey))
            assertEquals(TelephonyManager.PHONE_TYPE_CDMA, request.signal(ControlSlots.PhoneTypeCode))
            // Data states -1..5 are sent one up: connected (2) as 3.
            assertEquals(3, request.signal(ControlSlots.Slot40))
            // The permissions object sits under the key pivotName() gives, and it must contain
            // INTERNET.
            val permissions = request.getJSONObject(Constants.StateHolder07.pivotName()).getJSONObject(ControlSlots.AcquiredState.value)
            assertTrue(permissions.has(Manifest.permission.INTERNET))
            assertEquals(0, request.signal(ControlSlots.AutoTimeZoneKey))
            assertEquals("Asia/Kathmandu", request.signal(ControlSlots.TimeZoneIdKey))
            assertEquals("pt-BR", request.signal(ControlSlots.LanguageTagKey))
        } finally {
            TimeZone.setDefault(timeZone)
            Locale.setDefault(locale)
        }
    }

    @Test fun locationSignalsReadProvidersAndLastKnownFix() {
        // Fine location is granted before any location call, so the lookups below run with the
        // permission present.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = context.getSystemService(LocationManager::class.java)!!
        // The network provider is removed and GPS enabled, so the provider list checked below has
        // GPS and lacks network.
        shadowOf(locationManager).removeProvider(LocationManager.NETWORK_PROVIDER)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.5
            longitude = 13.4
            // The wall-clock time is far in the past, yet the expected age is 2500 ms, so the age
            // comes from elapsedRealtimeNanos, not from time.
            time = 1_700_000_000_000L
            // Stamped 2.5 s before now on the elapsed-realtime clock: 2,500,000,000 ns becomes an
            // age of 2500 ms.
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() - 2_500_000_000L
            isMock = true
        }
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)

        val source = LocationSignalSource(context)
        val providers = locationManager.allProviders
        assertTrue(LocationManager.GPS_PROVIDER in providers && LocationManager.NETWORK_PROVIDER !in providers)
        // The lister must return the manager's own list, in the same order.
        assertEquals(providers, ProviderLister(source)(SafeWithTimeoutProContext))
        val read = LocationLookup(source, LocationManager.GPS_PROVIDER)(SafeWithTimeoutProContext)!!
        assertEquals(52.5, read.latitude, 0.0)
        assertEquals(13.4, read.longitude, 0.0)
        assertEquals(2500L, LocationAgeCalculator(read)(SafeWithTimeoutProContext))
        assertEquals(true, MockLocationCheck(read)(SafeWithTimeoutProContext))

        val request = sentRequest()
        val sent = request.getJSONObject(ControlSlots.LocationProvidersKey.value).getJSONArray(ControlSlots.AcquiredState.value)
        // The sent array must match element by element, order included.
        assertEquals(providers, List(sent.length()) { sent.getString(it) })
        assertEquals(2500L, request.getJSONObject(ControlSlots.LocationAgeKey.value).getLong(ControlSlots.AcquiredState.value))
        assertEquals(true, request.signal(ControlSlots.LocationMockKey))
    }

    @Test fun systemSignalsReadBuildActivityUserAndPackageManagers() {
        // The first supported ABI is the one expected as primary: x86_64, not arm64-v8a.
        ShadowBuild.setSupportedAbis(arrayOf("x86_64", "arm64-v8a"))
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // reqGlEsVersion holds the major version in its high 16 bits and the minor in its low 16,
        // so 0x30002 is major 3, minor 2, reported as "3.2".
        shadowOf(activityManager).setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x30002 })
        val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager
        // Adds a profile next to the default user, so userProfiles should hold at least two
        // entries, which is checked below.
        shadowOf(userManager).addUserProfile(UserHandle.of(10))
        shadowOf(userManager).setManagedProfile(true)
        shadowOf(userManager).setIsSystemUser(false)
        // The count comes from the manager itself, so the expected value does not depend on how
        // many profiles the shadow starts with.
        val profiles = userManager.userProfiles.size
        // Sets the data directory on the package info the package manager returns, under user 10,
        // the same id as the added profile.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
            .applicationInfo!!.dataDir = "/data/user/10/${context.packageName}"

        assertEquals("x86_64", PrimaryAbi())
        assertEquals("3.2", GlVersionLambda(ActivityManagerHolder(context))())
        assertEquals(context.cacheDir.absolutePath, CacheDirSource(context)(SafeWithTimeoutProContext))
        val verdict = UserProfilesLambda(UserProfileHelper(context))(SafeWithTimeoutProContext)
        assertTrue(profiles >= 2)
        // The verdict's count must equal the manager's count; with these shadows, isValid must be
        // true and verified false.
        assertEquals(profiles, verdict.count)
        assertEquals(true, verdict.isValid)
        assertEquals(false, verdict.verified)
        val dataDir = PackageInfoLookup(PackageInfoReader(context), context.packageName)(SafeWithTimeoutProContext)
        assertEquals("/data/user/10/${context.packageName}", dataDir.value)
        // An unknown package is not caught by the lookup: the guarded runner reports it.
        assertTrue(safeWithTimeout(block = PackageInfoLookup(PackageInfoReader(context), "no.such.app")).isFailure)

        val request = sentRequest()
        assertEquals("x86_64", request.signal(ControlSlots.PrimaryAbiKey))
        assertEquals("3.2", request.signal(ControlSlots.GlEsVersionKey))
        assertEquals(context.cacheDir.absolutePath, request.signal(ControlSlots.CacheDirKey))
        assertEquals(profiles, request.signal(ControlSlots.UserProfileCountKey))
        assertEquals(true, request.signal(ControlSlots.ManagedProfileKey))
        assertEquals(false, request.signal(ControlSlots.SystemUserKey))
        assertEquals("/data/user/10/${context.packageName}", request.signal(ControlSlots.AppDataDirKey))
    }

    // No CPU signal joins collectSignals: the text of the CPU-info file would come from
    // FileContentReader, whose path is a hidden string (Constants.ReaderFilePath), and nothing in
    // the build turns that text into a CpuInfo. So the parser is given a CpuInfo in the shape of
    // that file's blocks.
    @Test fun cpuInfoParserDropsTheEntriesThatVary() {
        // Builds one core block; between cores, only the processor number and CPU MHz differ.
        val core = { n: Int, mhz: String ->
            listOf("processor" to "$n", "BogoMIPS" to "38.40", "Features" to "fp asimd", "CPU MHz" to mhz, "CPU part" to "0x804")
        }
        val source = CpuInfo(
            listOf("Processor" to "AArch64 Processor rev 14 (aarch64)", "Hardware" to "Qualcomm Technologies, Inc SM8150"),
            listOf(core(0, "1785.6"), core(1, "710.4"))
        )
        val parsed = CpuInfoParser(source).getValue()
        // After parsing, BogoMIPS and CPU MHz are gone from each core, and Processor is gone from
        // the common lines while Hardware stays.
        val kept = { n: Int -> listOf("processor" to "$n", "Features" to "fp asimd", "CPU part" to "0x804") }
        assertEquals(CpuInfo(listOf("Hardware" to "Qualcomm Technologies, Inc SM8150"), listOf(kept(0), kept(1))), parsed)
        // A CpuInfo that still holds entries is not the default value.
        assertFalse(DefaultValueCheck(parsed))
        // A file with nothing but its "Processor" line parses to the empty CpuInfo.
        assertTrue(DefaultValueCheck(CpuInfoParser(CpuInfo(source.commonInfo.take(1), emptyList())).getValue()))
    }

    // SignalsLoader runs a shell command whose name is a hidden string (ControlSlots.Jade),
    // so the executor is given a plain one: output larger than a pipe holds comes back whole.
    @Test fun shellOutputLargerThanAPipeComesBackWhole() {
        // Prints 200000 x characters, as tr turns /dev/zero bytes into x; that is far more than a
        // pipe buffer, and a runner that read only after exit would stall on the full pipe.
        val printed = runShell(listOf("sh", "-c", "head -c 200000 /dev/zero | tr '\\0' x"))
        // Exactly 200000 x must come back; a null result fails too, since null does not equal
        // 200000.
        assertEquals(200000, printed.compress()?.count { it == 'x' })
    }

    @Test fun reflectionCallerLambdaAnswersWithItsOwner() {
        // An owner with a fixed answer shows that the lambda returns the owner's call() result
        // unchanged.
        val owner = object : ReflectionCaller { override fun call() = "owner's answer" }
        assertEquals("owner's answer", ReflectionCallerLambda(owner)())
    }
}

/*
 * Collects device signals, posts them as one request to the configured endpoint, and turns the
 * answer into a ZalmeZaProResponse or an Error. Both getVisitorId overloads end in the callback
 * form, which runs fetch on this client's single worker thread, so calls run one at a time in the
 * order they were made. fetch calls collectSignals, builds the request, then parses the body as
 * JSON. A missing body, a body that isn't JSON, or an empty visitor id each become an Error, and
 * anything thrown on the way is turned into a result by UnexpectedErrorFactory.
 */
package com.zalmeza.android.fpjs_pro

import android.content.ContentResolver
import android.content.Context
import android.location.LocationManager
import com.zalmeza.android.fpjs_pro_internal.AvailableProcessors
import com.zalmeza.android.fpjs_pro_internal.BatteryInfoProvider
import com.zalmeza.android.fpjs_pro_internal.BatteryLevelProvider
import com.zalmeza.android.fpjs_pro_internal.BatteryPresenceProvider
import com.zalmeza.android.fpjs_pro_internal.ChargeCounterProvider
import com.zalmeza.android.fpjs_pro_internal.ControlSlots
import com.zalmeza.android.fpjs_pro_internal.DisplayDensityDpiLookup
import com.zalmeza.android.fpjs_pro_internal.DisplayDensityLookup
import com.zalmeza.android.fpjs_pro_internal.DisplayHeightLookup
import com.zalmeza.android.fpjs_pro_internal.DisplayInfo
import com.zalmeza.android.fpjs_pro_internal.DisplayWidthLookup
import com.zalmeza.android.fpjs_pro_internal.FingerprintLogger
import com.zalmeza.android.fpjs_pro_internal.FingerprintRequest
import com.zalmeza.android.fpjs_pro_internal.HealthProvider
import com.zalmeza.android.fpjs_pro_internal.HttpClient
import com.zalmeza.android.fpjs_pro_internal.LocationAgeCalculator
import com.zalmeza.android.fpjs_pro_internal.LocationLookup
import com.zalmeza.android.fpjs_pro_internal.LocationSignalSource
import com.zalmeza.android.fpjs_pro_internal.ManufacturerProvider
import com.zalmeza.android.fpjs_pro_internal.MemoryProvider
import com.zalmeza.android.fpjs_pro_internal.MemorySnapshot
import com.zalmeza.android.fpjs_pro_internal.MockLocationCheck
import com.zalmeza.android.fpjs_pro_internal.ModelProvider
import com.zalmeza.android.fpjs_pro_internal.PluggedSourceProvider
import com.zalmeza.android.fpjs_pro_internal.ProviderLister
import com.zalmeza.android.fpjs_pro_internal.RandomSource
import com.zalmeza.android.fpjs_pro_internal.SecondarySource
import com.zalmeza.android.fpjs_pro_internal.FetchResult
import com.zalmeza.android.fpjs_pro_internal.TechnologyProvider
import com.zalmeza.android.fpjs_pro_internal.TemperatureProvider
import com.zalmeza.android.fpjs_pro_internal.VoltageProvider
import com.zalmeza.android.fpjs_pro_internal.TotalMemoryLambda
import com.zalmeza.android.fpjs_pro_internal.AutoTimeZoneSettingReader
import com.zalmeza.android.fpjs_pro_internal.FpjsInitCallerContextWrapper
import com.zalmeza.android.fpjs_pro_internal.LanguageTagReader
import com.zalmeza.android.fpjs_pro_internal.TelephonyProvider
import com.zalmeza.android.fpjs_pro_internal.NetworkCountryIsoLambda
import com.zalmeza.android.fpjs_pro_internal.PhoneTypeLambda
import com.zalmeza.android.fpjs_pro_internal.TimeZoneIdReader
import com.zalmeza.android.fpjs_pro_internal.ActivityManagerHolder
import com.zalmeza.android.fpjs_pro_internal.CacheDirSource
import com.zalmeza.android.fpjs_pro_internal.GlVersionLambda
import com.zalmeza.android.fpjs_pro_internal.PackageInfoLookup
import com.zalmeza.android.fpjs_pro_internal.PackageInfoReader
import com.zalmeza.android.fpjs_pro_internal.PrimaryAbi
import com.zalmeza.android.fpjs_pro_internal.UserProfileHelper
import com.zalmeza.android.fpjs_pro_internal.UserProfilesLambda
import com.zalmeza.android.fpjs_pro_internal.FailureResumer
import com.zalmeza.android.fpjs_pro_internal.SuccessResumer
import com.zalmeza.android.fpjs_pro_internal.UnexpectedErrorFactory
import com.zalmeza.android.fpjs_pro_internal.safeWithTimeout
import com.zalmeza.android.fpjs_pro_internal.DataStateResultMapper
import com.zalmeza.android.fpjs_pro_internal.MapMapper
import com.zalmeza.android.fpjs_pro_internal.PackagePermissionReader
import com.zalmeza.android.fpjs_pro_internal.PhoneTypeResultMapper
import com.zalmeza.android.fpjs_pro_internal.ResultConverter
import com.zalmeza.android.fpjs_pro_internal.DataStateLambda
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * The entry of the library: collects the device's signals, sends them to the server at
 * [endpointUrl] with [apiKey], and hands the visitor id to the listener or a typed [Error] to the
 * error listener. Each call runs on the client's own worker thread; the listeners are called there.
 *
 * @param context        any context; the application context is kept
 * @param apiKey         API key
 * @param endpointUrl    url of the main API
 * @param timeoutMillis  connect and read timeout of the request
 */
class ZalmeZaProClient @JvmOverloads constructor(
    context: Context,
    private val apiKey: String,
    private val endpointUrl: String,
    private val timeoutMillis: Int = 10_000,
) {
    /**
     * Falls back to the given context when applicationContext returns null.
     */
    private val appContext: Context = context.applicationContext ?: context

    /**
     * One thread serves every request of this client, so two calls never collect or send at the
     * same time.
     */
    private val worker = Executors.newSingleThreadExecutor()

    /**
     * Returns at once. The work and both listener calls happen on the worker thread, so a listener
     * that touches views must switch threads itself.
     */
    fun getVisitorId(
        listener: (ZalmeZaProResponse) -> Unit,
        errorListener: (Error) -> Unit = {},
    ) {
        worker.execute {
            // Anything fetch throws, from collection or the HTTP call, is caught here and turned
            // into a result, so the exception does not escape the worker task.
            val result = runCatching { fetch() }.getOrElse { UnexpectedErrorFactory.create(it) }
            // fetch returns Any, so the runtime type picks the listener; a result of neither type
            // reaches no listener.
            when (result) {
                is ZalmeZaProResponse -> listener(result)
                is Error -> errorListener(result)
            }
        }
    }

    /** Suspends until the visitor id comes; an error is thrown as a [FingerprintException] carrying it. */
    suspend fun getVisitorId(): ZalmeZaProResponse = suspendCancellableCoroutine { continuation ->
        val resumed = AtomicBoolean(false)
        // Cancellation sets the flag that both resumers are given, together with the same
        // continuation.
        continuation.invokeOnCancellation { resumed.set(true) }
        // Goes through the callback overload, so the suspending call also runs on the worker
        // thread and waits behind earlier calls.
        getVisitorId(SuccessResumer(resumed, continuation), FailureResumer(resumed, continuation))
    }

    /**
     * Each signal is read inside its own runCatching and appended only if the read and any !!
     * succeed, so a throwing reader or a null value drops just that signal. The list keeps the
     * order of the statements below.
     */
    private fun collectSignals(): List<FetchResult<*>> {
        val contentSource = object : SecondarySource {
            override val contentResolver: ContentResolver? = appContext.contentResolver
        }
        val signals = mutableListOf<FetchResult<*>>()
        // A signal that can't be read on this device is left out; the others still go.
        runCatching { signals += FetchResult.Success(ControlSlots.Slot10.value, ManufacturerProvider()) }
        runCatching { signals += FetchResult.Success(ControlSlots.Slot11.value, ModelProvider()) }
        runCatching { signals += FetchResult.Success(ControlSlots.Slot12.value, AvailableProcessors()) }
        runCatching { signals += FetchResult.Success(ControlSlots.Slot13.value, RandomSource(contentSource)()) }
        // One provider is shared by the eight battery readers below; each !! turns a null reading
        // into a skipped signal.
        val batteryInfo = BatteryInfoProvider(appContext)
        runCatching { signals += FetchResult.Success(ControlSlots.BatteryLevelKey.value, BatteryLevelProvider(batteryInfo)()!!) }
        runCatching { signals += FetchResult.Success(ControlSlots.BatteryPresentKey.value, BatteryPresenceProvider(batteryInfo)()!!) }
        runCatching { signals += FetchResult.Success(ControlSlots.ChargeCounterKey.value, ChargeCounterProvider(batteryInfo)()!!) }
        runCatching { signals += FetchResult.Success(ControlSlots.BatteryHealthKey.value, HealthProvider(batteryInfo)()!!) }
        runCatching { signals += FetchResult.Success(ControlSlots.PluggedSourceKey.value, PluggedSourceProvider(batteryInfo)()!!) }
        runCatching { signals += FetchResult.Success(ControlSlots.BatteryTechnologyKey.value, TechnologyProvider(batteryInfo)()!!) }
        runCatching { signals += FetchResult.Success(ControlSlots.BatteryTemperatureKey.value, TemperatureProvider(batteryInfo)()!!) }
        runCatching { signals += FetchResult.Success(ControlSlots.BatteryVoltageKey.value, VoltageProvider(batteryInfo)()!!) }
        // Shared by the snapshot and total-memory readers; the snapshot line has no !!, so its
        // result is added as it comes.
        val memoryProvider = MemoryProvider(appContext)
        runCatching { signals += FetchResult.Success(ControlSlots.MemorySnapshotKey.value, MemorySnapshot(memoryProvider)()) }
        runCatching { signals += FetchResult.Success(ControlSlots.TotalMemKey.value, TotalMemoryLambda(memoryProvider)()!!) }
        // Shared by the four display readers; the density dpi line adds its result without a null
        // check.
        val displayInfo = DisplayInfo(appContext)
        runCatching { signals += FetchResult.Success(ControlSlots.DisplayWidthKey.value, DisplayWidthLookup(displayInfo)()!!) }
        runCatching { signals += FetchResult.Success(ControlSlots.DisplayHeightKey.value, DisplayHeightLookup(displayInfo)()!!) }
        runCatching { signals += FetchResult.Success(ControlSlots.DisplayDensityKey.value, DisplayDensityLookup(displayInfo)()!!) }
        runCatching { signals += FetchResult.Success(ControlSlots.DisplayDensityDpiKey.value, DisplayDensityDpiLookup(displayInfo)()) }
        // One TelephonyProvider serves the country, phone type and data state readers.
        val telephony = TelephonyProvider(appContext)
        runCatching { signals += FetchResult.Success(ControlSlots.NetworkCountryIsoKey.value, NetworkCountryIsoLambda(telephony)()) }
        // These readers' outcomes go through their mappers, which send a failed read with its status.
        signals += PhoneTypeResultMapper.map(ResultConverter.wrap(runCatching { PhoneTypeLambda(telephony)() }))
        signals += DataStateResultMapper.mapResult(ResultConverter.wrap(runCatching { DataStateLambda(telephony)() }))
        // The permission read has no runCatching around it, so an exception here ends
        // collectSignals and lands in the catch in getVisitorId instead of dropping one signal.
        signals += MapMapper.map(PackagePermissionReader(appContext.packageManager, appContext.packageName).getPermissions())
        runCatching { signals += FetchResult.Success(ControlSlots.AutoTimeZoneKey.value, AutoTimeZoneSettingReader(FpjsInitCallerContextWrapper(appContext))()) }
        // getOrThrow rethrows a failed or timed-out read inside runCatching, so the time zone id
        // is left out rather than sent as a failure.
        runCatching { signals += FetchResult.Success(ControlSlots.TimeZoneIdKey.value, safeWithTimeout(block = TimeZoneIdReader).getOrThrow()!!) }
        runCatching { signals += FetchResult.Success(ControlSlots.LanguageTagKey.value, LanguageTagReader.languageTag()) }
        // One source serves the provider list and the last-location lookups below.
        val locationSource = LocationSignalSource(appContext)
        runCatching { signals += FetchResult.Success(ControlSlots.LocationProvidersKey.value, ProviderLister(locationSource)(SafeWithTimeoutProContext)) }
        // The cached fix of the first of gps, network, passive that has one; none without the location permission.
        val lastLocation = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
            .firstNotNullOfOrNull { runCatching { LocationLookup(locationSource, it)(SafeWithTimeoutProContext) }.getOrNull() }
        // Both location signals need the fix found above. When there is none, lastLocation!!
        // throws and both are skipped.
        runCatching { signals += FetchResult.Success(ControlSlots.LocationAgeKey.value, LocationAgeCalculator(lastLocation!!)(SafeWithTimeoutProContext)) }
        runCatching { signals += FetchResult.Success(ControlSlots.LocationMockKey.value, MockLocationCheck(lastLocation!!)(SafeWithTimeoutProContext)) }
        // As with the time zone, a failed or timed-out cache dir read, or a null value, leaves
        // this signal out.
        runCatching { signals += FetchResult.Success(ControlSlots.CacheDirKey.value, safeWithTimeout(block = CacheDirSource(appContext)).getOrThrow()!!) }
        runCatching { signals += FetchResult.Success(ControlSlots.PrimaryAbiKey.value, PrimaryAbi()) }
        runCatching { signals += FetchResult.Success(ControlSlots.GlEsVersionKey.value, GlVersionLambda(ActivityManagerHolder(appContext))()) }
        // Profile count, managed profile (none below API 30) and system user, read together.
        val userProfile = safeWithTimeout(block = UserProfilesLambda(UserProfileHelper(appContext))).getOrNull()
        // userProfile is null when the read failed or timed out, and then this line and the next
        // two are all skipped. A single null field skips only its own signal.
        runCatching { signals += FetchResult.Success(ControlSlots.UserProfileCountKey.value, userProfile!!.count!!) }
        runCatching { signals += FetchResult.Success(ControlSlots.ManagedProfileKey.value, userProfile!!.isValid!!) }
        runCatching { signals += FetchResult.Success(ControlSlots.SystemUserKey.value, userProfile!!.verified!!) }
        // The lookup's failure is rethrown and its value must be non-null; otherwise the app data
        // dir is left out.
        runCatching { signals += FetchResult.Success(ControlSlots.AppDataDirKey.value, safeWithTimeout(block = PackageInfoLookup(PackageInfoReader(appContext), appContext.packageName)).getOrThrow().value!!) }
        return signals
    }

    /**
     * Exceptions from collection or the HTTP client are not caught here; they reach the caller in
     * getVisitorId.
     */
    private fun fetch(): Any {
        val signals = collectSignals()
        // Signals are collected before the request is built, so fieldsProvider returns the same
        // list however often it is called. Tag, origin, request id, version and scope stay null,
        // and debug is off.
        val request = FingerprintRequest(
            url = endpointUrl,
            apiKey = apiKey,
            tag = null,
            origin = null,
            requestId = null,
            version = null,
            fieldsProvider = { signals },
            extraParams = emptyMap(),
            userAgent = System.getProperty("http.agent").orEmpty(),
            scope = null,
            debug = false,
            meta = emptyList(),
            sourceTag = appContext.packageName.orEmpty(),
        )
        // A new HTTP client is made for each call, with timeoutMillis used as both connect and
        // read timeout. A response without body bytes ends as NetworkError.
        val body = HttpClient.create(FingerprintLogger(), null)
            .request(request, timeoutMillis, timeoutMillis)
            .bytes ?: return NetworkError()
        // A body that isn't a JSON object becomes UnknownError, with the raw body text as its
        // description.
        val json = runCatching { JSONObject(String(body, Charsets.UTF_8)) }
            .getOrElse { return UnknownError(description = String(body, Charsets.UTF_8)) }
        // optString gives an empty string for a missing key, so an answer without a request id
        // carries an empty one on.
        val requestId = json.optString(ControlSlots.Slot21.label())
        val visitorId = json.optString(ControlSlots.Tracker.label())
        // An answer without a visitor id is the server's error; its text is kept as description.
        return if (visitorId.isEmpty()) {
            // The request id may be empty here, as it is for an error answer that has none.
            UnknownError(requestId, json.toString())
        } else {
            // Both ids come straight from the JSON answer, with no further checks.
            ZalmeZaProResponse(requestId, visitorId)
        }
    }
}

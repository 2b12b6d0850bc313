package com.zalmeza.android.fpjs_pro

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import com.zalmeza.android.fpjs_pro_internal.MemoryProvider
import com.zalmeza.android.fpjs_pro_internal.MemorySnapshot
import com.zalmeza.android.fpjs_pro_internal.TotalMemoryLambda
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import stubs.fpjs.FpjsServerStub

/**
 * Sets the device's values through Robolectric shadows and checks that each signal group's
 * providers read exactly them and that they reach the request the stand-in server receives.
 */
@RunWith(RobolectricTestRunner::class)
class SignalCollectionTest {
    private val stub = FpjsServerStub()
    private lateinit var baseUrl: String
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { baseUrl = stub.start() }

    @After fun tearDown() { stub.shutdown() }

    /** Runs one collection against the stand-in and returns the request body it received. */
    private fun sentRequest(): JSONObject {
        val latch = CountDownLatch(1)
        var result: Any? = null
        ZalmeZaProClient(context, "test-key", baseUrl)
            .getVisitorId({ result = it; latch.countDown() }, { result = it; latch.countDown() })
        assertTrue(latch.await(20, TimeUnit.SECONDS))
        assertTrue("got $result", result is ZalmeZaProResponse)
        assertEquals(1, stub.requests.size)
        return JSONObject(stub.requests[0])
    }

    @Test fun memorySignalsReadActivityManagerAndStatFs() {
        val memoryInfo = ActivityManager.MemoryInfo().apply {
            availMem = 1_234_567_890L
            totalMem = 3_987_654_321L
            threshold = 222_333_444L
            lowMemory = true
        }
        shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(memoryInfo)
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 1000, 300, 250)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val externalDir = context.externalCacheDir!!.apply { mkdirs() }
        ShadowStatFs.registerStats(externalDir, 2000, 700, 600)

        val expected = mapOf(
            "AvailMemKey" to 1_234_567_890L,
            "LowMemoryKey" to true,
            "ThresholdKey" to 222_333_444L,
            "RootFreeKey" to 250L * ShadowStatFs.BLOCK_SIZE,
            "ExternalStorageKey" to 600L * ShadowStatFs.BLOCK_SIZE,
        )
        val provider = MemoryProvider(context)
        assertEquals(expected, MemorySnapshot(provider)())
        assertEquals(3_987_654_321L, TotalMemoryLambda(provider)())

        val body = sentRequest()
        val snapshot = body.getJSONObject("MemorySnapshotKey").getJSONObject("AcquiredState")
        assertEquals(expected.keys, snapshot.keys().asSequence().toSet())
        // The server's JSON parse gives Integer for small numbers, so numbers are compared as Long.
        expected.forEach { (key, value) ->
            assertEquals(key, value, if (value is Long) snapshot.getLong(key) else snapshot.get(key))
        }
        assertEquals(3_987_654_321L, body.getJSONObject("TotalMemKey").getLong("AcquiredState"))
    }
}

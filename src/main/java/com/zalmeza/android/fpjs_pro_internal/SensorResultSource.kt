package com.zalmeza.android.fpjs_pro_internal

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.HandlerThread
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Samples the accelerometer (first list) and the gyroscope (second list) as [options] set: a
 * reading every [RequestOptions.delayMillis], up to [RequestOptions.queueSize] readings of each,
 * for at most [RequestOptions.timeoutMillis] in all. A reading is the event's values; a sensor the
 * device lacks gives an empty list.
 */
internal class SensorResultSource(
    private val sensorManager: SensorManager,
    private val options: RequestOptions
) : ResultSource {

    override fun getData(): FloatListPair {
        val accelerometer = Sampler(Sensor.TYPE_ACCELEROMETER)
        val gyroscope = Sampler(Sensor.TYPE_GYROSCOPE)
        // The readings arrive on a thread of their own, so the caller's thread needs no looper.
        val thread = HandlerThread("SensorResultSource")
        thread.start()
        try {
            val handler = Handler(thread.looper)
            val started = listOf(accelerometer, gyroscope).filter { it.start(handler) }
            try {
                val deadline = System.currentTimeMillis() + options.timeoutMillis
                for (sampler in started) {
                    sampler.full.await(maxOf(0L, deadline - System.currentTimeMillis()), TimeUnit.MILLISECONDS)
                }
            } finally {
                started.forEach { sensorManager.unregisterListener(it) }
            }
        } finally {
            thread.quitSafely()
        }
        return FloatListPair(accelerometer.readings(), gyroscope.readings())
    }

    // Keeps the readings of one sensor type until queueSize of them came in.
    private inner class Sampler(private val type: Int) : SensorEventListener {
        private val readings = ArrayList<List<Float>>()
        val full = CountDownLatch(1)

        // False when the device has no such sensor or refuses the listener.
        fun start(handler: Handler): Boolean {
            if (options.queueSize <= 0) return false
            val sensor = sensorManager.getDefaultSensor(type) ?: return false
            return sensorManager.registerListener(this, sensor, (options.delayMillis * 1000).toInt(), handler)
        }

        fun readings(): List<List<Float>> = synchronized(readings) { ArrayList(readings) }

        override fun onSensorChanged(event: SensorEvent) {
            synchronized(readings) {
                if (readings.size < options.queueSize) readings.add(event.values.toList())
                if (readings.size >= options.queueSize) full.countDown()
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
            // Only the readings are kept; a change of accuracy adds none.
        }
    }
}

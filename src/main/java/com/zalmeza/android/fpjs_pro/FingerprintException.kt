package com.zalmeza.android.fpjs_pro

/**
 * Carries an [Error] through code that reports failures as exceptions.
 */
class FingerprintException(val error: Error?) : Exception(error?.description)

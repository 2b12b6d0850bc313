package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.content.ContextWrapper

/**
 * The context the settings reads go through: it hands out the [base] context's content resolver
 * and everything else of it unchanged.
 */
internal class FpjsInitCallerContextWrapper(base: Context) : ContextWrapper(base)

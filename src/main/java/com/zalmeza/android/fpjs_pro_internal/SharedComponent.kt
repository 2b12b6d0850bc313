package com.zalmeza.android.fpjs_pro_internal

/** The name Constants gives the shared cipher it builds lazily. */
typealias SharedComponent = Cipher

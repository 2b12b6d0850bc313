/*
 * Holds a form split into ordered pages, each with a title, an optional description and its items.
 */
package com.ixrevan.sns.internal.core.presentation.form

import com.ixrevan.sns.internal.core.presentation.form.model.FormItem

/**
 * A form as pages of items.
 */
internal data class FormConfiguration(val pages: List<Page>) {

    data class Page(
        val index: Int,
        val title: String,
        val description: String?,
        val items: List<FormItem>,
    )
}

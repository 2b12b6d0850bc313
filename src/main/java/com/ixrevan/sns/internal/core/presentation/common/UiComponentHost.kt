package com.ixrevan.sns.internal.core.presentation.common

import com.ixrevan.sns.core.presentation.base.BaseFragment

/**
 * Whatever hosts UI components: it gives them the fragment whose lifecycle they follow.
 */
internal interface UiComponentHost {
    fun hostFragment(): BaseFragment
}

package com.ixrevan.sns.core.widget

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The SDK's alert dialogs, in the AppCompat alert theme whatever the host's theme is.
 */
class SNSAlertDialogBuilder(context: Context) : AlertDialog.Builder(context, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)

package com.huawei.ixbeto.shoppingsheetcontent.shoppingassistant

import android.content.Context

/**
 * The shopping assistant's card holder, made for the context it shows in.
 */
class ScanShoppingAssistantCardViewHolder(val context: Context)

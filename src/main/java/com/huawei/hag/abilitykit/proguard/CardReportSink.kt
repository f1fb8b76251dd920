package com.huawei.hag.abilitykit.proguard

import android.content.Context
import java.util.UUID

/**
 * Where a card's reports go: the context they are sent from and the id of the card session
 * (CardReportSinkFactory hands both in). No caller asks it for anything yet.
 */
class CardReportSink(val context: Context, val uuid: UUID)

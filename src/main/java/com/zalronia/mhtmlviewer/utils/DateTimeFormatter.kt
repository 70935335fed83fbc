/*
 * Formats the current moment as text in the default locale. The date shows the full weekday, short
 * month, day and four-digit year, and the time is shown in 12-hour form with AM/PM.
 */
package com.zalronia.mhtmlviewer.utils

import java.text.SimpleDateFormat
import java.util.Date

object DateTimeFormatter {

    fun getDate(): String {
        val formatter = SimpleDateFormat("EEEE, MMM dd,yyyy")
        val date = Date()
        return formatter.format(date)

    }

    fun getTime(): String {
        val formatter = SimpleDateFormat("hh:mm a")
        val time = Date()
        return formatter.format(time)

    }
}

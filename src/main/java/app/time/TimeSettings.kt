package app.time

import java.io.Serializable

/** A duration as hours, minutes and seconds, as the timer's controllers set it. */
class TimeSettings(
    var hours: Int = 0,
    var minutes: Int = 0,
    var seconds: Int = 0
) : Serializable

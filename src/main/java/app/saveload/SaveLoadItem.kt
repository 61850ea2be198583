/*
 * Holds one timer setup, which SettingsStorage writes and reads with Java serialization, so every
 * class reachable from it, TimeSettings included, implements Serializable. A new item starts with
 * 20 s work, 10 s rest and prep, a 4 min total, zero cooldown and warmup, 8 cycles, 1 round and
 * all sounds on.
 */
package app.saveload

import app.time.TimeSettings
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

/** One timer setup: its name, times, cycle and round counts, sounds and colour scheme. */
class SaveLoadItem : Serializable {
    var name: String? = null
    var workTime: TimeSettings? = TimeSettings(0, 0, 20)
    var restTime: TimeSettings? = TimeSettings(0, 0, 10)
    var prepTime: TimeSettings? = TimeSettings(0, 0, 10)
    var totalTime: TimeSettings? = TimeSettings(0, 4, 0)
    var cooldownTime: TimeSettings? = TimeSettings()
    var warmupTime: TimeSettings? = TimeSettings()
    /**
     * Cycles and rounds are val AtomicIntegers, so callers change them with set rather than by
     * reassigning.
     */
    val cycles = AtomicInteger(8)
    val rounds = AtomicInteger(1)
    val sound = SoundSettings()
    val colors = ColorSettings()
}

/** Whether each of the timer's sounds plays. */
class SoundSettings : Serializable {
    var startSound = true
    var cycleSound = true
    var restSound = true
    var tickSound = true
    var finishSound = true
}

/** The scheme's six colours, as ARGB. */
class ColorSettings : Serializable {
    var color1 = 0xFF43A047.toInt()
    var color2 = 0xFFE53935.toInt()
    var color3 = 0xFF1E88E5.toInt()
    var color4 = 0xFFFB8C00.toInt()
    var color5 = 0xFF8E24AA.toInt()
    var color6 = 0xFF00897B.toInt()
}

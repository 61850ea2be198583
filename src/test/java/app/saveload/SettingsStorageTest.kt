/*
 * Round-trips a two-item list through SettingsStorage using two separate instances, so the data
 * must come from the file and not from anything the saving instance holds in memory.
 */
package app.saveload

import app.time.TimeSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsStorageTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun savedListIsLoadedBackByANewStorage() {
        // Every time field gets different numbers from hours to seconds, so a field read into the
        // wrong place or a swapped minute and second would show up in the string comparison.
        val item = SaveLoadItem().apply {
            name = "Sprint"
            workTime = TimeSettings(0, 1, 2)
            restTime = TimeSettings(0, 3, 4)
            prepTime = TimeSettings(0, 5, 6)
            totalTime = TimeSettings(7, 8, 9)
            cooldownTime = TimeSettings(0, 10, 11)
            warmupTime = TimeSettings(0, 12, 13)
            cycles.set(14)
            rounds.set(15)
            // Only the tick and finish sounds are turned off and only colours 1 and 6 are changed,
            // so the checks below also confirm that untouched values keep their defaults after
            // reading.
            sound.tickSound = false
            sound.finishSound = false
            colors.color1 = 0xFF010203.toInt()
            colors.color6 = 0xFF040506.toInt()
        }
        SettingsStorage().save(arrayListOf(SaveLoadItem().apply { name = "A" }, item), context)

        val loaded = SettingsStorage().load(context)!!
        assertEquals(listOf("A", "Sprint"), loaded.map { it.name })
        val back = loaded[1]
        val times = listOf(back.workTime, back.restTime, back.prepTime, back.totalTime, back.cooldownTime, back.warmupTime)
        assertEquals(
            listOf("0:1:2", "0:3:4", "0:5:6", "7:8:9", "0:10:11", "0:12:13"),
            times.map { "${it!!.hours}:${it.minutes}:${it.seconds}" }
        )
        assertEquals(14, back.cycles.get())
        assertEquals(15, back.rounds.get())
        with(back.sound) { assertEquals(listOf(true, true, true, false, false), listOf(startSound, cycleSound, restSound, tickSound, finishSound)) }
        assertEquals(0xFF010203.toInt(), back.colors.color1)
        assertEquals(SaveLoadItem().colors.color2, back.colors.color2)
        assertEquals(0xFF040506.toInt(), back.colors.color6)
    }
}

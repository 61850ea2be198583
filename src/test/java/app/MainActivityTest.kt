/*
 * Drives MainActivity from end to end under Robolectric: a test writes storage or leaves it empty,
 * starts the activity, presses a button, and then checks the dialog's list, the screen fields, the
 * toast and the stored file. The helpers press and pick run the main looper idle after each click,
 * so any work posted by the click has finished before the asserts. The labels helper renders every
 * adapter row to read its two text views.
 */
package app

import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.saveload.SaveLoadItem
import app.saveload.SettingsStorage
import app.time.TimeSettings
import com.tabata2.machy1979ii.tabata2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Returns the dialog Robolectric saw shown most recently, which is the one the click opened.
     */
    private fun press(activity: MainActivity, button: Int): Dialog {
        activity.findViewById<Button>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    private fun pick(dialog: Dialog, position: Int) {
        dialog.findViewById<ListView>(R.id.listview_save).performItemClick(null, position, position.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun labels(dialog: Dialog): List<String> {
        val list = dialog.findViewById<ListView>(R.id.listview_save)
        // getView with a null convertView builds a fresh row each time, so the labels do not
        // depend on row recycling.
        return (0 until list.adapter.count).map { i ->
            val row = list.adapter.getView(i, null, list)
            row.findViewById<TextView>(R.id.label).text.toString() + "|" + row.findViewById<TextView>(R.id.labelsubitem).text
        }
    }

    @Test
    fun loadPutsThePickedSetupOnTheScreen() {
        val second = SaveLoadItem().apply {
            name = "Kopec"
            workTime = TimeSettings(0, 1, 5)
            restTime = TimeSettings(0, 0, 40)
            prepTime = TimeSettings(0, 0, 15)
            totalTime = TimeSettings(1, 2, 3)
            cooldownTime = TimeSettings(0, 2, 0)
            warmupTime = TimeSettings(0, 3, 0)
            cycles.set(12)
            rounds.set(3)
            colors.color5 = 0xFF123456.toInt()
        }
        // Written before the activity starts, so the load dialog reads this two-item list instead
        // of the five default slots.
        SettingsStorage().save(arrayListOf(SaveLoadItem().apply { name = "Rovina" }, second), context)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val dialog = press(activity, R.id.buttonLoad)
        val word = context.getString(R.string.celkovyCas)
        assertEquals(context.getString(R.string.nadpisLoadFromSetup), dialog.findViewById<TextView>(R.id.textViewNastavSaveLoad).text)
        // The total shows hours only when they are not zero: Rovina keeps the default 0:4:0 and
        // shows 04:00, while Kopec's 1:2:3 shows 01:02:03. Each label has one leading space and
        // each subitem has five.
        assertEquals(listOf(" Rovina|     $word 04:00", " Kopec|     $word 01:02:03"), labels(dialog))

        pick(dialog, 1)
        val fields = listOf(R.id.textWork, R.id.textRest, R.id.textPrep, R.id.textTotal, R.id.textCycles,
            R.id.textRounds, R.id.textCooldown, R.id.textWarmup).map { activity.findViewById<TextView>(it).text.toString() }
        // The total field repeats the dialog's word prefix, the other time fields show only mm:ss,
        // and cycles and rounds show as plain numbers.
        assertEquals(listOf("01:05", "00:40", "00:15", "$word 01:02:03", "12", "3", "02:00", "03:00"), fields)
        val panel = activity.findViewById<LinearLayout>(R.id.panelWork).background as GradientDrawable
        // The work panel takes colour 5 of the picked setup, read back through the fill colour of
        // its GradientDrawable.
        assertEquals(0xFF123456.toInt(), panel.color!!.defaultColor)
        assertEquals(context.getString(R.string.nadpisLoadFromSetup) + " Kopec", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun saveStoresTheCurrentSetupUnderTheTypedNameInThePickedSlot() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // No file has been written, so the slot list shows the five defaults from SettingsStorage.
        val slots = press(activity, R.id.buttonSave)
        assertEquals(context.getString(R.string.nadpisSaveToSetup), slots.findViewById<TextView>(R.id.textViewNastavSaveLoad).text)
        pick(slots, 1)
        val nameDialog = ShadowDialog.getLatestDialog()
        val nameText = nameDialog.findViewById<EditText>(R.id.saveEditText)
        // Picking slot 1 opens a name dialog that is prefilled with that slot's current name.
        assertEquals("nastavení 2", nameText.text.toString())
        nameText.setText("Můj trénink")
        nameDialog.findViewById<Button>(R.id.buttonUloz).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(context.getString(R.string.nadpisSaveToSetup) + " Můj trénink", ShadowToast.getTextOfLatestToast())
        assertFalse(nameDialog.isShowing)
        val stored = SettingsStorage().load(context)!!
        // Only the picked slot takes the new name. The other four defaults are written back
        // unchanged, so the file now holds all five.
        assertEquals(listOf("nastavení 1", "Můj trénink", "nastavení 3", "nastavení 4", "nastavení 5"), stored.map { it.name })

        // The next start lists it too.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A new activity reads the file again, so the saved name comes back at index 1 of its load
        // list.
        assertEquals(" Můj trénink", labels(press(again, R.id.buttonLoad))[1].substringBefore("|"))
    }
}

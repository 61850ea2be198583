/*
 * Shows two list dialogs over the setups returned by SettingsStorage. The load dialog copies a
 * chosen saved setup into the current settings object and repaints the caller's text views,
 * layouts and windows. The save dialog opens a name subdialog for a chosen entry, then replaces
 * that entry with the current settings and writes the whole list back. openLoadDialog or
 * openSaveDialog must run before the show methods, because they set contextAplikace and
 * aktualniNastaveni and reload savedSettings, which the show methods and click handlers all read.
 */
package app.saveload

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import app.time.TimeSettings
import com.tabata2.machy1979ii.tabata2.R
import java.io.IOException

/**
 * Owns both the *load* and *save* dialogs.
 *
 * The text views, layouts and dialog windows that a loaded setup updates arrive as parameters and
 * are changed in place.
 *
 * Constructed with the activity context (dialog theme, toasts, adapters); the application context
 * (resources, storage) is set by [openLoadDialog]/[openSaveDialog].
 */
class SaveLoadDialogs(
    private val contextActivity: Context
) {

    /**
     * Replaced on each reloadSettings call; the adapters display this list, and the save subdialog
     * overwrites entries in it by position before writing it to storage.
     */
    private var savedSettings: ArrayList<SaveLoadItem> = ArrayList()
    private var savedNames: ArrayList<String> = ArrayList()
    /**
     * Numbers the default names set in openSaveDialog; it starts at 1 and grows by one per call
     * for the life of this object, so the second save gets suffix 2.
     */
    private var saveCounter = 1
    private val storage = SettingsStorage()

    lateinit var contextAplikace: Context

    lateinit var dialogLoad: Dialog
    lateinit var dialogSave: Dialog
    lateinit var subDialogSave: Dialog

    /**
     * The settings the load dialog writes into and the save subdialog stores; reading it before
     * either open method has run throws UninitializedPropertyAccessException.
     */
    lateinit var aktualniNastaveni: SaveLoadItem

    /**
     * Stores the given settings and context, reloads the saved list and shows the load dialog.
     */
    @Throws(IOException::class)
    fun openLoadDialog(
        aktualniNastaveni: SaveLoadItem,
        contextAplikace: Context,
        listTextview: ArrayList<TextView>,
        listLinearLayout: ArrayList<LinearLayout>,
        listWindowDialogu: ArrayList<Window>
    ) {
        this.contextAplikace = contextAplikace
        this.aktualniNastaveni = aktualniNastaveni
        // Reloading must come first, because the adapter built in the show method captures
        // whatever list savedSettings refers to at that moment.
        reloadSettings()
        showLoadDialog(listTextview, listLinearLayout, listWindowDialogu)
    }

    /** Names the current settings, reloads the saved list and shows the save dialog. */
    @Throws(IOException::class)
    fun openSaveDialog(settings: SaveLoadItem?, contextAplikace: Context) {
        this.contextAplikace = contextAplikace
        // A null argument starts from a default SaveLoadItem. The counter-based name set here is
        // later replaced by the subdialog's edit field, which starts from the chosen entry's name,
        // not this one.
        aktualniNastaveni = settings ?: SaveLoadItem()
        aktualniNastaveni.name = "aktuální nastavení $saveCounter"
        saveCounter++
        reloadSettings()
        showSaveDialog()
    }

    private fun padTwo(value: Int): String = if (value < 10) "0$value" else value.toString()

    private fun formatHour(value: Int): String = when {
        value > 9 -> "$value:"
        value == 0 -> ""
        else -> "0$value:"
    }

    /**
     * Worked example: 1 h 5 min 7 s gives "01:05:07", while 0 h 5 min 7 s gives "05:07".
     */
    private fun formatTime(time: TimeSettings): String =
        formatHour(time.hours) + padTwo(time.minutes) + ":" + padTwo(time.seconds)

    /** Reloads the list of saved setups from storage. */
    @Throws(IOException::class)
    fun reloadSettings() {
        // The !! turns a null result into a NullPointerException. Because a new list is assigned,
        // an adapter built before this call keeps showing the previous list.
        savedSettings = storage.load(contextAplikace)!!
        Log.i("Trasovani", "Pokusný text je---")
    }

    // ---------------------------------------
    // Load dialog — pick a saved setup, populate every controller row + sound row + color row.
    // ---------------------------------------

    fun showLoadDialog(
        listTextview: ArrayList<TextView>,
        listLinearLayout: ArrayList<LinearLayout>,
        listWindowDialogu: ArrayList<Window>
    ) {
        // A new dialog is built on every call and themed through the activity context; dialogLoad
        // then refers to the latest one.
        dialogLoad = Dialog(ContextThemeWrapper(contextActivity, R.style.DialogStyle))
        dialogLoad.setContentView(R.layout.save_dialog)

        val dialogTitle = dialogLoad.findViewById<TextView>(R.id.textViewNastavSaveLoad)
        dialogTitle.text = contextAplikace.resources.getString(R.string.nadpisLoadFromSetup)

        val loadColorDialog = contextAplikace.resources.getDrawable(R.drawable.backgroundcolorloaddialog)
        dialogLoad.window?.setBackgroundDrawable(loadColorDialog)

        // The adapter shares savedSettings, so the clicked position indexes both the adapter and
        // savedSettings.
        val adapter = SaveLoadAdapter(contextActivity, savedSettings)
        val listView = dialogLoad.findViewById<ListView>(R.id.listview_save)
        listView.adapter = adapter

        // Values are copied field by field into the existing objects of aktualniNastaveni rather
        // than replacing them. A null target field is skipped by ?., while a null source time
        // field throws through !!. Hours are copied only for total time.
        listView.setOnItemClickListener { adapterView, view, position, id ->
            val chosenSetup = adapterView.adapter.getItem(position) as SaveLoadItem

            // Tímto kódem přenesu čas do pracovního kontroleru

            aktualniNastaveni.workTime?.minutes = savedSettings[position].workTime!!.minutes
            aktualniNastaveni.workTime?.seconds = savedSettings[position].workTime!!.seconds
            // listTextview is read by fixed slot: 0 work, 1 rest, 2 prep, 3 total, 4 cycles, 5
            // rounds, 6 cooldown, 7 warmup. The caller must pass at least eight views in this
            // order.
            listTextview[0].text = aktualniNastaveni.workTime?.let { formatTime(it) }

            // Tímto kódem přenesu čas do odpočinkového kontroleru

            aktualniNastaveni.restTime?.minutes = savedSettings[position].restTime!!.minutes
            aktualniNastaveni.restTime?.seconds = savedSettings[position].restTime!!.seconds
            listTextview[1].text = aktualniNastaveni.restTime?.let { formatTime(it) }

            // Tímto kódem přenesu čas do přípravného kontroleru

            aktualniNastaveni.prepTime?.minutes = savedSettings[position].prepTime!!.minutes
            aktualniNastaveni.prepTime?.seconds = savedSettings[position].prepTime!!.seconds
            listTextview[2].text = aktualniNastaveni.prepTime?.let { formatTime(it) }

            // Tímto kódem přenesu čas do kontroleru celkového času

            aktualniNastaveni.totalTime?.hours = savedSettings[position].totalTime!!.hours
            aktualniNastaveni.totalTime?.minutes = savedSettings[position].totalTime!!.minutes
            aktualniNastaveni.totalTime?.seconds = savedSettings[position].totalTime!!.seconds
            // Only total time gets the localized label prefix, e.g. the label, a space, then
            // "01:05:07".
            listTextview[3].text = aktualniNastaveni.totalTime?.let {
                contextAplikace.resources.getString(R.string.celkovyCas) + " " + formatTime(it)
            }

            // Tímto kódem přenesu hodnotu do kontroleru počtu kol

            aktualniNastaveni.cycles?.set(savedSettings[position].cycles.get())
            // Cycles and rounds are copied through get/set. The source holder is read without a
            // null check; a null target leaves its view text set to null.
            listTextview[4].text = aktualniNastaveni.cycles?.get()?.toString()

            // Tímto kódem přenesu hodnotu do kontroleru celkového počtu kol

            aktualniNastaveni.rounds?.set(savedSettings[position].rounds.get())
            listTextview[5].text = aktualniNastaveni.rounds?.get()?.toString()

            // Tímto kódem přenesu čas do cooldown kontroleru

            aktualniNastaveni.cooldownTime?.minutes = savedSettings[position].cooldownTime!!.minutes
            aktualniNastaveni.cooldownTime?.seconds = savedSettings[position].cooldownTime!!.seconds
            listTextview[6].text = aktualniNastaveni.cooldownTime?.let { formatTime(it) }

            // Tímto kódem přenesu čas do warm up kontroleru

            aktualniNastaveni.warmupTime?.minutes = savedSettings[position].warmupTime!!.minutes
            aktualniNastaveni.warmupTime?.seconds = savedSettings[position].warmupTime!!.seconds
            listTextview[7].text = aktualniNastaveni.warmupTime?.let { formatTime(it) }

            Log.d("Nacteni pocet cyklu: ", savedSettings[position].cycles.get().toString())


            // nastavení zvuků

            aktualniNastaveni.sound.startSound = savedSettings[position].sound.startSound
            Log.d("Nacteni zvuk Start: ", savedSettings[position].sound.startSound.toString())
            // Sound choices are overwritten one field at a time, so no sound setting from the
            // previous state survives the load.
            aktualniNastaveni.sound.cycleSound = savedSettings[position].sound.cycleSound
            aktualniNastaveni.sound.restSound = savedSettings[position].sound.restSound
            aktualniNastaveni.sound.tickSound = savedSettings[position].sound.tickSound
            aktualniNastaveni.sound.finishSound = savedSettings[position].sound.finishSound

            // Načtení nastaveného barevného schéma

            aktualniNastaveni.colors.color5 = savedSettings[position].colors.color5
            aktualniNastaveni.colors.color2 = savedSettings[position].colors.color2
            aktualniNastaveni.colors.color3 = savedSettings[position].colors.color3
            aktualniNastaveni.colors.color4 = savedSettings[position].colors.color4
            aktualniNastaveni.colors.color1 = savedSettings[position].colors.color1
            aktualniNastaveni.colors.color6 = savedSettings[position].colors.color6

            // A fresh drawable is made per slot because setColor changes the drawable itself;
            // reusing one instance would leave every slot with the last colour set.
            var drawable = GradientDrawable()
            drawable.cornerRadius = contextAplikace.resources.getDimension(R.dimen.kulate_rohy)

            // Colour slots map to layout and window indices out of numeric order: color5 to 0,
            // color2 to 1, color3 to 2, color4 to 3, color1 to 4, color6 to 5. Index 6 gets a
            // gradient, so both lists need at least seven entries.
            drawable.setColor(aktualniNastaveni.colors.color5)
            listLinearLayout[0].background = drawable
            // Each drawable instance is shared between the layout and the window at the same
            // index.
            listWindowDialogu[0].setBackgroundDrawable(drawable)

            drawable = GradientDrawable()
            drawable.cornerRadius = contextAplikace.resources.getDimension(R.dimen.kulate_rohy)

            drawable.setColor(aktualniNastaveni.colors.color2)
            listLinearLayout[1].background = drawable
            listWindowDialogu[1].setBackgroundDrawable(drawable)

            drawable = GradientDrawable()
            drawable.cornerRadius = contextAplikace.resources.getDimension(R.dimen.kulate_rohy)

            drawable.setColor(aktualniNastaveni.colors.color3)
            listLinearLayout[2].background = drawable
            listWindowDialogu[2].setBackgroundDrawable(drawable)

            drawable = GradientDrawable()
            drawable.cornerRadius = contextAplikace.resources.getDimension(R.dimen.kulate_rohy)

            drawable.setColor(aktualniNastaveni.colors.color4)
            listLinearLayout[3].background = drawable
            listWindowDialogu[3].setBackgroundDrawable(drawable)

            drawable = GradientDrawable()
            drawable.cornerRadius = contextAplikace.resources.getDimension(R.dimen.kulate_rohy)

            drawable.setColor(aktualniNastaveni.colors.color1)
            listLinearLayout[4].background = drawable
            listWindowDialogu[4].setBackgroundDrawable(drawable)

            drawable = GradientDrawable()
            drawable.cornerRadius = contextAplikace.resources.getDimension(R.dimen.kulate_rohy)

            drawable.setColor(aktualniNastaveni.colors.color6)
            listLinearLayout[5].background = drawable
            listWindowDialogu[5].setBackgroundDrawable(drawable)

            // Gradient from color2 (top) to color3 (bottom)

            val colors = intArrayOf(aktualniNastaveni.colors.color2, aktualniNastaveni.colors.color3)

            // Index 6 runs from color2 at the top to color3 at the bottom, using the same rounded
            // corners as the solid slots.
            drawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                colors
            ).apply { cornerRadius = contextAplikace.resources.getDimension(R.dimen.kulate_rohy) }
            listLinearLayout[6].background = drawable
            listWindowDialogu[6].setBackgroundDrawable(drawable)


            Toast.makeText(
                contextActivity,
                "${contextAplikace.resources.getString(R.string.nadpisLoadFromSetup)} ${chosenSetup.name}",
                Toast.LENGTH_SHORT
            ).show()

            // Only this dialog closes; the caller's views, layouts and windows were already
            // changed in place above.
            dialogLoad.dismiss()
        }

        dialogLoad.show()

    }


    // ---------------------------------------
    // Save dialog — list saved setups, tap one to "save over" it (opens a name-edit subdialog).
    // ---------------------------------------

    fun showSaveDialog() {
        // Built like the load dialog but with the save title and background, over the same
        // savedSettings list.
        dialogSave = Dialog(ContextThemeWrapper(contextActivity, R.style.DialogStyle))
        dialogSave.setContentView(R.layout.save_dialog)

        val dialogTitle = dialogSave.findViewById<TextView>(R.id.textViewNastavSaveLoad)
        dialogTitle.text = contextAplikace.resources.getString(R.string.nadpisSaveToSetup)

        val saveColorDialog = contextAplikace.resources.getDrawable(R.drawable.backgroundcolorsavedialog)
        dialogSave.window?.setBackgroundDrawable(saveColorDialog)

        val adapter = SaveLoadAdapter(contextActivity, savedSettings)
        val listView = dialogSave.findViewById<ListView>(R.id.listview_save)
        listView.adapter = adapter

        // An entry without a name opens no subdialog, but the list dialog is dismissed either way,
        // so nothing is saved.
        listView.setOnItemClickListener { adapterView, view, position, id ->
            val chosenSetup = adapterView.adapter.getItem(position) as SaveLoadItem

            chosenSetup.name?.let { showNameDialog(it, position) }

            dialogSave.dismiss()
        }

        dialogSave.show()

    }

    /**
     * Saving can only overwrite an existing position; nothing here appends, so an empty saved list
     * leaves nothing to tap and nothing to save.
     */
    private fun showNameDialog(currentName: String, position: Int) {
        subDialogSave = Dialog(ContextThemeWrapper(contextActivity, R.style.DialogStyle))
        subDialogSave.setContentView(R.layout.save_dialog_subdialog)

        val saveColorDialog = contextAplikace.resources.getDrawable(R.drawable.backgroundcolorsavedialog)
        subDialogSave.window?.setBackgroundDrawable(saveColorDialog)

        val nameText = subDialogSave.findViewById<TextView>(R.id.saveEditText)
        nameText.text = currentName
        val saveButton = subDialogSave.findViewById<Button>(R.id.buttonUloz)

        saveButton.setOnClickListener {
            // Writes the edited text onto aktualniNastaveni, replacing the counter-based name from
            // openSaveDialog.
            aktualniNastaveni.name = nameText.text.toString()
            // Stores a reference to aktualniNastaveni itself, so later changes to it show in this
            // entry until the list is reloaded.
            savedSettings[position] = aktualniNastaveni
            // The whole list is written, not just the changed entry.
            storage.save(savedSettings, contextAplikace)

            Toast.makeText(
                contextActivity,
                "${contextAplikace.resources.getString(R.string.nadpisSaveToSetup)} ${aktualniNastaveni.name}",
                Toast.LENGTH_SHORT
            ).show()

            subDialogSave.dismiss()
        }
        subDialogSave.show()

    }

}

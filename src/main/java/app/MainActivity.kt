/*
 * Builds the main screen and wires its load and save buttons to SaveLoadDialogs. One SaveLoadItem
 * made in onCreate goes to both dialogs, so both buttons work on the same setup object for the
 * life of the activity. The load dialog also receives the text fields, panels and one window per
 * panel: the views it fills on screen.
 */
package app

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.saveload.SaveLoadDialogs
import app.saveload.SaveLoadItem
import com.tabata2.machy1979ii.tabata2.R

/** The app's start: the fields that a loaded setup fills, and the buttons that open the load and save dialogs. */
class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_main)

        // A new item is made on every onCreate, so a recreated activity starts from the defaults,
        // not from the last loaded setup.
        val aktualniNastaveni = SaveLoadItem()
        val saveLoadDialogs = SaveLoadDialogs(this)

        // In the order the load dialog fills them.
        val listTextview = arrayListOf<TextView>(
            findViewById(R.id.textWork), findViewById(R.id.textRest), findViewById(R.id.textPrep),
            findViewById(R.id.textTotal), findViewById(R.id.textCycles), findViewById(R.id.textRounds),
            findViewById(R.id.textCooldown), findViewById(R.id.textWarmup)
        )
        // There are seven panels but eight text fields, so an index in one list does not match the
        // same index in the other.
        val listLinearLayout = arrayListOf<LinearLayout>(
            findViewById(R.id.panelWork), findViewById(R.id.panelRest), findViewById(R.id.panelPrep),
            findViewById(R.id.panelTotal), findViewById(R.id.panelCount), findViewById(R.id.panelCooldown),
            findViewById(R.id.panelWarmup)
        )
        // The app has no other dialogs, so every slot gets the activity's own window.
        val listWindowDialogu = ArrayList(listLinearLayout.map { window })

        findViewById<Button>(R.id.buttonLoad).setOnClickListener {
            saveLoadDialogs.openLoadDialog(
                aktualniNastaveni, applicationContext, listTextview, listLinearLayout, listWindowDialogu
            )
        }
        findViewById<Button>(R.id.buttonSave).setOnClickListener {
            saveLoadDialogs.openSaveDialog(aktualniNastaveni, applicationContext)
        }
    }
}

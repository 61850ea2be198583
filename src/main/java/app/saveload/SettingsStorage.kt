/*
 * Reads and writes the whole list of setups as one Java-serialized ArrayList in a single file in
 * the app's files folder. Each save replaces the entire file.
 */
package app.saveload

import android.content.Context
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Keeps the list of saved setups in one file in the app's files folder. Before anything is saved
 * it gives [DEFAULT_SLOTS] numbered slots, since saving only ever overwrites a slot.
 */
class SettingsStorage {

    @Throws(IOException::class)
    fun load(context: Context): ArrayList<SaveLoadItem>? {
        val file = File(context.filesDir, FILE_NAME)
        // When there is no file yet, five items named "nastavení 1" to "nastavení 5" are returned
        // and nothing is written; the file appears only on the first save.
        if (!file.exists()) {
            return ArrayList((1..DEFAULT_SLOTS).map { SaveLoadItem().apply { name = "nastavení $it" } })
        }
        @Suppress("UNCHECKED_CAST")
        return ObjectInputStream(file.inputStream()).use { it.readObject() as? ArrayList<SaveLoadItem> }
    }

    @Throws(IOException::class)
    fun save(settings: ArrayList<SaveLoadItem>, context: Context) {
        ObjectOutputStream(File(context.filesDir, FILE_NAME).outputStream()).use { it.writeObject(settings) }
    }

    companion object {
        private const val FILE_NAME = "saved_settings.bin"
        private const val DEFAULT_SLOTS = 5
    }
}

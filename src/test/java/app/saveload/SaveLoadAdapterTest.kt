/*
 * Checks the row text that SaveLoadAdapter builds for each item: the name after one space, and the
 * total time after five spaces and the celkovyCas word.
 */
package app.saveload

import android.widget.TextView
import app.time.TimeSettings
import com.tabata2.machy1979ii.tabata2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SaveLoadAdapterTest {

    @Test
    fun rowShowsNameAndTotalTimeWithHoursOnlyWhenNotZero() {
        val context = RuntimeEnvironment.getApplication()
        // Hours of 0, 5 and 12 cover three cases: hours dropped, hours padded to two digits and
        // hours already two digits. All three use 2 min 3 s.
        val items = arrayListOf(0, 5, 12).mapTo(ArrayList()) { h ->
            SaveLoadItem().apply { name = "S$h"; totalTime = TimeSettings(h, 2, 3) }
        }
        // A null totalTime gives an empty subitem rather than a failure.
        items.add(SaveLoadItem().apply { name = "bez času"; totalTime = null })
        val adapter = SaveLoadAdapter(context, items)
        fun row(position: Int) = adapter.getView(position, null, null).let {
            it.findViewById<TextView>(R.id.label).text.toString() to it.findViewById<TextView>(R.id.labelsubitem).text.toString()
        }

        val word = context.getString(R.string.celkovyCas)
        assertEquals(" S0" to "     $word 02:03", row(0))
        assertEquals(" S5" to "     $word 05:02:03", row(1))
        assertEquals(" S12" to "     $word 12:02:03", row(2))
        assertEquals(" bez času" to "", row(3))
    }
}

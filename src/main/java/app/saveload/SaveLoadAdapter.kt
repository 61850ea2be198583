/*
 * Binds a list of saved setups to a list view, showing each setup's name and, when it has one, its
 * total time as optional hours followed by mm:ss. getView inflates a fresh row on every call and
 * ignores convertView, so rows are not recycled.
 */
package app.saveload

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.time.TimeSettings
import com.tabata2.machy1979ii.tabata2.R

class SaveLoadAdapter(
    private val context: Context,
    private val dataSource: ArrayList<SaveLoadItem>
) : BaseAdapter() {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = dataSource.size

    override fun getItem(position: Int): Any = dataSource[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = inflater.inflate(R.layout.listview_item, parent, false)
        val label = view.findViewById<TextView>(R.id.label)
        val subLabel = view.findViewById<TextView>(R.id.labelsubitem)

        val item = getItem(position) as SaveLoadItem
        label.text = " " + item.name

        val totalTime = item.totalTime
        // When totalTime is null the let yields null, so the sub-label text is cleared rather than
        // showing a label without a time.
        subLabel.text = totalTime?.let {
            "     ${context.getString(R.string.celkovyCas)} ${formatTime(it)}"
        }

        return view
    }

    private fun formatTime(t: TimeSettings): String =
        formatHour(t.hours) + padTwo(t.minutes) + ":" + padTwo(t.seconds)

    /**
     * Zero hours are omitted and single digits are zero-padded: 0 gives "", 5 gives "05:", 12
     * gives "12:".
     */
    private fun formatHour(h: Int): String = when {
        h > 9 -> "$h:"
        h == 0 -> ""
        else -> "0$h:"
    }

    private fun padTwo(value: Int): String =
        if (value < 10) "0$value" else value.toString()
}

package app.tv

import android.view.View
import android.widget.TextView
import com.Baydeck.Baytv.R

// A row of the Settings menu (item_settings_menu, ItemAdapter type 12): its title is txtName, read as
// textView by the adapter and as label by the focus handler.
class SettingsMenuHolder(view: View) : BaseViewHolder(view) {
    @JvmField val textView: TextView = view.findViewById(R.id.txtName)
    @JvmField val label: TextView = textView
}

// The same row in Settings2's menu (ItemAdapter type 13).
class SettingsMenuHolder2(view: View) : BaseViewHolder(view) {
    @JvmField val textView: TextView = view.findViewById(R.id.txtName)
    @JvmField val label: TextView = textView
}

package app.tv

import com.bridatia.tv.myandroidtv.ProfileEdit

/**
 * The profile name editor's on-screen keyboard listener: keys edit ProfileEdit.nameBuilder (at
 * most 18 characters, as the editor fills it) and the field shows it; the action key takes the
 * name for the profile (saved with the profile) and closes the editor.
 */
class Fetcher2(private val edit: ProfileEdit) : KeyboardKeyListener {
    private val maxLength = 18

    private fun show() {
        edit.nameInputText.text = edit.nameBuilder.toString()
    }

    override fun onKey(text: String) {
        if (edit.nameBuilder.length + text.length > maxLength) return
        edit.nameBuilder.append(text)
        show()
    }

    override fun onBackspace() {
        if (edit.nameBuilder.isNotEmpty()) edit.nameBuilder.setLength(edit.nameBuilder.length - 1)
        show()
    }

    override fun onSpace() {
        // No leading space and no double space.
        if (edit.nameBuilder.isEmpty() || edit.nameBuilder.endsWith(" ")) return
        onKey(" ")
    }

    override fun onClear() {
        edit.nameBuilder.setLength(0)
        show()
    }

    override fun onAction() {
        val name = edit.nameBuilder.toString().trim()
        if (name.isNotEmpty()) {
            edit.profileName = name
            edit.profileNameText.text = name
        }
        edit.hideNameEditor()
    }
}

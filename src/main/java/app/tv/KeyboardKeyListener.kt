package app.tv

// What BtKeyboardView's keys send to the screen that uses it (ProfileEdit's name editor): a typed
// letter or symbol (KeyClickListener), and the backspace, space, delete and action keys
// (ActionClickListener2 codes 0, 2, 3 and 4).
interface KeyboardKeyListener {
    fun onKey(text: String)
    fun onBackspace()
    fun onSpace()
    fun onClear()
    fun onAction()
}

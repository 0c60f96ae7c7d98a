package app.tv

// LiveActivity's action menu buttons: ActionClickListener4 kind 3, keyed by the button id.
typealias MenuClickListener = ActionClickListener4

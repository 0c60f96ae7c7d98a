package app.tv

/** A row of the locked-categories dialog: lock icon, category name, badge (OptionDialogs shows its texts in this order). */
class DialogRow(@JvmField val icon: String, @JvmField val name: String, @JvmField val badge: String)

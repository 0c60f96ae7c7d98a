package app.tv

/** Activity base of most screens; one class with HostActivity (common.HostActivity and app.HostActivity name it). */
open class BaseActivity : HostActivity()

package app.tv

// One row of the quality picker: the quality label, the variant's name and its status ("Playing").
data class QualityOption(@JvmField val quality: String, @JvmField val name: String, @JvmField val status: String)

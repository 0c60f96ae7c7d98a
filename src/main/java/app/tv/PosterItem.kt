package app.tv

// One recommendation poster of SerieInfoActivity's row: its title and poster image URL.
data class PosterItem(val name: String, val icon: String)

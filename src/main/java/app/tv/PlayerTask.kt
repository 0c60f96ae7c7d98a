package app.tv

import com.bridatia.tv.myandroidtv.ESPlayer

/** The episode player's periodic save: writes the resume point, then again every 60 s. */
class PlayerTask(private val player: ESPlayer) : Runnable {
    override fun run() {
        player.saveProgress()
        player.saveHandler.removeCallbacks(this)
        if (!player.isFinishing) player.saveHandler.postDelayed(this, 60000L)
    }
}

/*
 * Reads cached profile pairs off the main thread, then hands them to the Profile screen and
 * restarts its auto-advance timer.
 */
package app.tv

import com.bridatia.tv.myandroidtv.Profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileLoader(private val profile: Profile) {

    companion object {
        // The coroutine block Profile launches as ProfileLoader(profile, null, kind): loads the profiles
        operator fun invoke(profile: Profile, completion: kotlin.coroutines.Continuation<*>?, kind: Int): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
            ProfileLoader(profile).loadProfiles()
        }
    }

    suspend fun loadProfiles() {
        // withContext suspends until the IO work returns, and the rest then runs back on the
        // caller's dispatcher.
        val profiles = withContext(Dispatchers.IO) {
            PopularMovies.loadCachedPopular(profile.applicationContext)
        }
        // Skipped when nothing is cached or the activity is finishing.
        if (!profiles.isEmpty() && !profile.isFinishing) {
            profile.profiles = profiles.map { KeyValuePair(it.first, it.second) }
            Profile.loadProfileImage(profile, 0)
            // Removing before posting leaves at most one pending auto-advance, due 7000 ms later.
            profile.handler.removeCallbacks(profile.autoAdvanceTask)
            profile.handler.postDelayed(profile.autoAdvanceTask, 7000)
        }
    }
}

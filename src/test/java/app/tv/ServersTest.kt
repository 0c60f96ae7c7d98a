/*
 * Runs the app's device registration and live-category fetch under Robolectric against the servers
 * Stubs starts, and checks what each leaves in AppConfig. Before each test the servers are started
 * and reset, and AppConfig gets the test application as its context. Each test then calls the app
 * code directly and reads the shared static AppConfig state afterwards.
 */
package app.tv

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.Stubs

/** The app's own calls against the stand-ins: the registration (licence check) and the panel's categories. */
@RunWith(RobolectricTestRunner::class)
class ServersTest {
    private lateinit var context: Context

    @Before
    fun start() {
        Stubs.startAll()
        // Reset after startAll so that the single backend:addMac request asserted below counts
        // only this test's calls.
        Stubs.reset()
        context = RuntimeEnvironment.getApplication()
        AppConfig.appContext = context
    }

    @Test
    fun registrationReachesTheBackendAndIsRefused() = runBlocking {
        val status = AppConfig.registerDevice()
        assertEquals(303, status)
        assertEquals(1, Stubs.requests("backend:addMac").size)
        assertTrue(AppConfig.playlistItems.isEmpty())
    }

    @Test
    fun liveCategoriesComeFromThePanelLessTheAdultOnesWhenAsked() = runBlocking {
        AppConfig.baseUrl = Stubs.panelApiUrl()
        fetchCategories()
        val all = AppConfig.categoryList.map { (it as Map<*, *>)["category_name"].toString() }
        assertTrue(all.any { it.contains("Adult") })

        // The noAdult flag is written with commit, which is synchronous, so the next fetch sees
        // it. The size check then proves that exactly one category, the one whose name contains
        // Adult, is left out.
        LifecycleScopes.preferences()!!.edit().putBoolean("noAdult", true).commit()
        fetchCategories()
        val shown = AppConfig.categoryList.map { (it as Map<*, *>)["category_name"].toString() }
        assertEquals(all.size - 1, shown.size)
        assertFalse(shown.any { it.contains("Adult") })
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun fetchCategories() {
        // LiveCategoriesFetcher is cast to a suspend block so that withContext runs it on the IO
        // dispatcher and waits for it; AppConfig.categoryList is filled when this returns.
        withContext(Dispatchers.IO, LiveCategoriesFetcher(2, null) as suspend CoroutineScope.() -> Any?)
    }
}

package com.bridatia.tv.myandroidtv

import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.tv.AppConfig
import app.tv.BackgroundWorker
import app.tv.NotificationItem
import app.tv.ProfileSyncManager
import com.Baydeck.Baytv.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.Stubs

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    @After
    fun closeScreens() = TestHost.closeScreens()

    @Test
    fun theBackendMessagesAreListedAShownOneIsReadAndDeleteAllEmptiesBoth() {
        PassedRegistration.write()
        Stubs.reset()
        val id = AppConfig.getDeviceId()
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false) // a TV, driven by its remote
        val screen = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()

        assertTrue(TestHost.until { screen.notifications.size == 3 })
        assertEquals("3 notification(s) · 3 unread", screen.findViewById<TextView>(R.id.txtNotifCount).text.toString())
        val shown = (screen.notifications[screen.selectedIndex] as NotificationItem).id

        // The selected message stays on screen for a second: it is read, here and at the backend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(TestHost.until { Stubs.messages(id).first { it["id"] == shown }["r"] == 1 })
        assertTrue(TestHost.until {
            screen.findViewById<TextView>(R.id.txtNotifCount).text.toString() == "3 notification(s) · 2 unread"
        })
        // Down to the next message: a second later it is read too, and focus stays on it.
        TestHost.key(screen, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals("3 notification(s) · 1 unread", screen.findViewById<TextView>(R.id.txtNotifCount).text.toString())
        assertEquals(row(screen.recyclerView, 1), screen.window.currentFocus)

        screen.btnDeleteAll.performClick()
        assertTrue(screen.notifications.isEmpty())
        assertTrue(TestHost.until { Stubs.messages(id).isEmpty() })
    }

    @Test
    fun theMenuStartsThePingAndTheUnpaidSyncStaysOff() {
        PassedRegistration.write()
        Stubs.reset()
        val id = AppConfig.getDeviceId()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup()
        assertTrue(TestHost.until { (Stubs.device(id)["lastPing"] as Long) > 0 })

        // MyApp's sync round, a minute after the start: the backend answers unpaid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        // The sync keeps its state in its own preferences (bay_sync of the context it was given).
        assertTrue(TestHost.until { ProfileSyncManager.prefs()!!.contains("stateAt") })
        val sync = ProfileSyncManager.prefs()!!
        assertFalse(sync.getBoolean("active", true))
        assertTrue(Stubs.requests("backend:sync").all { it.contains("/state") })
        // The menu's own load may still run: closing the menu ends it, so that it adds no Home to the next test.
        menu.pause().stop().destroy()
    }

    @Test
    fun aChannelWatchedTenSecondsIsReportedAndLeavingLiveReportsTheStop() {
        val ctx = PassedRegistration.write()
        Stubs.reset()
        val id = AppConfig.getDeviceId()
        assertEquals(true, BackgroundWorker(3, ctx).run()) // the menu's split of the playlist URL
        val controller = Robolectric.buildActivity(LiveActivity::class.java).setup()
        val live = controller.get()
        assertTrue(TestHost.until { live.categoryAdapter.itemCount == 4 && row(live.rvCategories, 2) != null })
        row(live.rvCategories, 2)!!.performClick() // Kids
        assertTrue(TestHost.until {
            live.channelAdapter.items.map { (it as Map<*, *>)["name"] } == listOf("|FR| Kids Club") && live.rvChannels.childCount == 1
        })
        row(live.rvChannels, 0)!!.performClick()

        // The play report leaves after 10 s of the same channel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(TestHost.until { playing(id)["n"] == "Kids Club" })
        assertEquals("l", playing(id)["t"])

        controller.pause().stop().destroy()
        assertTrue(TestHost.until { playing(id).isEmpty() })
    }

    private fun playing(id: String) = Stubs.device(id)["playing"] as Map<*, *>

    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)?.itemView
}

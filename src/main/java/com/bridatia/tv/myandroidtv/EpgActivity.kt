package com.bridatia.tv.myandroidtv

import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.tv.AppConfig
import app.tv.BaseActivity
import app.tv.EdgeToEdgeSetup
import app.tv.EpgRowCallback
import app.tv.InsetsListener
import app.tv.InsetsSupport
import app.tv.ItemAdapter
import app.tv.LifecycleScopes
import app.tv.LiveCoroutineTask
import app.tv.ViewSupport

import com.Baydeck.Baytv.R

import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.launch

class EpgActivity : BaseActivity() {

    lateinit var rvRows: RecyclerView
    lateinit var focusedTitle: TextView
    lateinit var focusedDesc: TextView
    var adapter: ItemAdapter? = null
    var ready = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeSetup.enable(this)
        setContentView(R.layout.activity_epg)

        rvRows = findViewById(R.id.rv_epg_rows)
        focusedTitle = findViewById(R.id.txt_epg_focused_title)
        focusedDesc = findViewById(R.id.txt_epg_focused_desc)

        // A missing extra becomes an empty string, which skips the EPG load further down.
        val streamId = intent.getStringExtra("STREAM_ID") ?: ""

        // Inset handling (root view: main)
        findViewById<View>(R.id.main)?.let { view ->
            val insetsListener = InsetsListener(3)
            val viewMap = ViewSupport.viewMap
            InsetsSupport.setInsetsListener(view, insetsListener)
        }

        // Build the header timeline: half-hour cells starting at midnight
        val timelineContainer = findViewById<LinearLayout>(R.id.container_hours_timeline)
        // Clears any earlier cells so only the 48 built below remain.
        timelineContainer?.removeAllViews()

        val density = resources.displayMetrics.density
        // 680 * density / 2 equals 340 dp. At density 2.0 that is 680 px per half-hour cell.
        val timeBoxWidthPx = (680 * density / 2).toInt() // 340dp

        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val cal = Calendar.getInstance()
        // Only hour and minute are reset, and seconds stay as now. The HH:mm format hides them, so
        // labels read 00:00, 00:30 and so on up to 23:30.
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)

        // 48 cells of 30 minutes cover 24 hours
        for (step in 0 until 48) {
            val timeTextView = TextView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    timeBoxWidthPx,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    // toInt() truncates, so at density 1.5 each side margin is 1 px.
                    setMargins((1 * density).toInt(), 0, (1 * density).toInt(), 0) // 1dp 0 1dp 0
                }
                text = sdf.format(cal.time)
                setTextColor(Color.parseColor("#70FFFFFF"))
                gravity = Gravity.CENTER
                textSize = 12f
                setBackgroundResource(R.drawable.bg_timeline_pill)
            }
            timelineContainer?.addView(timeTextView)

            // Add 30 min
            cal.add(Calendar.MINUTE, 30)
        }

        // RecyclerView setup
        rvRows.layoutManager = LinearLayoutManager(this)
        adapter = ItemAdapter(
            AppConfig.recentItems as List<Map<String, Any>>,
            EpgRowCallback(this, 0),
            EpgRowCallback(this, 1)
        )
        rvRows.adapter = adapter

        // Load EPG of the tapped channel
        if (streamId.isNotEmpty()) {
            val scope = LifecycleScopes.scopeOf(this)
            // Runs only for a non-empty stream id, inside the scope that LifecycleScopes gives for
            // this activity.
            scope.launch(block = LiveCoroutineTask(streamId, this, null, 2))
        }
    }

    companion object {
        /**
         * Decodes Base64 text, or returns the input unchanged
         * when decoding fails.
         */
        @JvmStatic
        fun decodeBase64(content: String): String {
            return try {
                // A failed decode throws IllegalArgumentException, which is caught below. Plain
                // text made only of Base64 characters still decodes, into different text. Bytes
                // that are not valid UTF-8 are replaced, not rejected.
                val decodedBytes = Base64.decode(content, Base64.DEFAULT)
                String(decodedBytes, Charset.forName("UTF-8"))
            } catch (e: Exception) {
                content // Not base64 or decode failed
            }
        }
    }
}

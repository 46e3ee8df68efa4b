/*
 * Builds the export-resolution picker: it inflates a layout holding two HDView tiles, gives each a
 * two-line styled label, and keeps exactly one tile selected. Taps ask ExportResolutionManager for
 * 720p (false) or 1080p (true), and the flag passed back drives updateSelection. At startup,
 * loadQualityState does the same with the flag from fetchHd1080Support.
 */
package com.braletor.vakie.setting

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import io.reactivex.functions.BiConsumer
import com.braletor.vakie.app.R
import com.braletor.vakie.utils.SpanBuilder
import com.braletor.vakie.utils.dp2pixel

class HDSettingLayout(ctx: Context, attr: AttributeSet) : LinearLayout(ctx, attr) {

    init {
        LayoutInflater.from(ctx).inflate(R.layout.view_hd_setting, this, true)

        val _720 = ctx.getString(R.string.hd_720p)
        val _720_export = ctx.getString(R.string.hd_720_export)
        // Title and export note are joined by a newline so the tile shows them on two lines; the
        // span calls below style each part by its own substring, 26dp white for the title and 13dp
        // grey for the note.
        val text720 = "$_720\n$_720_export"
        val hd720 = findViewById<HDView>(R.id.hd720).apply {
            val span720 = SpanBuilder(text720)
                .appendAbsoluteSize(ctx.dp2pixel(26), _720)
                .appendForegroundColor(Color.parseColor("#ffffff"), _720)
                .appendAbsoluteSize(ctx.dp2pixel(13), _720_export)
                .appendForegroundColor(Color.parseColor("#999999"), _720_export)
                .build()
            setText(span720)
        }


        val _1080 = ctx.getString(R.string.hd_1080p)
        val _1080_export = ctx.getString(R.string.hd_1080_export)

        val text1080 = "$_1080\n$_1080_export"
        val hd1080 = findViewById<HDView>(R.id.hd1080).apply {
            val span1080 = SpanBuilder(text1080)
                .appendAbsoluteSize(ctx.dp2pixel(26), _1080)
                .appendForegroundColor(Color.parseColor("#ffffff"), _1080)
                .appendAbsoluteSize(ctx.dp2pixel(13), _1080_export)
                .appendForegroundColor(Color.parseColor("#999999"), _1080_export)
                .build()
            setText(span1080)
        }


        hd720.setOnClickListener {
            ExportResolutionManager.requestResolution(context, false) {
                updateSelection(it)
            }
        }

        hd1080.setOnClickListener {
            ExportResolutionManager.requestResolution(context, true) {
                updateSelection(it)
            }
        }

        loadQualityState()
    }

    /**
     * 加载质量信息
     */
    private fun loadQualityState() {
        // Only the value is used; the throwable argument is never read, so a failure gets no
        // separate handling here.
        ExportResolutionManager.fetchHd1080Support().subscribe(BiConsumer<Boolean, Throwable> { t1, _ ->
            updateSelection(t1)
        })
    }

    /**
     * Sets the two tiles as opposites, so exactly one of them reads as selected whatever flag
     * arrives.
     */
    private fun updateSelection(is1080: Boolean) {
        findViewById<HDView>(R.id.hd720).setSelect(!is1080)
        findViewById<HDView>(R.id.hd1080).setSelect(is1080)
    }
}

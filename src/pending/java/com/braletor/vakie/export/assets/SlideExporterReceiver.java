/*
 * Handles the two local broadcasts that SlideExporter registers for: save progress and save
 * finished. Each broadcast is handled inside a runnable. The finish broadcast either starts one of
 * the exporter's two export paths or reports a failure code, then unregisters the receiver.
 * Progress broadcasts map the save step onto 0–12.
 */
package com.braletor.vakie.export.assets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.f.a.LocalBroadcastManager;

import b.a.h.a_2;

class SlideExporterReceiver extends BroadcastReceiver {
    final SlideExporter slideExporter;

    SlideExporterReceiver(SlideExporter ctrl) {
        this.slideExporter = ctrl;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        a_2.b().a(() -> {
            if ("slideshow.intent.action.prj.save.finish".equals(intent.getAction())) {
                boolean result = intent.getBooleanExtra("result_key", false);
                if (slideExporter.editListener != null) {
                    if (result) {
                        // A successful save is followed by session setup. Progress is set to 12
                        // before the export starts, and failures are reported as 52 for session
                        // setup and 53 for the save.
                        if (slideExporter.onProjectCreated() == 0) {
                            slideExporter.progress = 12;
                            slideExporter.editListener.onProgress(slideExporter.progress);
                            // The sticker path runs only when stickerMode is set and stickers is
                            // non-null.
                            if (slideExporter.stickerMode && slideExporter.stickers != null) {
                                slideExporter.handleStickerExport();
                            } else {
                                slideExporter.handleExport();
                            }
                        } else {
                            slideExporter.editListener.onFailed(52);
                        }
                    } else {
                        slideExporter.editListener.onFailed(53);
                    }
                }
                // The receiver unregisters after any finish broadcast, so later save progress is
                // ignored.
                if (slideExporter.receiver != null) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(slideExporter.receiver);
                    slideExporter.receiver = null;
                }
            } else if ("slideshow.intent.action.prj.save.progress".equals(intent.getAction())) {
                int progress = intent.getIntExtra(
                        "intent_task_progress_key", 0);
                int total = intent.getIntExtra("intent_task_total", 0);
                // A non-positive total is ignored, which avoids division by zero.
                if (total <= 0) return;
                if (progress >= total) {
                    progress = total;
                }
                // The clamp keeps this at most 12. For example, 3 of 5 gives 12*3/5 = 7.
                progress = 12 * progress / total;
                if (slideExporter.editListener != null && slideExporter.progress < progress) {
                    slideExporter.progress = progress;
                    slideExporter.editListener.onProgress(slideExporter.progress);
                }
            }
        });

    }
}

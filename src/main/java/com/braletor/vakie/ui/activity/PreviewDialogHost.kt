/*
 * Opens a video preview for one project. start or getIntent packs the ProjectMineBean under the
 * key "projectMine", and onCreate reads that same key back and hands it, with this activity, to
 * the preview dialog's showPreview.
 */
package com.braletor.vakie.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.bean.ProjectMineBean

class PreviewDialogHost : FragmentActivity() {

    private val dialogPreview: VideoPreviewDialog by lazy {
        VideoPreviewDialog()
    }


    companion object {
        @JvmStatic
        fun getIntent(context: Context, projectMine: ProjectMineBean): Intent {
            return Intent(context, PreviewDialogHost::class.java)
                .putExtra("projectMine", projectMine)
                .addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
        }

        @JvmStatic
        fun start(context: Context, projectMine: ProjectMineBean) {
            context.startActivity(getIntent(context, projectMine))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dialogPreview.showPreview(
            this,
            intent.getSerializableExtra("projectMine") as ProjectMineBean
        )

    }


}

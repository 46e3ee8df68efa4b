/*
 * Builds shared-element scene-transition Bundles for an Activity or Fragment, tags the shared view
 * with the transition name "share", and stores each Bundle in a map keyed by the caller's class. A
 * Single that never emits is bound to the caller's lifecycle (decor view detach for activities,
 * destroy for fragments), and its dispose removes that entry again. getSceneBundle returns the
 * stored Bundle for a class, or null, and setSceneAnimDuration installs a ChangeBounds enter
 * transition on an activity window.
 */
package com.braletor.vakie.utils

import android.app.Activity
import android.os.Bundle
import android.transition.ChangeBounds
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.braletor.vakie.utils.rx.SimpleSingleObserver
import com.velnonex.rxlifehelper.RxLifeHelper
import io.reactivex.Single
import io.reactivex.functions.Action

object SceneTransitionHelper{

    private val transitionName = "share"

    fun flagSceneTransition(activity: Activity?, shareView: View){
        activity?.run {
            val sceneBundle = ActivityOptionsCompat.makeSceneTransitionAnimation(this,shareView,
                transitionName).toBundle()?:return

            // Any other view in the same RecyclerView with this id loses the name first, so the
            // name is left only on this view.
            shareView.setViewTransitionName()
            Single.create<Boolean> { }//不发射数据，仅借助生命周期绑定移除场景Bundle
                .doOnDispose(Action { scene2BundleMap.remove(this::class.java) })
                .untilDetach(this.window.decorView)
                .compose(RxLifeHelper.bindFilterTag(this::class.java.name,true))
                .subscribe(SimpleSingleObserver())

            // Keyed by class, so a later call from the same class replaces the stored Bundle.
            scene2BundleMap[this::class.java]= sceneBundle
        }
    }

    fun flagSceneTransition(fragment: Fragment?, shareView: View?){
        fragment?.run {
            shareView?:return
            val activity = activity?:return
            val sceneBundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,shareView,
                transitionName).toBundle()?:return
            shareView.setViewTransitionName()
            Single.create<Boolean> { }
                .doOnDispose(Action { scene2BundleMap.remove(this::class.java) })
                .untilDestroy(this)
                .compose(RxLifeHelper.bindFilterTag(this::class.java.name,true))
                .subscribe(SimpleSingleObserver())

            scene2BundleMap[this::class.java]= sceneBundle
        }
    }


    private fun View.setViewTransitionName(){
        var parent = this.parent
        val currentId = this.id
        // Checks at most five ancestors for a RecyclerView, stopping at the first one found or at
        // the root.
        for (i in 0 until 5) {
            if (parent != null) {
                if (parent is RecyclerView) {
                    parent.children.forEach {
                        // Rows in a RecyclerView share view ids, so each row's matching view is
                        // cleared of any earlier name.
                        it.findViewById<View?>(currentId)?.transitionName = null
                    }
                    break
                }
                parent = parent.parent
            }else{
                break
            }
        }

        this.transitionName = SceneTransitionHelper.transitionName
    }

    private val scene2BundleMap = HashMap<Class<*>,Bundle>()


    /**
     * Null when no flag call from this class is still bound to a live lifecycle.
     */
    fun getSceneBundle(activity: Activity): Bundle? {
        var sceneBundle : Bundle? = scene2BundleMap[activity::class.java]?.apply {
            return@apply
        }
        return sceneBundle
    }

    fun getSceneBundle(fragment: Fragment): Bundle? {
        var sceneBundle: Bundle? = scene2BundleMap[fragment::class.java]?.apply {
            return@apply
        }
        return sceneBundle
    }

    /**
     * The duration is in milliseconds and applies only to the shared-element enter transition.
     */
    fun setSceneAnimDuration(activity: Activity, duration: Int){
        ChangeBounds().apply {
            this.duration = duration.toLong()
            activity.window.sharedElementEnterTransition = this
        }
    }

}

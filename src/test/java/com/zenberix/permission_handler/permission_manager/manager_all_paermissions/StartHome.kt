/*
 * Starts the app the way the launcher does. It asks the package manager for the launch intent,
 * loads the activity class that intent names, and builds it through Robolectric's full setup. It
 * then runs the main looper so that posted work, such as ad loads posted to the main thread, has
 * finished. Finally it prints the app class, the activity and its title, then walks the content
 * view tree and prints one line per view.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's start (README): the application class from the manifest, then the launcher activity from
 * its launcher intent, on Robolectric's device; prints what the home screen shows.
 * Run it alone: mvn -B -q test -Dtest=StartHome
 */
@RunWith(RobolectricTestRunner::class)
class StartHome {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The `!!` fails the test outright if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        // Without idling the main looper, callbacks posted through `Handler` would not have run,
        // and the printed tree would lack what they add.
        shadowOf(Looper.getMainLooper()).idle()
        println("${app.javaClass.simpleName} started ${launcher.simpleName}, titled \"${activity.title}\"")
        print(activity.window.decorView.findViewById<View>(android.R.id.content), "")
    }

    private fun print(view: View, indent: String) {
        // Views without an id have a non-positive id, for which `getResourceEntryName` would
        // throw, so they print an empty name.
        val id = if (view.id > 0) view.resources.getResourceEntryName(view.id) else ""
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val description = view.contentDescription?.let { " [$it]" } ?: ""
        // The `else` branch covers `GONE`, the only remaining visibility value.
        val visibility = when (view.visibility) { View.VISIBLE -> ""; View.INVISIBLE -> " invisible"; else -> " gone" }
        println("$indent${view.javaClass.simpleName} $id$text$description$visibility")
        // Children print two spaces deeper than their parent, so the indent shows the nesting
        // depth.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}

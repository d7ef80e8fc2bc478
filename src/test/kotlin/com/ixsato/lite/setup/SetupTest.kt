package com.ixsato.lite.setup

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ixsato.lite.AppTest
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.User
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog

/** What the setup tests share: typing, tapping, following the screens the app starts. */
abstract class SetupTest : AppTest() {

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** The next screen of the app, passing over the system screens it asks for (battery...). */
    fun nextScreen(): Intent {
        while (true) nextStarted().takeIf { it.component != null }?.let { return it }
    }

    /** Opens the next screen, which must be [T]. */
    inline fun <reified T : Activity> follow(): T = nextScreen().let {
        assertEquals(T::class.java.name, it.component!!.className)
        open(it)
    }

    /** Runs [call] and waits for what it hands to its callback. */
    fun <T> await(call: ((T) -> Unit) -> Unit): T {
        val results = mutableListOf<T>()
        call { results += it }
        waitFor("a callback") { results.isNotEmpty() }
        return results[0]
    }

    fun activeUser(): User? = await { DataManager.findActiveUser(app, it) }

    /** The texts of the dialog shown last, top to bottom. */
    fun dialogTexts(): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view is TextView && view.isShown && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(ShadowDialog.getLatestDialog().window!!.decorView)
        return texts
    }
}

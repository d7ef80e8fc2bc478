package com.ixsato.lite.setup

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.ixsato.lite.AppTest
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.User
import org.junit.Assert.assertEquals

/** What the setup tests share: typing, tapping and following the screens the app starts. */
abstract class SetupTest : AppTest() {

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** The next screen of the app, passing over the system screens it asks for (battery, settings). */
    fun nextScreen(): Intent {
        while (true) nextStarted().takeIf { it.component != null }?.let { return it }
    }

    /** Follows the next screen, which must be [T], and opens it. */
    inline fun <reified T : Activity> follow(): T = nextScreen().let {
        assertEquals(T::class.java.name, it.component!!.className)
        open(it)
    }

    /** The active user as the app's database holds it. */
    fun activeUser(): User? {
        var user: User? = null
        var done = false
        DataManager.findActiveUser(app) { user = it; done = true }
        waitFor("the active user") { done }
        return user
    }
}

package com.ixsato.lite

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View.MeasureSpec
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.onboarding.OnboardingActivity
import com.ixsato.lite.ui.setup.SetupEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a phone does: the launcher intent of the manifest, against the replacement
 * server. Prints the screen it routes a new user to with its texts, and saves its picture to
 * target/start-screen.png. The README's start command runs this.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest : AppTest() {

    @Test
    fun newUserIsRoutedToSetupEntryThenOnboarding() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(RootActivity::class.java.name, launch.component!!.className)
        open<RootActivity>(launch)

        val setup = nextStarted()
        assertEquals(SetupEntryActivity::class.java.name, setup.component!!.className)
        open<SetupEntryActivity>(setup)

        val onboarding = nextStarted()
        assertEquals(OnboardingActivity::class.java.name, onboarding.component!!.className)
        show(open(onboarding))
    }

    private fun show(activity: Activity) {
        println("Screen: ${activity.javaClass.simpleName}")
        visibleTexts(activity).forEach { println("  $it") }
        val root = activity.window.decorView
        root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/*
 * Walks the app from its launcher screen to the last screen it settles on, against a stub server
 * process. Each round idles the main looper, then takes the next activity that the current screen,
 * or else the application, started and builds it. The loop ends when neither started one. The last
 * screen is drawn once its Glide requests finish, and its picture and texts go to target/start.
 */
package testsupport

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.target.DrawableImageViewTarget
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * README's start command (`mvn test -Dtest=StartApp`): starts the stand-in server, launches the app from its
 * launcher as a user does, follows the screens it opens and leaves the last one in target/start/screen.png,
 * with its visible texts in target/start/texts.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // use ends the server process even when a step throws.
        StubServer().use { server ->
            System.setProperty("mirovia.server", server.url)
            val app = RuntimeEnvironment.getApplication()
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher in the manifest")
            var screen: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            while (true) {
                // Advancing the main looper's clock three seconds runs posts delayed up to that
                // long before the started intents are read.
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
                intent = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity ?: break
                // Earlier screens are left as they are; only the newest one is drawn and read.
                screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            }
            val root = screen.window.decorView
            // Glide loads pictures off the main thread: drawing waits until none the screen asked for is still loading.
            fun images(view: View): List<ImageView> = if (view is ImageView) listOf(view)
                else if (view is ViewGroup) (0 until view.childCount).flatMap { images(view.getChildAt(it)) } else emptyList()
            // Throws once awaitMain's ten-second default passes if a load keeps running.
            awaitMain { images(root).none { DrawableImageViewTarget(it).request?.isRunning == true } }
            // createBitmap rejects a zero size, so a root that has not been laid out still gets a
            // 1x1 bitmap.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File("target/start").apply { mkdirs() }
            File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val texts = mutableListOf<String>()
            fun collect(view: View) {
                // A view that is not VISIBLE hides its whole subtree, so its children are skipped
                // too.
                if (view.visibility != View.VISIBLE) return
                if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
                if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
            }
            collect(root)
            // The first line is the screen's class name, then one text per line in tree order.
            File(out, "texts.txt").writeText("${screen.javaClass.name}\n" + texts.joinToString("\n") + "\n")
            println("start: ${screen.javaClass.name} -> target/start/screen.png, target/start/texts.txt")
        }
    }
}

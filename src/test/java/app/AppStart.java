/*
 * Sets a landscape screen of 960 by 540 dp at mdpi with native graphics, so views draw real
 * pixels. After the optional sign-in, each tab is clicked in turn, and the whole window is drawn
 * into a bitmap and written as a PNG named after the tab's text.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's start. The server stand-in on -Ddata, the app from its launcher, a sign-in
 * with -Duser and -Dpassword when given, then a screenshot of each tab in target/screenshots/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws IOException {
        if (System.getProperty("user") != null) {
            signIn(System.getProperty("user"), System.getProperty("password", ""));
            // Waits until the live lists exist or a login value other than 0 is stored, so the
            // wait also ends when the sign-in does not succeed.
            await(() -> activity.liveFragment.groupAdapter != null || app.util.PreferenceHelper.get(Keys.loginKey, 0) != 0);
        }
        File folder = new File("target/screenshots");
        folder.mkdirs();
        RadioButton[] tabs = {activity.liveTabButton, activity.vodTabButton, activity.userTabButton, activity.settingTabButton};
        for (RadioButton tab : tabs) {
            tab.performClick();
            // Drains the main looper once so the page switch is handled before drawing.
            await(() -> true);
            View root = activity.getWindow().getDecorView();
            // Ends running drawable transitions, such as the tab's checked state, so the image
            // shows their final state.
            root.jumpDrawablesToCurrentState();
            // At mdpi one dp is one pixel, so the bitmap matches the decor view's pixel size for
            // the configured screen.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(folder, tab.getText() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        }
    }
}

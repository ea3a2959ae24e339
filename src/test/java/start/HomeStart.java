package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.linklib.utils.AppAdapter;
import com.linklib.utils.HostUtil;
import com.renbevia.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command (README): the replacement server on loopback with the sample data, then the
 * launcher activity under Robolectric as its host. Prints what the home screen shows and writes
 * target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomeStart {
    @Test
    public void start() throws Exception {
        // Uses a fixed port and a data directory relative to the working directory, so both must
        // be free and present.
        StubServer server = new StubServer(new File("stubs/data"), 8080);
        AppAdapter.getInstance().saveStr(HostUtil.SERVER_KEY, server.url());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pumps the main looper for about three seconds (300 rounds of 10 ms) so background loads
        // can post their results.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        View root = home.getWindow().getDecorView();
        System.out.println("== Home screen (server " + server.url() + ") ==");
        print(root, "");
        // The bitmap takes the decor view's laid-out size, which must be non-zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The home screen clears its window background, so the screen behind it is black.
        canvas.drawColor(Color.BLACK);
        root.draw(canvas);
        // A dialog lives in its own window outside the decor view, so it is printed and drawn
        // separately.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            System.out.println("== Dialog on top: " + ShadowDialog.getLatestDialog().getClass().getSimpleName() + " ==");
            print(dialog, "");
            // Centres the dialog on the screen; a 960-wide root and a 600-wide dialog shift it
            // right by 180.
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        // The target directory must already exist, or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: target/home.png ==");
        server.stop();
    }

    /**
     * Prints the view tree depth first, skipping any view that is not VISIBLE along with all of
     * its children.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks in a text are flattened to spaces, so each text takes one output line.
            System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Only children of a RecyclerView are indented two more spaces, which sets list
                // items apart.
                print(((ViewGroup) view).getChildAt(i), view instanceof RecyclerView ? indent + "  " : indent);
            }
        }
    }
}

/*
 * Starts a local update server and points GetDataFromCloud at it through the system property. It
 * then makes AsyncTask run inline and launches the launcher activity under Robolectric. Once the
 * main looper is idle, it draws the screen and every dialog still showing onto one bitmap, prints
 * their visible texts and writes the bitmap as a PNG. The server is stopped whether or not any of
 * this fails.
 */
package com.pelbevia.comprehensive.calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbevia.comprehensive.calculator.app.appUpdate.GetDataFromCloud;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import updateserver.UpdateServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the update stand-in with the description in the system
 * property update.description (by default stubs/updateserver/update.json), launches the app's
 * launcher activity from its manifest under Robolectric, prints the texts the screen shows and
 * saves a picture of it to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowFirstScreen {

    @Test
    public void show() throws Exception {
        // The port is read back from the server's bound address below, so the update URL follows
        // whatever port the server got.
        HttpServer server = UpdateServer.start(new File(System.getProperty("update.description",
                "stubs/updateserver/update.json")), 0);
        // Must be set before the activity starts, because GetDataFromCloud reads the property on
        // every request the screen makes.
        System.setProperty(GetDataFromCloud.UPDATE_SERVER_URL,
                "http://localhost:" + server.getAddress().getPort() + "/update");
        // Runs each AsyncTask on the calling thread, so work the activity starts finishes during
        // setup instead of waiting on an executor that nothing drives.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            Context context = RuntimeEnvironment.getApplication();
            // Resolves the manifest's launcher activity, which is then loaded by name, so this
            // class needs no compile-time reference to it.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> activityClass = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup() drives the activity through create, start, resume and becoming visible, so
            // its views are laid out and have a size.
            Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
            // Runs the messages still queued on the main thread, such as posted dialogs and task
            // results, so the screen is settled before it is drawn.
            shadowOf(android.os.Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            // The bitmap matches the decor view's laid-out size; the dialogs are drawn into the
            // same bitmap.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            System.out.println("== screen ==");
            printTexts(screen);
            // The shown list also keeps dialogs that were dismissed, so those are skipped.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!dialog.isShowing()) {
                    continue;
                }
                View window = dialog.getWindow().getDecorView();
                canvas.save();
                // Centres the dialog horizontally and puts it on the bottom edge; a 1080×1920
                // screen with a 1026×600 dialog gives an offset of (27, 1320).
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, screen.getHeight() - window.getHeight());
                window.draw(canvas);
                // Restoring undoes the translation, so offsets don't add up from one dialog to the
                // next.
                canvas.restore();
                System.out.println("== dialog ==");
                printTexts(window);
            }
            // Relative to the working directory, so the target directory must already exist there.
            File png = new File("target/first-screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        } finally {
            // A delay of 0 stops the server at once, including after a failed launch.
            server.stop(0);
        }
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Text that is only whitespace counts as empty; the hint is then printed in brackets,
            // and an empty view without a hint prints nothing.
            boolean empty = textView.getText().toString().trim().isEmpty();
            if (!empty || textView.getHint() != null) {
                System.out.println(view.getClass().getSimpleName() + ": "
                        + (empty ? "[" + textView.getHint() + "]" : textView.getText()));
            }
        }
        // Visits children depth-first in child order, so the texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Resolves the launcher class from the package manager's launch intent and drives it through
 * Robolectric's full start sequence. Only then does the decor view have a size for the bitmap, and
 * native graphics mode makes the draw produce real pixels.
 */
package com.oblevo.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app as Android would, at its launcher activity, prints its screen and saves a picture of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the window visible, so every view is
        // measured and laid out.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        for (int id : new int[] {R.id.texPrivacy, R.id.agreeBtn, R.id.rejectBtn}) {
            System.out.println(((TextView) activity.findViewById(id)).getText());
        }
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a width or height of zero, so this step relies on the layout done
        // by setup().
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the write throws if no
        // target folder exists there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

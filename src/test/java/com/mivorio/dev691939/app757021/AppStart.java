package com.mivorio.dev691939.app757021;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start of the app here: Robolectric stands in for Android's launcher. Starts every
 * MAIN/LAUNCHER activity of the manifest, lets the thumbnails load, prints each screen's title and
 * number of grid items and writes target/screens/&lt;Activity&gt;.png. Run with
 * mvn -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Lists only this app's launcher activities. Each one is started with the same intent a
        // launcher would send.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible, so the screen is laid out
            // and can be drawn.
            Activity activity = Robolectric.buildActivity(screen, new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
            settle();
            RecyclerView grid = activity.findViewById(R.id.recycler);
            System.out.println(screen.getSimpleName() + ": \"" + activity.getTitle() + "\", "
                    + (grid == null ? 0 : grid.getAdapter().getItemCount()) + " items");
            View decor = activity.getWindow().getDecorView();
            // createBitmap throws when the decor has zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + screen.getSimpleName() + ".png");
            // Creates target/screens on the first run; the result is ignored because the folder
            // may already exist.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Lets the loader thread finish and runs what it posted to the main thread. */
    static void settle() throws InterruptedException {
        // 20 rounds of 50 ms give the loader about one second; a slower load would be missed.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

/*
 * Native graphics mode makes draw render real pixels into the bitmap. The waitFor system property
 * picks which text must appear first, Friday Breakfast by default.
 */
package com.cytetor.coworks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: launches the app against the API stand-in and writes its first screen to target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        launch();
        waitForText(System.getProperty("waitFor", "Friday Breakfast"));
        View screen = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; PNG is lossless, so the quality of 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

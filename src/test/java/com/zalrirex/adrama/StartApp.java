/*
 * Launches MainActivity, polls until the screen shows either the Home heading or the network error
 * text, then runs the looper 1.5 s more so late content settles. NATIVE graphics mode makes draw
 * write real pixels into the ARGB_8888 bitmap that is saved as PNG.
 */
package com.zalrirex.adrama;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalrirex.adrama.ui.activities.MainActivity;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the app against the API stand-in, waits for Home, prints what the
 * screen shows and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch().get();
        View screen = activity.getWindow().getDecorView();
        // Either text ends the wait, so a failed start still produces its output.
        idleUntil(() -> texts(screen).contains("Новинки") || texts(screen).contains("Ошибка сети"));
        idleFor(1500);
        List<String> shown = texts(screen);
        System.out.println("Screen: " + String.join(" | ", shown));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

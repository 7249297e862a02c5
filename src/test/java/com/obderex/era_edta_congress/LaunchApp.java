/*
 * Boots the app as the launcher would, with the local Backend serving its data, and follows the
 * splash screen to whichever activity it routes to. The Intent that Backend.launch returns decides
 * that activity. The activity is built from the same Intent, so it gets the same extras.
 * collectText then walks the resulting view tree for visible text, and the decor view is drawn
 * into a bitmap and written as a PNG under target.
 */
package com.obderex.era_edta_congress;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app from its launcher screen against the backend
 * stand-in, then prints the screen the splash routed to with its text and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp
{
    @Test
    public void launch() throws Exception
    {
        System.out.println("Backend stand-in at " + Backend.online().url());
        Intent next = Backend.launch();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // setup() runs the lifecycle through resume and a layout pass, which gives the decor view
        // the positive width and height that createBitmap below requires.
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen reached: " + type.getSimpleName());
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("Text on screen:" + text);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target/launch.png");
        // FileOutputStream fails when the parent folder is missing, so target is created first if
        // needed.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png))
        {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
        Backend.stop();
    }

    /**
     * Walks the tree depth-first in child order. It appends each TextView that is shown (it and
     * all its ancestors visible) and has non-empty text, each on its own indented line, so the
     * printed order follows the layout.
     */
    private static void collectText(View view, StringBuilder text)
    {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
        {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}

/*
 * Drives one cold start at a 360x640dp xhdpi screen. It checks that the package's launch intent
 * names SplashActivity and gives the quote stub one price message for each seeded Shanghai or
 * Shenzhen stock that is not an index. AppHost.start then carries the launch through to a
 * FragmentActivity, whose visible fragment must be InfoFragment. The test waits for the text 10.35
 * on screen, then prints the activity, the tab and the screen texts and renders the decor view to
 * a PNG.
 */
package com.dx168.efsmobile.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dx168.efsmobile.AppHost;
import com.dx168.efsmobile.information.fragment.InfoFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

/**
 * The start: the manifest's launcher activity runs through permissions, config, the privacy
 * dialog and the start ad to MainActivity with its default tab, against the back-end and quote
 * replacements on this machine, and the news tab's stock prices are pushed. Run alone it is the start command: it prints
 * what is on screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void launcherRunsThroughSplashToMainWithTheNewsTab() throws Exception {
        Application app = AppHost.app();
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity and returns
        // null when there is none, so assertNotNull runs before getComponent is dereferenced.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // The run's market feed: the quote server holds the last price of each A share of the seed.
        JsonObject seed = new JsonParser().parse(new FileReader("stubs/com/obnoria/backend/seed.json")).getAsJsonObject();
        // String.matches must match the whole string, so only a market of exactly sh or sz passes,
        // and index rows are dropped. The body is built by hand: s.get(...) is a JsonElement whose
        // toString keeps JSON quoting, so code and name arrive as quoted strings and price and pre
        // as bare numbers. UpdTime is the current time in whole seconds.
        for (JsonElement stock : seed.getAsJsonArray("stocks")) {
            JsonObject s = stock.getAsJsonObject();
            if (s.get("market").getAsString().matches("sh|sz") && !"index".equals(s.get("type").getAsString())) {
                AppHost.quotes().feed("cn", s.get("code").getAsString(), "{\"SecurityCode\":" + s.get("code") + ",\"SecurityName\":"
                        + s.get("name") + ",\"UpdTime\":" + System.currentTimeMillis() / 1000 + ",\"LastPrice\":" + s.get("price")
                        + ",\"PreClosePrice\":" + s.get("pre") + "}");
            }
        }

        FragmentActivity main = AppHost.start();
        Fragment shown = null;
        // Keeps the last visible fragment if several are visible; with none it stays null, which
        // fails the instanceof check.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown = fragment;
            }
        }
        assertTrue(shown instanceof InfoFragment);
        AppHost.waitFor(main, "10.35");

        View root = main.getWindow().getDecorView();
        System.out.println("Activity: " + main.getClass().getName() + "\nTab: " + shown.getClass().getSimpleName()
                + "\nOn screen:\n" + AppHost.texts(root));
        // At the w360dp-h640dp-xhdpi qualifier (density 2) the decor view is 720 by 1280 pixels,
        // so the bitmap matches the laid-out window. PNG is lossless, so the quality of 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

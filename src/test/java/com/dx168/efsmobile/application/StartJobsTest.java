package com.dx168.efsmobile.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.dx168.efsmobile.AppHost;
import com.dx168.efsmobile.home.HomeFragment;
import com.dx168.efsmobile.me.MeFragment;
import com.dx168.efsmobile.quote.fragment.CustomQuoteNavigatorFrament;
import com.dx168.efsmobile.quote.fragment.QuoteNavigatorFrament;
import com.obnoria.hzfinance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The jobs of the start and the main shell (jobs.md A.1, S2-S8).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobsTest {

    @Test
    public void s4_schemeLinkOpensTheWatchListTab() throws Exception {
        Application app = AppHost.app();
        com.nortevio.tools.SharedPreferenceUtil.saveBoolean(app, "privacy", true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hzfinance://app/custom"));
        link.setPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        AppHost.pump(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppHost.idle();
        assertTrue(shown(main) instanceof CustomQuoteNavigatorFrament);
        assertTrue(main.findViewById(R.id.tv_custom).isSelected());
    }

    @Test
    public void s5_bottomTabsSwitchTheMainScreen() throws Exception {
        MainActivity main = AppHost.launchMain();
        main.findViewById(R.id.tv_quote).performClick();
        AppHost.idle();
        assertTrue(shown(main) instanceof QuoteNavigatorFrament);
        main.findViewById(R.id.tv_index).performClick();
        AppHost.idle();
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.tv_index).isSelected());
        assertFalse(main.findViewById(R.id.tv_quote).isSelected());
    }

    @Test
    public void s6_homeAvatarOpensTheMeDrawer() throws Exception {
        MainActivity main = AppHost.launchMain();
        main.findViewById(R.id.tv_index).performClick();
        AppHost.idle();
        shown(main).getView().findViewById(R.id.iv_avatar).performClick();
        AppHost.idle();
        DrawerLayout drawer = main.findViewById(R.id.drawerlayout);
        drawFrames(main.getWindow().getDecorView());
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_me_container) instanceof MeFragment);
    }

    /**
     * The drawer slides as it is drawn (computeScroll); Robolectric draws nothing by itself.
     */
    private static void drawFrames(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            view.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getId() == R.id.rl_fragment_content) {
                shown = fragment;
            }
        }
        return shown;
    }
}

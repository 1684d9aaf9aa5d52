/*
 * Walks a first start from the splash through the guide pages into the main screen, checking each
 * hop by the intent the previous screen queued and then building the next screen from that same
 * intent. At the end the main screen must show the title of the first row of the backend's
 * home_articles table, and choosing its fifth tab with no login made in this test must queue the
 * login screen.
 */
package com.zalravex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.zalravex.app.business.guide.GuideActivity;
import com.zalravex.app.business.guide.StartActivity;
import com.zalravex.app.business.login.activity.LoginByPswActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start, as Android runs it: SocietyApplication, then StartActivity's splash, then
 * MainActivity against the backend stand-in. Prints what the screen shows and saves a screenshot
 * to target/screenshots/main.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {
    @Test
    public void startReachesMainActivityWithTheHomeTab() throws Exception {
        // Built directly rather than with open(); settle() waits out its calls, then idleFor moves
        // the looper's clock 5 s ahead so that work the splash posted with a delay of up to 5 s
        // runs.
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        // First use: the guide pages, swiped to the last, whose enter button opens the main screen.
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2, true);
        View guideScreen = guide.getWindow().getDecorView();
        // The canvas is sized from the decor view that setup() has laid out; each draw after 100
        // ms of looper time moves the animated swipe on, 20 frames making 2 s in all.
        Canvas canvas = new Canvas(Bitmap.createBitmap(guideScreen.getWidth(), guideScreen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) { // the page swipe animates as it is drawn
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            guideScreen.draw(canvas);
        }
        View enter = guide.findViewById(R.id.iv_enter);
        // The enter view must be visible once the third page, index 2, is current.
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        View decor = main.getWindow().getDecorView();
        String text = screenText(decor);
        System.out.println("== MainActivity shows:\n" + text);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        // Creates target/screenshots if it is absent; PNG is lossless, so the quality of 100 has
        // no effect.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        System.out.println("screenshot -> " + out.getAbsolutePath());
        String headline = server.store.table("home_articles").get(0).get("title").getAsString();
        // The whole screen text is the failure message, so a miss shows what was drawn.
        assertTrue(text, text.contains(headline));

        // The "me" tab is behind login: choosing it without one opens the login screen.
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        // getNextStartedActivity pops the intent that the fifth tab's click queued.
        assertEquals(LoginByPswActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

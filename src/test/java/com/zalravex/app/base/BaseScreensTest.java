package com.zalravex.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.zalravex.app.AppTest;
import com.zalravex.app.AppUrls;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.base.fragment.WebviewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What every screen does through the app's base classes: the clipboard check on resume, the web screen. */
public class BaseScreensTest extends AppTest {

    /** Text copied elsewhere, with a slash before a word that starts with http, is no link: the next screen opens. */
    @Test
    public void aScreenOpensWhileTheClipboardHoldsPlainText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "A/B 测试工具 httpie"));
        Activity terms = open(WebViewerActivity.class, WebViewerActivity.createIntent(RuntimeEnvironment.getApplication(), "用户协议", AppUrls.TERMS_URL));
        assertTrue(shown(terms), shown(terms).contains("用户协议"));
    }

    /** The web screen, made again (a rotation), holds its one page. */
    @Test
    public void theWebScreenMadeAgainHoldsOnePage() {
        ActivityController<WebViewerActivity> screen = Robolectric.buildActivity(WebViewerActivity.class,
                WebViewerActivity.createIntent(RuntimeEnvironment.getApplication(), "用户协议", AppUrls.TERMS_URL)).setup();
        screen.recreate();
        settle();
        int pages = 0;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebviewFragment) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }
}

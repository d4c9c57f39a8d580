/*
 * Drives MainActivity under Robolectric and checks what a user meets: the opening page with its
 * title and URL, menu switching, stored config overriding page settings, link schemes handed to
 * other apps, the progress dialog and history buttons, the leave prompt, and the WebView following
 * the activity's pause and resume. Each test builds a fresh activity through setup(), so the first
 * page is already shown. Web views and dialogs are inspected through Robolectric shadows, and no
 * real pages are loaded.
 */
package com.lorrilio.melody.twentynine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorrilio.melody.twentynine.tools.DataStorage;
import com.lorrilio.melody.twentynine.tools.MCListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The app as a user meets it, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        // setup() runs the lifecycle through resume, so onPostCreate has already shown page 0 when
        // this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void tapMenuRow(MainActivity activity, int row) {
        // Clicks through the list itself, so the click passes through MCListView's item handling
        // to its delegate, as a real tap would.
        shadowOf((MCListView) activity.findViewById(R.id.menu)).performItemClick(row);
    }

    private static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.wv_container);
    }

    private static BaseFragment shownPage(MainActivity activity) {
        // The fragment MainActivity.showPage last placed in the container.
        return (BaseFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void opensOnGmaPageAndMenuSwitchesPages() {
        final MainActivity activity = start();
        assertTrue(shownPage(activity) instanceof HomeFragment);
        // With no stored config, the page uses its built-in title and URL.
        assertEquals("關於金曲", activity.getTitle().toString());
        assertEquals("http://site.example/gm30/gmf/default.asp", shadowOf(webView(activity)).getLastLoadedUrl());

        final MCListView menu = activity.findViewById(R.id.menu);
        // The pages array has two entries, with Twitter second.
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals("Twitter", ((TextView) menu.getAdapter().getView(1, null, menu)).getText().toString());

        tapMenuRow(activity, 1);
        assertTrue(shownPage(activity) instanceof TwitterFragment);
        assertEquals("Twitter", activity.getTitle().toString());
        assertEquals("https://mobile.twitter.com/example_account", shadowOf(webView(activity)).getLastLoadedUrl());

        tapMenuRow(activity, 0);
        assertTrue(shownPage(activity) instanceof HomeFragment);
    }

    @Test
    public void storedPageSettingsAreUsedAndMissingOnesFallBack() {
        // Pages read config when they are created, so it must be stored before start(). Here gma
        // has a title and an empty URL, and twitter has only a URL.
        DataStorage.setString(RuntimeEnvironment.getApplication(), "config",
                "{\"gma\":{\"title\":\"金曲獎\",\"url\":\"\"},\"twitter\":{\"url\":\"https://site.example/t\"}}");
        final MainActivity activity = start();
        assertEquals("金曲獎", activity.getTitle().toString());
        // An empty stored URL still counts as set, so it is loaded in place of the default.
        assertEquals("", shadowOf(webView(activity)).getLastLoadedUrl());

        tapMenuRow(activity, 1);
        // twitter has no stored title, so Config gives null and the page keeps its default title.
        assertEquals("Twitter", activity.getTitle().toString());
        assertEquals("https://site.example/t", shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void linksInThePageOpenTheirApps() {
        final MainActivity activity = start();
        final WebView wv = webView(activity);
        final WebViewClient client = shadowOf(wv).getWebViewClient();
        final ShadowActivity shadow = shadowOf(activity);

        // A true result means the WebView does not load the link; the page starts another app's
        // activity instead.
        assertTrue(client.shouldOverrideUrlLoading(wv, "mailto:gma@site.example?subject=hi"));
        final Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mailto address becomes the email extra, and its subject query becomes the subject
        // extra.
        assertArrayEquals(new String[]{"gma@site.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        assertTrue(client.shouldOverrideUrlLoading(wv, "tel:0212345678"));
        final Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0212345678", dial.getDataString());
        // Dialing also reloads the WebView once.
        assertEquals(1, shadowOf(wv).getReloadInvocations());

        assertTrue(client.shouldOverrideUrlLoading(wv, "fb://profile/123"));
        // Without the Facebook app, no intent starts and an alert asks the user to install it.
        assertNull(shadow.getNextStartedActivity());
        assertEquals("請先安裝 Facebook APP", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        final PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once the package is installed, the same link opens the app, with the profile path turned
        // into a page path of the same id.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        assertTrue(client.shouldOverrideUrlLoading(wv, "fb://profile/123"));
        final Intent fb = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fb.getAction());
        assertEquals("fb://page/123", fb.getDataString());

        // A plain http link returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(wv, "http://site.example/next"));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void pageLoadShowsProgressAndHistoryButtonsMoveTheWebView() {
        final MainActivity activity = start();
        final WebView wv = webView(activity);
        final WebViewClient client = shadowOf(wv).getWebViewClient();
        final View back = activity.findViewById(R.id.btn_back);
        final View next = activity.findViewById(R.id.btn_next);

        // Robolectric's WebView keeps history only through pushEntryToHistory: two loads.
        shadowOf(wv).pushEntryToHistory("http://site.example/gm30/gmf/default.asp");
        shadowOf(wv).pushEntryToHistory("http://site.example/next");
        // Starting a load shows a progress dialog. Finishing closes it and sets the back and next
        // buttons from the WebView's history.
        client.onPageStarted(wv, "http://site.example/next", null);
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        client.onPageFinished(wv, "http://site.example/next");
        assertFalse(progress.isShowing());
        assertEquals(View.VISIBLE, back.getVisibility());
        // At the last of two history entries, back shows and next is hidden.
        assertEquals(View.INVISIBLE, next.getVisibility());

        back.performClick();
        // The button only asks the WebView to go back, so the test reports the finished load
        // itself.
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        client.onPageFinished(wv, "http://site.example/gm30/gmf/default.asp");
        assertEquals(View.INVISIBLE, back.getVisibility());
        // At the first entry the two buttons swap.
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        assertEquals(1, shadowOf(wv).getGoForwardInvocations());
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        final MainActivity activity = start();
        activity.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否離開 Melody 29?", shadowOf(ask).getMessage().toString());
        assertEquals("取消", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dialog's dismissal, posted to the main looper, run before the checks.
        shadowMainLooper().idle();
        assertFalse(ask.isShowing());
        // Cancel only closes the prompt, and the activity stays open.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("確認離開", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        // The confirm button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageWebViewPausesAndResumesWithThePage() {
        // Keeps the controller so the test can pause the activity after setup.
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final WebView wv = webView(controller.get());
        // Resuming the activity resumes the page's WebView, and pausing it pauses the WebView.
        assertTrue(shadowOf(wv).wasOnResumeCalled());
        assertFalse(shadowOf(wv).wasOnPauseCalled());
        controller.pause();
        assertTrue(shadowOf(wv).wasOnPauseCalled());
    }
}

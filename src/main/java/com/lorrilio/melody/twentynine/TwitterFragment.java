/*
 * Shows a configured web page in a WebView, using the "twitter" key in Config for its title and
 * address and fixed values when none are set. onCreateView wires back and forward buttons, a
 * progress dialog and a WebViewClient that sends mail, dial and fb links to other apps before
 * loading the address. Page callbacks share one dialog and update the buttons from the WebView's
 * history. onPause and onResume forward to the WebView held in mWebView, and a back press asks
 * before finishing the activity.
 */
package com.lorrilio.melody.twentynine;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorrilio.melody.twentynine.tools.Utility;

public class TwitterFragment extends BaseFragment{

    /**
     * Address loaded into the WebView, from Config or the fixed fallback, reset on every
     * onCreateView.
     */
    public String mURL = null;
    /**
     * Lets the button listeners and lifecycle methods reach the WebView created in onCreateView;
     * null before that.
     */
    private  WebView mWebView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Null when Config holds no title for this key; the next line falls back to a fixed title.
        mTitle = Config.page_title(getActivity(),"twitter");
        mTitle = (mTitle == null) ? "Twitter" : mTitle ;
        mURL = Config.page_url(getActivity(),"twitter");
        mURL = (mURL == null) ? "https://mobile.twitter.com/example_account" : mURL ;
        final View view = inflater.inflate(R.layout.fragment_facebook, container, false);
        WebView wv = view.findViewById(R.id.wv_container);
        mWebView = wv;
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.goBack();
            }
        });
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.goForward();
            }
        });
        // Created once per view and reused: shown on every page start and dismissed on every page
        // finish.
        final ProgressDialog pg = Utility.ProgressDialog(getActivity(),getString(R.string.connecting));
        wv.getSettings().setJavaScriptEnabled(true) ;
        wv.setWebChromeClient(new WebChromeClient());
        wv.getSettings().setBuiltInZoomControls(true) ;
        wv.getSettings().setDisplayZoomControls(false) ;
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.startsWith("mailto:")) {
                    // The link's subject and body go to their own extras; the recipient is what
                    // comes before them.
                    final MailTo mailTo = MailTo.parse(url);
                    final String subject = mailTo.getSubject() == null ? "" : mailTo.getSubject();
                    final String content = mailTo.getBody() == null ? "" : mailTo.getBody();
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("application/octet-stream");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
                    startActivity(emailIntent);
                }else if(url.startsWith("tel:")){
                    final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    // The current page is reloaded once the dial screen has been started.
                    view.reload();
                }else if(url.startsWith("fb")) {

                    try {
                        url=url.replace("profile", "page");

                        // Throws when the package is absent, which skips startActivity and shows
                        // the install alert; a failure to start the activity shows the same alert.
                        getActivity().getPackageManager()
                                .getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url))); //Tries to make intent with FB's URI
                    } catch (Exception e) {
                        Utility.alert(getActivity(),"請先安裝 Facebook APP",
                                "好");
                    }
                }
                else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true ;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pg.show();
            }
            @Override
            public void onPageFinished(final WebView wv, String url) {
                // Both buttons are re-checked after each page; they are hidden with INVISIBLE, so
                // they keep their place in the layout.
                if(wv.canGoBack()){
                    view.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
                }
                else{
                    view.findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
                }
                if(wv.canGoForward()){
                    view.findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
                }
                else{
                    view.findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);
                }
                pg.dismiss();
            }
        });
        wv.loadUrl(mURL);
        // Wide viewport plus overview mode shows a page zoomed out to its full width at first.
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        return view;
    }
    @Override
    public void onPause(){
        super.onPause();
        // Stops the WebView's work while the fragment is paused; onResume restarts it.
        mWebView.onPause();
    }
    @Override
    public void onResume(){
        super.onResume();
        mWebView.onResume();
    }
    @Override
    public void onBackPressed() {
        // Back does not navigate the WebView's history here; a confirmation dialog appears, and
        // only the supplied listener finishes the activity.
        Utility.ErrorAlertDialog(getActivity(),null,
                "是否離開 " + getString(R.string.app_name) + "?" ,
                "取消","確認離開", null,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
    }

}

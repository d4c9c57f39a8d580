/*
 * Shows a configured web page in a WebView with back and forward buttons and a progress dialog
 * while pages load, and hands mail, dial and fb links to other apps. onCreateView reads the title
 * and address for the "gma" key from Config, falling back to fixed values, then wires the buttons,
 * the WebView settings and a WebViewClient before loading the address. The client's page callbacks
 * show and dismiss one shared dialog and update the buttons. onPause and onResume forward to the
 * WebView kept in mWebView, and a back press asks before finishing the activity.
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

public class HomeFragment extends BaseFragment{

    /**
     * Address loaded into the WebView; set on every onCreateView from Config or the fixed
     * fallback.
     */
    public String mURL = null;
    /**
     * Kept so the button listeners and onPause/onResume reach the WebView built in onCreateView;
     * null until onCreateView runs.
     */
    private  WebView mWebView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Config gives null when no title is configured for this key, and the next line then
        // substitutes the fixed title.
        mTitle = Config.page_title(getActivity(),"gma");
        mTitle = (mTitle == null) ? "關於金曲" : mTitle ;
        mURL = Config.page_url(getActivity(),"gma");
        mURL = (mURL == null) ? "http://site.example/gm30/gmf/default.asp" : mURL ;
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
        // One dialog per created view: onPageStarted shows it and onPageFinished dismisses it, so
        // every page load reuses the same instance.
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
                    // After the number is handed to the dialer, the current page is reloaded.
                    view.reload();
                }else if(url.startsWith("fb")) {

                    try {
                        url=url.replace("profile", "page");

                        // getPackageInfo throws when that package is not installed, and the catch
                        // then shows an alert; a failure to start the activity lands in the same
                        // catch.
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
                // Each finished page re-checks both directions; a button is made invisible rather
                // than gone, so the layout keeps its space.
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
        // Wide viewport with overview mode opens a page zoomed out to fit its width.
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        return view;
    }
    @Override
    public void onPause(){
        super.onPause();
        // Pauses the WebView's processing while the fragment is paused; onResume restarts it.
        mWebView.onPause();
    }
    @Override
    public void onResume(){
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onBackPressed() {
        // A back press here never steps back through the WebView's history; it asks for
        // confirmation, and only the supplied listener finishes the host activity.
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

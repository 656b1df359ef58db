/*
 * Shows a web page inside the activity's layout view, over the game, with a close button at the
 * top right. DoWebMoreGames builds the WebView on the UI thread, keeps links whose host contains
 * the checked domain text inside it and sends every other link to an outside ACTION_VIEW activity;
 * CloseWebMoreGames removes both views and destroys the WebView. The activity, WebView and button
 * are held in static fields, so SetActivityReference must be called on some instance before
 * DoWebMoreGames does anything.
 */
package lanvotec.gegwebviewjava;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.GLUE.GameView;

public class  GEGWebViewJava {

    /**
     * Instance method writing a static field, so whichever instance sets it last decides the
     * activity used by every static call.
     */
    public void SetActivityReference(final AdSupportedActivity activity)
    {
        mActivity = activity;
    }

    /************
    * Web View
    * *********/
    public static void DoWebMoreGames(final String game_url)
    {
        // Without an activity there is no UI thread or layout to attach to, so the request is
        // dropped silently.
        if (mActivity == null)
        {
            return;
        }

        // Views must be created and attached on the UI thread, so this method returns before the
        // WebView exists.
        mActivity.runOnUiThread(new Runnable() {
            public void run()
            {
                // Create webview
                mWebview = new WebView(mActivity.getApplicationContext());
                mWebview.setWebViewClient( new WebViewClient()
                {
                    @Override
                    public void onPageStarted( final WebView view, final String url, final Bitmap favicon ) {
                        // Place a close button on the screen, that is pinned to the top right corner
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // In a RelativeLayout parent, aligning right with no vertical rule leaves
                        // the button at the top edge, giving the top-right placement.
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);

                        // Each page start brings a new button: take the one of the page before away
                        mActivity.GetLayoutView().removeView(mCloseButton);
                        mCloseButton = new ImageButton(mActivity.getApplicationContext());
                        mCloseButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                        mCloseButton.setLayoutParams(params);
                        mCloseButton.setPadding(10,10,10,10);
                        mCloseButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // The tag is set just after this listener and before the button is
                                // added, so every click on this button passes the check.
                                if ((Integer)view.getTag() == 61053)
                                {
                                    CloseWebMoreGames();
                                }
                            }
                        });
                        mCloseButton.setBackgroundColor(Color.BLACK);
                        mCloseButton.setTag(61053);

                        // Adding at the current child count puts the button last, so it draws
                        // above the WebView that was added earlier.
                        mActivity.GetLayoutView().addView(mCloseButton, mActivity.GetLayoutView().getChildCount());
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Uri uri = Uri.parse(url);
                        String host = uri.getHost();
                        // Substring test on the host: any host containing this text stays in the
                        // WebView, and returning false lets the WebView load it itself; URLs
                        // without a host fall through to the external path.
                        if (host != null && host.contains("mg.studio.example"))
                        {
                            // This is our website, so do not override; load it inside our webview
                            return false;
                        }

                        // Any other URL is handed to an outside app in a new task, and returning
                        // true stops the WebView from loading it; if no app handles it, the
                        // failure is only logged.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try
                        {
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            GameView.GetApplicationContext().startActivity(i);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            e.printStackTrace();
                        }

                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        Log.d("onReceivedSslError", "onReceivedSslError");
                    }
                });

                mWebview.setWebChromeClient(new WebChromeClient());

                mWebview.getSettings().setLoadWithOverviewMode(true);
                mWebview.getSettings().setUseWideViewPort(false);
                mWebview.getSettings().setJavaScriptEnabled(true);
                mWebview.getSettings().setBuiltInZoomControls(false);
                mWebview.getSettings().setSupportZoom(false);

                // Scrollbar functionality
                mWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_INSET);
                mWebview.setScrollbarFadingEnabled(true);

                mWebview.loadUrl(game_url);
                // Added last in the layout so it draws over the game views already present.
                mActivity.GetLayoutView().addView(mWebview,mActivity.GetLayoutView().getChildCount());
            }
        });
    }

    /**
     * Must run on the UI thread after DoWebMoreGames has built the view; with no WebView shown,
     * mWebview is null and the calls below throw.
     */
    public static void CloseWebMoreGames()
    {
        mActivity.GetLayoutView().removeView(mCloseButton);
        mCloseButton = null;

        mWebview.clearHistory();
        mWebview.clearCache(true);
        // Replacing the page with about:blank and pausing stops the loaded content before the view
        // is detached and destroyed.
        mWebview.loadUrl("about:blank");
        mWebview.onPause();
        mWebview.removeAllViews();

        // Detached from the layout first, since a WebView should be destroyed only after it has no
        // parent.
        mActivity.GetLayoutView().removeView(mWebview);
        mWebview.destroy();
        mWebview = null;
    }

    private Button mBtnGoogle;
    private Context mContext;
    /**
     * Shared by every instance and by all static entry points; set only through
     * SetActivityReference.
     */
    private static AdSupportedActivity mActivity;

    private static WebView      mWebview = null;
    /**
     * Recreated at each page start and removed on close; null before the first page starts and
     * after CloseWebMoreGames.
     */
    private static ImageButton  mCloseButton = null;
}

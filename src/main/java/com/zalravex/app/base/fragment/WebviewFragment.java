/*
 * Hosts an in-app browser. onCreate reads the start URL and the title flag from the arguments.
 * onCreateView inflates the layout, and setupViews configures the WebView, wires the bottom
 * toolbar and touch handling, loads currentUrl and registers a logout broadcast receiver. The
 * protected hooks track the current URL, show progress and pass titles to a WebViewerActivity
 * host. The toolbar goes back and forward, reloads currentUrl when the network is up, or opens it
 * in an outside app. onDestroy unregisters the receiver, releases the presenter and destroys the
 * WebView.
 */
package com.zalravex.app.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.AppUrls;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.WebViewerActivity;

/**
 * WebView Fragment
 */
public class WebviewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Resolved once when the class loads. It remains the start URL only when the fragment has no
     * arguments bundle.
     */
    public static final String DEFAULT_URL = AppUrls.getBaseUrl();
    /**
     * WebView object
     */
    protected WebView webView;

    /**
     * Released and set to null in onDestroy when it is not null.
     */
    protected UrlRouter presenter;
    View progressView;
    /**
     * Back button
     */
    ImageView backButton;

    /**
     * Forward button
     */
    ImageView forwardButton;

    /**
     * Refresh button
     */
    ImageView refreshButton;

    /**
     * System Browser button
     */
    ImageView systemBrowserButton;
    LinearLayout bottomBar;
    Animation slideInAnimation, slideOutAnimation;

    private LogonStateReceiver logonReceiver;
    /**
     * Gesture detector for touches on the WebView
     */
    GestureDetector gestureDetector;

    private int loadState = 1;

    boolean loadingErrorPage;

    /**
     * Current url
     */
    String currentUrl = DEFAULT_URL;

    private String pageTitle = "";
    private boolean autoLoad = true;
    private View containerView;

    boolean errorShown = false;

    /**
     * 是否显示网页的标题信息
     */
    private boolean showWebTitle = false;

    Handler handler = new WebViewHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Every view field is looked up before setupViews runs, because setupViews uses webView,
        // the four buttons, bottomBar and progressView.
        View root =  inflater.inflate(R.layout.fragment_webview, container, false);
        containerView = root.findViewById(R.id.v_webview_contain);
        webView = (WebView)root.findViewById(R.id.webview);
        backButton = (ImageView)root.findViewById(R.id.browser_back);
        forwardButton = (ImageView)root.findViewById(R.id.browser_forward);
        refreshButton = (ImageView)root.findViewById(R.id.browser_refresh);
        systemBrowserButton = (ImageView)root.findViewById(R.id.browser_system_browser);
        bottomBar = (LinearLayout)root.findViewById(R.id.browser_bottom);
        progressView = root.findViewById(R.id.v_progress);
        setupViews(root);
        return root;
    }

    /**
     * Intialize animations.
     */
    private void initAnimations()
    {
        // The bottom bar starts hidden. Each of the two loaded animations gets its own listener
        // object that holds this fragment.
        bottomBar.setVisibility(View.GONE);
        slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bottom_in);
        slideOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bottom_out);
        slideInAnimation.setAnimationListener(new SlideInAnimationListener(this));
        slideOutAnimation.setAnimationListener(new HideAnimationListener(this));
    }

    /**
     * Configure WebView
     */
    private void configureWebView()
    {
        WebSettings webSettings = webView.getSettings();

        // JavaScript stays on because pages call JsBridge. LOAD_NO_CACHE makes loads skip the HTTP
        // cache, while DOM storage and app cache stay enabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSavePassword(false);

        // Both calls run only on API 11 and later. setDisplayZoomControls(false) hides the
        // on-screen zoom buttons while pinch zoom from setBuiltInZoomControls keeps working.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setDisplayZoomControls(false);
        }

        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        final String appVersion = CommonUtils.getVersionName(getActivity());
        // For example, version 2.1 on a device with brand "Foo" and model "X1" running release 9
        // gives "78S_Android-2.1(FooX1 Android:9)". Brand and model are joined with no space.
        String agent = "78S_Android-" + appVersion + "("
                + Build.BRAND + Build.MODEL
                + " Android:" + Build.VERSION.RELEASE + ")";
        webSettings.setUserAgentString(agent);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewPageClient(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));

        JsBridge jsBridge = new JsBridge(this);
        // Page scripts reach the bridge under the name webviewObject, so renaming it breaks every
        // page script that calls it.
        webView.addJavascriptInterface(jsBridge, "webviewObject");
    }

    protected void onPageStarted(WebView view, Bitmap bitmap) {

    }

    protected void onPageLoading(WebView view, String url) {
        progressView.setVisibility(View.VISIBLE);
    }

    public void setupViews(View view) {

        configureWebView();

        initAnimations();

        /**初始化事件监听**/
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        systemBrowserButton.setOnClickListener(this);

        gestureDetector = new GestureDetector(getActivity(), new WebViewGestureListener(this));

        webView.setOnTouchListener(new WebViewTouchListener(this));

        //设置网页视图的url
        webView.loadUrl(currentUrl);


        // The receiver is kept in a field, so it is registered only once per fragment. The
        // permission argument limits delivery to senders that hold
        // com.zalravex.app.permission.USER_STATE.
        if (logonReceiver == null) {
            logonReceiver = new LogonStateReceiver(this);
            /**动态注册登出广播**/
            IntentFilter intf = new IntentFilter();
            intf.addAction("com.zalravex.app.logout.action");
            getActivity().registerReceiver(logonReceiver, intf, "com.zalravex.app.permission.USER_STATE", null);
        }
    }

    /**
     * Whether the page shown now is the app's error page or is served by the app's own hosts (the
     * base and H5 settings, the mall's examplemall host); the bridge acts only for those pages.
     */
    boolean showsOwnPage() {
        // A null URL, for example before anything has loaded, gives a null host and returns false.
        String url = webView.getUrl();
        String host = url == null ? null : Uri.parse(url).getHost();
        // The base and first H5 hosts must match exactly, while the mall matches by suffix.
        // shop.examplemall.example passes, but the bare examplemall.example does not, because it
        // lacks the leading dot.
        return "file:///android_asset/html/error.html".equals(url) || host != null && (host.equals(Uri.parse(AppUrls.getBaseUrl()).getHost())
                || host.equals(Uri.parse(AppUrls.getH5Urls()[0]).getHost()) || host.endsWith(".examplemall.example"));
    }

    protected void onUrlChanged(WebView view, String url) {
        // Because the URL is stored here, refresh and the system-browser button act on the page
        // now shown rather than on the start URL.
        currentUrl = url;
    }

    public void reload(){
        // Reloads by loading currentUrl again rather than calling WebView.reload(). With no
        // network it only shows the no_net_tip toast.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            webView.loadUrl(currentUrl);
        } else {
            showToast(getAppString(R.string.no_net_tip));
        }
    }

    protected void onTitleReceived(WebView view, String newTitle) {
        // Titles reach the host only when is_show_web_title was set and the host is a
        // WebViewerActivity. After detach, activity is null and fails the instanceof check, so the
        // title is dropped.
        if (showWebTitle && activity instanceof WebViewerActivity) {
            ((WebViewerActivity)activity).setPageTitle(newTitle);
        }
    }

    /**
     * Event listener for click of bottom toolbar.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.browser_back:
                webView.goBack();
                break;
            case R.id.browser_forward:
                webView.goForward();
                break;
            case R.id.browser_refresh:
                reload();
                break;
            case R.id.browser_system_browser:
                // An unparsable URL, a null currentUrl, or no app able to open the link throws
                // inside the try. These cases show a short error toast instead of crashing.
                try {
                    Uri uri = Uri.parse(currentUrl);
                    Intent intent  = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "网页地址错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null) {
            // With any arguments bundle, currentUrl takes browser_url's value, which is null if
            // that key is missing. Without a bundle, the base URL stays.
            currentUrl = bundle.getString("browser_url");
            showWebTitle = bundle.getBoolean("is_show_web_title");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing pause and resume to the WebView lets it suspend its extra processing while the
        // fragment is not in front.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (logonReceiver != null) {
            // Unregistering goes through getActivity(), so the fragment must still be attached
            // when onDestroy runs.
            getActivity().unregisterReceiver(logonReceiver);
        }
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }

        // Child views are removed first. The WebView must not be used after destroy.
        webView.removeAllViews();
        webView.destroy();
    }


    /**
     * Registered in setupViews for the logout action and unregistered in onDestroy.
     */
    public class LogonStateReceiver extends BroadcastReceiver{

        final WebviewFragment fragment;

        public LogonStateReceiver(WebviewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

}

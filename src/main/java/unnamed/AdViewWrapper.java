/*
 * Wraps an AdWebView in a FrameLayout that holds the delegate's view as its child and forwards
 * almost every interface call straight to that delegate. The wrapper adds its own behaviour in a
 * few places. It owns an OverlayHelper and notifies it before the delegate on pause and on ad
 * destruction, reports content size from its own measured size, returns itself as the view, clears
 * both backgrounds, and can lay a test label over the ad. Listener, client and load calls all land
 * on the delegate, so the wrapper keeps no ad state of its own beyond the helper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

import org.json.JSONObject;

@AdComponent
public final class AdViewWrapper extends FrameLayout implements AdWebView {
    /**
     * Every forwarded call goes here; it is final and set once in the constructor, so it is fixed
     * for the wrapper's lifetime.
     */
    private final AdWebView delegate;
    /**
     * Created and owned by the wrapper rather than taken from the delegate, so getOverlayHelper
     * and the pause and destroy hooks all reach this one instance.
     */
    private final OverlayHelper overlayHelper;

    public AdViewWrapper(AdWebView adView) {
        // The frame is built on the delegate's own Context, so both views share it.
        super(adView.getContext());
        this.delegate = adView;
        // The helper gets the delegate's ad context and this wrapper for both of its other
        // arguments, not the delegate.
        this.overlayHelper = new OverlayHelper(this.delegate.getAdContext(), this, this);
        // The delegate's view becomes the frame's first child, so the ad draws inside this wrapper
        // and any test label added later sits above it.
        addView(this.delegate.getView());
    }

    @Override
    public final AdSizeInfo getAdSize() {
        return this.delegate.getAdSize();
    }

    @Override
    public final void onAdShown() {
        this.delegate.onAdShown();
    }

    @Override
    public final void onAdHidden() {
        this.delegate.onAdHidden();
    }

    @Override
    public final void onAdClicked() {
        this.delegate.onAdClicked();
    }

    @Override
    public final void onAdFailed() {
        this.delegate.onAdFailed();
    }

    @Override
    public final String getAdUnitId() {
        return this.delegate.getAdUnitId();
    }

    /**
     * Returns the wrapper's own helper; the delegate is never asked for one.
     */
    @Override
    public final OverlayHelper getOverlayHelper() {
        return this.overlayHelper;
    }

    @Override
    public final VideoPlaybackController getVideoController() {
        return this.delegate.getVideoController();
    }

    @Override
    public final AdSettings getAdSettings() {
        return this.delegate.getAdSettings();
    }

    @Override
    public final Activity getActivity() {
        return this.delegate.getActivity();
    }

    @Override
    public final AdListenerState getAdListenerState() {
        return this.delegate.getAdListenerState();
    }

    @Override
    public final OrientationValue getRequestedOrientationValue() {
        return this.delegate.getRequestedOrientationValue();
    }

    /**
     * Height comes from this frame's last measure pass, not from the delegate, so it reads zero
     * until the wrapper has been measured.
     */
    @Override
    public final int getContentHeight() {
        return getMeasuredHeight();
    }

    /**
     * Same source as the height: the frame's own measured width.
     */
    @Override
    public final int getContentWidth() {
        return getMeasuredWidth();
    }

    @Override
    public final void onAdLoaded() {
        this.delegate.onAdLoaded();
    }

    @Override
    public final void onAdRefreshed() {
        this.delegate.onAdRefreshed();
    }

    @Override
    public final Context getAdContext() {
        return this.delegate.getAdContext();
    }

    @Override
    public final AdRequestHandler getAdRequest() {
        return this.delegate.getAdRequest();
    }

    @Override
    public final AdRequestHandler getAdResponse() {
        return this.delegate.getAdResponse();
    }

    @Override
    public final AdConfig getAdConfig() {
        return this.delegate.getAdConfig();
    }

    @Override
    public final String getAdBaseUrl() {
        return this.delegate.getAdBaseUrl();
    }

    @Override
    public final WebViewClientState getAdWebViewClientState() {
        return this.delegate.getAdWebViewClientState();
    }

    @Override
    public final WebViewClient getWebViewClientDelegate() {
        return this.delegate.getWebViewClientDelegate();
    }

    @Override
    public final boolean isAdLoaded() {
        return this.delegate.isAdLoaded();
    }

    @Override
    public final MediationSettings getMediationSettings() {
        return this.delegate.getMediationSettings();
    }

    @Override
    public final boolean isAdVisible() {
        return this.delegate.isAdVisible();
    }

    /**
     * The wrapper's helper is closed before the delegate hears of destruction; destroy() below
     * skips the helper and only forwards.
     */
    @Override
    public final void onAdDestroyed() {
        this.overlayHelper.onDestroy();
        this.delegate.onAdDestroyed();
    }

    @Override
    public final boolean isAdExpanded() {
        return this.delegate.isAdExpanded();
    }

    @Override
    public final boolean isAdClosable() {
        return this.delegate.isAdClosable();
    }

    @Override
    public final boolean isAdMuted() {
        return this.delegate.isAdMuted();
    }

    @Override
    public final void onAdExpanded() {
        this.delegate.onAdExpanded();
    }

    @Override
    public final void onAdCollapsed() {
        this.delegate.onAdCollapsed();
    }

    @Override
    @Nullable
    public final AdOverlay getAdOverlay() {
        return this.delegate.getAdOverlay();
    }

    /**
     * Applies the same colour value to the outer frame and to the inner delegate view, since each
     * has its own background.
     */
    @Override
    public final void clearBackground() {
        setBackgroundColor(0);
        this.delegate.setBackgroundColor(0);
    }

    /**
     * Adds a rounded text label as a new child above the ad view; there is no check for an
     * existing label, so each call adds another one.
     */
    @Override
    public final void showTestAdLabel() {
        String str;
        TextView textView = new TextView(getContext());
        // The label text comes from the shared resource provider; when that provider has no
        // Resources, the English literal is used instead.
        Resources resources = AdServices.getResourceProvider().getResources();
        if (resources != null) {
            str = resources.getString(AdResources.string.test_ad);
        } else {
            str = "Test Ad";
        }
        textView.setText(str);
        textView.setTextSize(15.0f);
        textView.setTextColor(-1);
        textView.setPadding(5, 0, 5, 0);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(-12303292);
        gradientDrawable.setCornerRadius(8.0f);
        // setBackground only exists from API 16, so older devices fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            textView.setBackground(gradientDrawable);
        } else {
            textView.setBackgroundDrawable(gradientDrawable);
        }
        addView(textView, new LayoutParams(-2, -2, 49));
        // Moves the label to the end of the child list, which a FrameLayout draws last.
        bringChildToFront(textView);
    }

    @Override
    public final void setAdEventListener(AdEventListener eventListener) {
        this.delegate.setAdEventListener(eventListener);
    }

    @Override
    public final void setAdRequestHandler(AdRequestHandler handler) {
        this.delegate.setAdRequestHandler(handler);
    }

    @Override
    public final void setVideoController(VideoPlaybackController controller) {
        this.delegate.setVideoController(controller);
    }

    @Override
    public final void setAdConfig(AdConfig config) {
        this.delegate.setAdConfig(config);
    }

    @Override
    public final void setAdTouchListener(AdTouchListener touchListener) {
        this.delegate.setAdTouchListener(touchListener);
    }

    @Override
    public final void addJavascriptListener(String str, JsMessageListener<? super AdWebView> listener) {
        this.delegate.addJavascriptListener(str, listener);
    }

    @Override
    public final void addJavascriptListenerWithFilter(String str, ListenerFilter<JsMessageListener<? super AdWebView>> filter) {
        this.delegate.addJavascriptListenerWithFilter(str, filter);
    }

    @Override
    public final void onAdStateChanged(boolean z, int i, String str) {
        this.delegate.onAdStateChanged(z, i, str);
    }

    @Override
    public final void onAdStateChangedWithDetails(boolean z, int i, String str, String str2) {
        this.delegate.onAdStateChangedWithDetails(z, i, str, str2);
    }

    @Override
    public final void removeAdRequestHandler(AdRequestHandler handler) {
        this.delegate.removeAdRequestHandler(handler);
    }

    @Override
    public final void setAdOverlay(@Nullable AdOverlay overlay) {
        this.delegate.setAdOverlay(overlay);
    }

    @Override
    public final void removeJavascriptListener(String str, JsMessageListener<? super AdWebView> listener) {
        this.delegate.removeJavascriptListener(str, listener);
    }

    @Override
    public final void setAdClosable(boolean z) {
        this.delegate.setAdClosable(z);
    }

    @Override
    public final void setAdExpandable(boolean z) {
        this.delegate.setAdExpandable(z);
    }

    @Override
    public final void setAdVisible(boolean z) {
        this.delegate.setAdVisible(z);
    }

    @Override
    public final void setAdMuted(boolean z) {
        this.delegate.setAdMuted(z);
    }

    @Override
    public final void setAdLoaded(boolean z) {
        this.delegate.setAdLoaded(z);
    }

    @Override
    public final void onAdVisibilityChanged(boolean z, int i) {
        this.delegate.onAdVisibilityChanged(z, i);
    }

    /**
     * Forwards destruction only; unlike onAdDestroyed, it does not close the overlay helper.
     */
    @Override
    public final void destroy() {
        this.delegate.destroy();
    }

    @Override
    public final void setAdContext(Context context) {
        this.delegate.setAdContext(context);
    }

    @Override
    public final void setAdRequestedOrientation(int i) {
        this.delegate.setAdRequestedOrientation(i);
    }

    @Override
    public final void loadAdUrl(String str) {
        this.delegate.loadAdUrl(str);
    }

    @Override
    public final void loadAdHtml(String str) {
        this.delegate.loadAdHtml(str);
    }

    @Override
    public final void sendAdEvent(String str, JSONObject jSONObject) {
        this.delegate.sendAdEvent(str, jSONObject);
    }

    /**
     * Reads back the delegate's listener, which is where setOnClickListener stores it.
     */
    @Override
    public final OnClickListener getOnClickListener() {
        return this.delegate.getOnClickListener();
    }

    @Override
    public final int getRequestedOrientation() {
        return this.delegate.getRequestedOrientation();
    }

    /**
     * Returns the frame itself, so code that asks this AdWebView for its view gets the wrapper,
     * while getWebView still reaches the inner WebView.
     */
    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final WebView getWebView() {
        return this.delegate.getWebView();
    }

    @Override
    public final void dispatchAdEvent(String str, JSONObject jSONObject) {
        this.delegate.dispatchAdEvent(str, jSONObject);
    }

    @Override
    public final void notifyAdMessage(String str, String str2, @Nullable String str3) {
        this.delegate.notifyAdMessage(str, str2, str3);
    }

    /**
     * Reports the delegate's flag; the wrapper tracks no destroyed state of its own.
     */
    @Override
    public final boolean isDestroyed() {
        return this.delegate.isDestroyed();
    }

    @Override
    public final void loadData(String str, String str2, String str3) {
        this.delegate.loadData(str, str2, str3);
    }

    @Override
    public final void loadDataWithBaseURL(String str, String str2, String str3, String str4, String str5) {
        this.delegate.loadDataWithBaseURL(str, str2, str3, str4, str5);
    }

    @Override
    public final void loadUrl(String str) {
        this.delegate.loadUrl(str);
    }

    /**
     * The helper pauses before the delegate, the same order used on ad destruction.
     */
    @Override
    public final void onPause() {
        this.overlayHelper.onPause();
        this.delegate.onPause();
    }

    /**
     * Only the delegate resumes; the helper gets no resume call here.
     */
    @Override
    public final void onResume() {
        this.delegate.onResume();
    }

    /**
     * Overrides View's own setter, so a click listener set on the wrapper goes to the delegate and
     * the frame itself keeps none.
     */
    @Override
    public final void setOnClickListener(OnClickListener onClickListener) {
        this.delegate.setOnClickListener(onClickListener);
    }

    /**
     * Touch listeners likewise go to the delegate instead of being registered on the frame.
     */
    @Override
    public final void setOnTouchListener(OnTouchListener onTouchListener) {
        this.delegate.setOnTouchListener(onTouchListener);
    }

    @Override
    public final void setRequestedOrientation(int i) {
        this.delegate.setRequestedOrientation(i);
    }

    @Override
    public final void setWebChromeClient(WebChromeClient webChromeClient) {
        this.delegate.setWebChromeClient(webChromeClient);
    }

    /**
     * Clients set here are installed on the delegate; the wrapper has no web content of its own.
     */
    @Override
    public final void setWebViewClient(WebViewClient webViewClient) {
        this.delegate.setWebViewClient(webViewClient);
    }

    @Override
    public final void stopLoading() {
        this.delegate.stopLoading();
    }

    @Override
    public final void sendAdMessage(String str, Map<String, ?> map) {
        this.delegate.sendAdMessage(str, map);
    }
}

/*
 * Shows product search results as a page with a provider spinner and a product grid, or else a
 * loading, no-result or network-error view, chosen by setState. setMissionData stores the auction
 * and remote results that setState's result branch, the provider list and the region lookups read
 * later, so it has to come first. Provider names from both results are merged, ranked and shown in
 * the spinner, and the first one is selected. The provider regions go to the
 * ProviderSwitchListener once per attachment. Time spent on the results is accumulated across
 * setTopOffset calls and reported with the provider code when the page leaves the window.
 */
package com.huawei.hitouch.ui.basal.commodity;

import static com.huawei.hitouch.utils.LogUtils.d;
import static com.huawei.hitouch.utils.LogUtils.e;
import static com.huawei.hitouch.utils.LogUtils.i;
import static com.huawei.hitouch.utils.LogUtils.print;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.huawei.hitouch.IxbeToService;
import com.huawei.hitouch.R;
import com.huawei.hitouch.RetryListener;
import com.huawei.hitouch.ScrollCallBack;
import com.huawei.hitouch.app.dialog.ConfirmDialog;
import com.huawei.hitouch.app.dialog.DialogHelper;
import com.huawei.hitouch.capacitycamp.platform.hiaction.protocol.EmotionGSONResult.EMOTION_TYPE;
import com.huawei.hitouch.express.data.model.ProductType;
import com.huawei.hitouch.mission.auction.AuctionResult;
import com.huawei.hitouch.mission.remote.ProviderInfo;
import com.huawei.hitouch.mission.remote.RemoteResult;
import com.huawei.hitouch.properties.settings.UserSettings;
import com.huawei.hitouch.report.EventReporter;
import com.huawei.hitouch.ui.NetErrorLayout;
import com.huawei.hitouch.ui.NoCommodityContentLayout;
import com.huawei.hitouch.ui.ProviderRegion;
import com.huawei.hitouch.ui.basal.BasePage;
import com.huawei.hitouch.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class CommodityPage extends BasePage {
    private static final String TAG = "CommodityPage";
    /**
     * Used to start the jump intent and to show the confirm dialog, so it must be assigned before
     * checkPermissionThenJump runs.
     */
    public Activity mActivity;
    Context mContext;
    private CommodityGridView gridView;

    private RelativeLayout contentLayout;
    // if net has error showing
    boolean netErrorShown = false;
    private NetErrorLayout netErrorLayout;
    private ViewStub netErrorStub;
    /**
     * Set by the no-result state and cleared by hideNoCommodityLayout, so hiding only does work
     * when that layout was shown.
     */
    boolean noCommodityShown = false;
    private NoCommodityContentLayout noCommodityLayout;
    private ViewStub noCommodityStub;
    ScrollCallBack scrollCallback;
    AuctionResult missionResult;
    RemoteResult remoteResult;
    CommodityScrollView scrollView;
    private Spinner providerSpinner;
    View hintContainer;
    TextView hintText;
    /**
     * Holds the latest confirm dialog, so a later jump request can detach its listener before a
     * new dialog replaces it.
     */
    ConfirmDialog confirmDialog = null;
    boolean fullScreen = false;
    private boolean commoditySuccess = false; // if commodity success
    private int viewTopOffset = 0;
    /**
     * Display name of the selected provider; it starts as the auction provider's name, and
     * updateProviderList replaces it with the first spinner entry.
     */
    String providerName = "淘宝";
    /**
     * Start of the current viewing stretch on the results; zero means no results were shown yet,
     * which turns off timing in setTopOffset and onDetachedFromWindow.
     */
    private long mStartTime = 0;
    /**
     * Milliseconds gathered from earlier stretches, each ended by setTopOffset(1).
     */
    private long accumulatedDuration = 0;
    /**
     * Last position passed to setTopOffset: 0 means a stretch is running, and 1 means timing is
     * paused.
     */
    private long lastSwitchPos = 0;
    /**
     * Lets provider regions go to the listener only once per attachment; it is reset on detach.
     */
    private boolean regionsNotified = false;

    private LinearLayout loadingLayout;
    GridAdapter gridAdapter;
    ProviderAdapter providerAdapter;
    RetryListener retryListener;

    ProviderSwitchListener providerSwitchListener;

    public CommodityPage(Context context) {
        this(context, null, 0);
    }

    public CommodityPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommodityPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setScrolledTopCallback(ScrollCallBack scrollCallBack) {
        this.scrollCallback = scrollCallBack;
    }

    public void setProviderSwitchListener(ProviderSwitchListener providerSwitchListener) {
        this.providerSwitchListener = providerSwitchListener;
    }

    public void setOnRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    /**
     * Reports the jump with the provider code first. It opens the intent directly when the user
     * setting allows leaving for another app, and otherwise puts the intent behind a confirm
     * dialog. A missing target activity is logged and ignored.
     */
    void checkPermissionThenJump(Intent intent) {
        EventReporter.report(38, String.format("{place:%s}", toPlatformCode(providerName)));
        if (UserSettings.getInstance(mContext).getUserAllowGotoThirdApp(false)) {
            print(TAG, "jumpToThirdUrl getUserAllowGotoThirdApp");
            try {
                mActivity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                e(TAG, "checkPermissionThenJump ActivityNotFoundException");
            }
        } else {
            // detach the previous dialog from its listener before replacing it
            if (confirmDialog != null) {
                confirmDialog.listener = null;
            }
            confirmDialog = new ConfirmDialog(new JumpConfirmListener(this, intent));
            DialogHelper.showDialog(mActivity, confirmDialog);
        }
    }

    /**
     * Passes the named provider's region to the listener. The auction provider uses
     * missionResult's region, the two remote providers use the remote result's overall region, and
     * any other name is ignored. The result object that matches the name must be non-null.
     */
    void notifyProviderSwitch(String name) {
        if (providerSwitchListener != null) {
            if ("淘宝".equals(name)) {
                providerSwitchListener.onProviderSwitched(name, missionResult.region);
            } else if ("华为商城".equals(name)) {
                providerSwitchListener.onProviderSwitched(name, remoteResult.getResult().getRegion());
            } else if ("全球购".equals(name)) {
                providerSwitchListener.onProviderSwitched(name, remoteResult.getResult().getRegion());
            }
        }
    }

    /**
     * The hint is hidden for one remote provider and shown for the other two, each with its own
     * string. For any other name it stays visible with its previous text.
     */
    void updateHint() {
        if ("华为商城".equals(providerName)) {
            hintContainer.setVisibility(View.GONE);
        } else {
            hintContainer.setVisibility(View.VISIBLE);
            if ("全球购".equals(providerName)) {
                hintText.setText(getResources().getString(2131231075));
            } else if ("淘宝".equals(providerName)) {
                hintText.setText(getResources().getString(2131231071));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing this lets the next provider list update send regions to the listener again.
        regionsNotified = false;
        // Nothing is reported unless the results view was shown at least once.
        if (mStartTime != 0) {
            long duration = 0;
            // If the last switch was to 0, the running stretch is added to the stored total; if it
            // was 1, the total already holds everything. Example: results at 0 s, setTopOffset(1)
            // at 5 s, setTopOffset(0) at 8 s and detach at 10 s report 2000 + 5000 = 7000 ms.
            if (lastSwitchPos == 0) {
                duration = System.currentTimeMillis() - mStartTime + accumulatedDuration;
            } else if (lastSwitchPos == 1) {
                duration = accumulatedDuration;
            }
            d(TAG, "=====>onDetachedFromWindow duration:" + duration);
            EventReporter.report(
                    31,
                    String.format("{place:%s,fullscreen:%d,duration:%d}",
                            toPlatformCode(providerName), fullScreen ? 1 : 0, duration));
        }
    }

    /**
     * Position 0 restarts the stretch clock, and position 1 adds the elapsed stretch to the total.
     * Calls are ignored until results have been shown.
     */
    @Override
    public final void setTopOffset(int pos) {
        d(TAG, "=====>onSwitchPage pos: " + pos);
        if (mStartTime != 0) {
            lastSwitchPos = pos;
            if (pos == 0) {
                mStartTime = System.currentTimeMillis();
            } else if (pos == 1) {
                accumulatedDuration += (System.currentTimeMillis() - mStartTime);
            }
        }
    }

    /**
     * Looks up the child views and wires their adapters and listeners. setState and the layout
     * methods use these references, so setState must not run before this.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        i(TAG, "CommodityPage onFinishInflate");
        setBackgroundColor(ResourceUtils.getColor(R.color.fun_page_bg));
        contentLayout = findViewById(R.id.content_view);
        providerSpinner = findViewById(R.id.provider_spinner);
        providerSpinner.setDropDownWidth((int) mContext.getResources().getDimension(R.dimen.auto_suggest_width));
        gridView = findViewById(R.id.grid_view);
        netErrorStub = findViewById(R.id.net_error_stub);
        noCommodityStub = findViewById(R.id.no_commodity_stub);
        loadingLayout = findViewById(R.id.loading_layout);

        scrollView = findViewById(R.id.scroll_view);
        scrollView.setScrollCallBack(new ScrollListener(this));

        hintContainer = findViewById(R.id.hint_container);
        hintText = findViewById(R.id.hint_text);

        // The grid starts empty; setState's result branch fills it through setProvider.
        gridAdapter = new GridAdapter(mContext, null, null);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));

        // 创建商品搜索页面中的 provider adapter。
        providerAdapter = ProviderAdapter.create(mContext, null, null,
                android.R.layout.simple_spinner_item);
        providerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        providerSpinner.setAdapter(providerAdapter);
        providerSpinner.setOnItemSelectedListener(new ProviderSelectListener(this));
    }

    /**
     * Maps a display name to the code used in reports; null, empty or unknown names give an empty
     * string.
     */
    static String toPlatformCode(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        } else if ("华为商城".equals(name)) {
            return "vmall";
        } else if ("淘宝".equals(name)) {
            return "taobao";
        } else if ("全球购".equals(name)) {
            return "Visenze";
        } else {
            return "";
        }
    }

    @Override
    public String getPageTag() {
        return "COMMODITY_PAGE";
    }

    @Override
    public EMOTION_TYPE getType() {
        return EMOTION_TYPE.EMOTION_COMMODITY;
    }

    /**
     * Set true by the result and network-error states, and false by the loading and no-result
     * states.
     */
    @Override
    public boolean getPageFlingVerticalState() {
        i(TAG, "is commodity success:" + commoditySuccess);
        return commoditySuccess;
    }

    /**
     * Must be called before setState with a result state, because the provider list, the grid
     * adapter and the region lookups read these two objects.
     */
    public final void setMissionData(AuctionResult missionResult, RemoteResult remoteResult) {
        this.missionResult = missionResult;
        this.remoteResult = remoteResult;
    }

    /**
     * 1 and 0 switch between collapsed and full screen, 102 shows the no-result view, 10 and 11
     * the network-error view, 100, 103 and 104 the results, and 101 the loading view. Other values
     * only reach the base class.
     */
    @Override
    public final void setState(int state) {
        i(TAG, "refreshUserState state is " + state);
        super.setState(state);
        switch (state) {
            case 1:
                fullScreen = false;
                if (scrollView != null) {
                    // Collapsing returns the list to its top and blocks upward swipes inside it,
                    // so an upward swipe at the top goes to the scroll callback instead.
                    scrollView.scrollTo(0, 0);
                    scrollView.setCanScrollUp(false);
                }
                break;

            case 0:
                fullScreen = true;
                if (scrollView != null) {
                    scrollView.setCanScrollUp(true);
                }
                break;

            case 102:
                commoditySuccess = false;
                noCommodityShown = true;
                loadingLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.INVISIBLE);
                hideNetErrorLayout();
                contentLayout.setVisibility(View.INVISIBLE);
                // A ViewStub still has a parent only before its first inflation. Inflation happens
                // once, and the new layout is then looked up and wired with the scroll callback,
                // the offset and the retry click.
                if (noCommodityStub.getParent() != null) {
                    noCommodityStub.inflate();
                    noCommodityLayout = findViewById(R.id.no_commodity_container);
                    if (noCommodityLayout != null) {
                        noCommodityLayout.setScrollCallBack(scrollCallback);
                        if (viewTopOffset != 0) {
                            // The offset given to the new layout is reduced by the content area's
                            // measured height.
                            noCommodityLayout.setViewTopOffset(
                                    viewTopOffset - contentLayout.getMeasuredHeight());
                        }
                        // 没有商品的页面重试
                        noCommodityLayout.setRetryListener(new RetryClickListener(this));
                    }
                } else {
                    e(TAG, "showNetErrorLayout set visible");
                    // After inflation the stub forwards visibility to the layout it inflated, so
                    // this shows again the view that hideNoCommodityLayout hid.
                    noCommodityStub.setVisibility(View.VISIBLE);
                }
                EventReporter.report(
                        51,
                        "{type:shop,reason:text}");
                break;

            case 10:
            case 11:
                commoditySuccess = true;
                // Set before inflation, so the new layout receives the shown state through
                // setNetworkErrorViewState.
                netErrorShown = true;
                loadingLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.INVISIBLE);
                hideNoCommodityLayout();
                contentLayout.setVisibility(View.INVISIBLE);
                if (netErrorStub.getParent() != null) {
                    netErrorStub.inflate();
                    netErrorLayout = findViewById(R.id.net_error_container);
                    if (netErrorLayout != null) {
                        netErrorLayout.setNetOnClickListener(
                                new NetRetryClickListener(this)); // 没有网络的页面重试
                        netErrorLayout.setNetworkErrorViewState(netErrorShown);
                        netErrorLayout.setScrollCallBack(scrollCallback);
                        if (viewTopOffset != 0) {
                            netErrorLayout.setViewTopOffset(viewTopOffset - contentLayout.getMeasuredHeight());
                        }
                    }
                } else {
                    e(TAG, "showNetErrorLayout set visible");
                    netErrorStub.setVisibility(View.VISIBLE);
                }
                EventReporter.report(
                        51, "{type:shop,reason:net}");
                break;
            case 100:
            case 103:
            case 104:
                // Starts the first viewing stretch; timing in setTopOffset and on detach only
                // works from here on.
                mStartTime = System.currentTimeMillis();
                commoditySuccess = true;
                loadingLayout.setVisibility(View.GONE);
                hideNoCommodityLayout();
                hideNetErrorLayout();
                contentLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                // Runs before the grid is filled, so the grid adapter already holds the first
                // provider's name when setProvider is called.
                updateProviderList();
                // Detaching and reattaching the same adapter makes the grid drop its existing item
                // views and rebuild them from the new data.
                gridView.setAdapter(null);
                gridView.setAdapter(gridAdapter);
                gridAdapter.setProvider(missionResult, remoteResult, state);
                gridAdapter.notifyDataSetChanged();
                break;
            case 101:
                commoditySuccess = false;
                showLoadingLayout();
                break;
             default:
                break;

        }
    }

    /**
     * Merges the remote providers with the auction provider, sorts them by descending rank, maps
     * the names, removes duplicates and selects the first. Collections.sort is stable, so equal
     * ranks keep insertion order, with remote providers ahead of the auction provider. For
     * example, remote ranks 8 and 3 plus the auction's 5 give the order 8, 5, 3.
     */
    private void updateProviderList() {
        List<ProviderInfo> tmpList = new ArrayList<>();
        // remoteResult.getResult() is taken to be non-null whenever remoteResult is set.
        if (remoteResult != null && !remoteResult.getResult().getProvidersInfo().isEmpty()) {
            tmpList.addAll(remoteResult.getResult().getProvidersInfo());
        }

        // 淘宝
        if (missionResult != null && missionResult.auctions.size() > 0) {
            // The auction provider is listed only when it has at least one auction, so later code
            // that reads missionResult.region for this name has a non-null missionResult.
            ProviderInfo providerInfo = new ProviderInfo();
            providerInfo.setName("淘宝");
            providerInfo.setRangNum(5);
            tmpList.add(providerInfo);
        }

        // 排序，rangNum越大则排序越小
        Collections.sort(tmpList, (o1, o2) -> o2.getRangNum() - o1.getRangNum());

        // 转换名称
        List<String> nameList = new ArrayList<>();
        for (ProviderInfo i : tmpList) {
            // The remote overseas label is shown under the display name that the rest of the page
            // checks for, so toPlatformCode, updateHint and getProviderRegion recognise it.
            if ("海外电商".equals(i.getName())) {
                nameList.add("全球购");
            } else {
                nameList.add(i.getName());
            }
        }

        // distinct keeps the first occurrence, so a duplicated name stays at its highest-ranked
        // position.
        providerAdapter.clear();
        // 去重
        providerAdapter.addAll(nameList.stream().distinct().collect(Collectors.toList()));
        if (providerAdapter.getCount() > 0) {
            // Called while providerName still holds the previous selection, so the report carries
            // that provider's code. After that, the first and highest-ranked entry becomes the
            // selection.
            notifyRegions();
            providerName = providerAdapter.getItem(0);
            gridAdapter.setProviderName(providerName);
            providerAdapter.notifyDataSetChanged();
            providerSpinner.setSelection(0);
        } else {
            providerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reports every list update, with source 1 for the first in this attachment and 2 for later
     * ones. The per-provider regions are built and sent to the listener only the first time.
     */
    private void notifyRegions() {
        EventReporter.report(1000,
                String.format("{type:shop,package:%s,provider:%s,pattern:5,source:%d}",
                        IxbeToService.getCurrentPackage(), toPlatformCode(providerName), regionsNotified ? 2 : 1));

        if (!regionsNotified) {
            List<ProviderRegion> regions = new ArrayList<>();
            for (int i = 0; i < providerAdapter.getCount(); i++) {
                String name = providerAdapter.getItem(i);
                switch (name) {
                    case "淘宝":
                        regions.add(new ProviderRegion(missionResult.region, name));
                        break;
                    case "华为商城":
                        regions.add(new ProviderRegion(getProviderRegion(name), name));
                        break;
                    case "全球购":
                        regions.add(new ProviderRegion(getProviderRegion(name), name));
                        break;
                    default:
                        break;
                }
            }
            if (providerSwitchListener != null) {
                providerSwitchListener.onProvidersUpdated(regions);
            }
            regionsNotified = true;
        }
    }

    /**
     * Finds the remote provider behind a display name, also matching the renamed overseas label,
     * and uses the box of its first product type. An empty type list, an unparseable box or no
     * matching provider all fall back to the remote result's overall region.
     */
    private Rect getProviderRegion(String name) {
        Rect region;
        for (ProviderInfo i : remoteResult.getResult().getProvidersInfo()) {
            if ((name.equals("全球购") && "海外电商".equals(i.getName())) || name.equals(i.getName())) {
                if (i.getProductTypes().isEmpty()) {
                    region = remoteResult.getResult().getRegion();
                } else {
                    region = parseRect(((ProductType) i.getProductTypes().get(0)).getBox());
                    if (region == null) {
                        region = remoteResult.getResult().getRegion();
                    }
                }
                return region;
            }
        }
        return remoteResult.getResult().getRegion();
    }

    /**
     * Expects four comma-separated integers in left, top, right, bottom order: "10,20,110,220"
     * gives Rect(10, 20, 110, 220). An empty string, a different piece count or a piece such as "
     * 20" that is not a plain integer yields null.
     */
    private static Rect parseRect(String location) {
        Rect rect = null;
        if (!TextUtils.isEmpty(location)) {
            String[] pieces = location.split(",");
            if (pieces.length == 4) {
                try {
                    rect = new Rect(
                            Integer.parseInt(pieces[0]),
                            Integer.parseInt(pieces[1]),
                            Integer.parseInt(pieces[2]),
                            Integer.parseInt(pieces[3]));
                } catch (NumberFormatException e) {
                     e(TAG, "string2Rect: " + e);
                }
            }
        }
        return rect;
    }

    /**
     * Acts only when the flag says the error view was shown, and then clears the flag.
     */
    private void hideNetErrorLayout() {
        if (netErrorShown) {
            if (netErrorLayout != null) {
                netErrorLayout.setVisibility(View.GONE);
            }
            netErrorShown = false;
        }
    }

    private void hideNoCommodityLayout() {
        if (noCommodityShown) {
            if (noCommodityLayout != null) {
                noCommodityLayout.setVisibility(View.GONE);
            }
            noCommodityShown = false;
        }
    }

    /**
     * Hides the content, the list and both message views, so only the loading view remains.
     */
    void showLoadingLayout() {
        contentLayout.setVisibility(View.INVISIBLE);
        scrollView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        hideNetErrorLayout();
        hideNoCommodityLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        setViewTopOffset(viewTopOffset);
    }

    @Override
    public void setViewTopOffset(int topOffset) {
        viewTopOffset = topOffset;
        if (netErrorLayout != null) {
            netErrorLayout.setViewTopOffset(topOffset);
        }
        if (noCommodityLayout != null) {
            noCommodityLayout.setViewTopOffset(topOffset);
        }
        if (loadingLayout != null) {
            // Example: page height 1000, loading height 200 and offset 300 give (1000 − 200 − 300)
            // / 2 = 250. A negative gap is clamped to 0.
            int topMargin = getMeasuredHeight() - loadingLayout.getMeasuredHeight() - viewTopOffset;
            topMargin = topMargin / 2 < 0 ? 0 : topMargin / 2;
            if (topMargin != loadingLayout.getTop()) {
                // offsetTopAndBottom moves the view by a delta, so the difference from the current
                // top is passed. Skipping equal values avoids a needless move.
                loadingLayout.offsetTopAndBottom(topMargin - loadingLayout.getTop());
            }
        }
    }

}

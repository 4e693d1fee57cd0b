/*
 * Shows the goods of one promotion as a paged, sortable grid under a banner image. The screen is
 * opened with either a virtual category id or a banner id from the intent, and each request goes
 * to the matching ShopApi call with its own tag; onSuccess and onError tell the two apart by that
 * tag. Package-private fields such as products, pageIndex, sortType, sortPopup and layoutSwitched
 * are shared with the listener classes in this package. Those listeners drive paging, sorting,
 * item taps and the one/two-column flip by writing these fields and calling requestPage or
 * toggleColumns.
 */
package com.briteza.module.module_goods.goods_promotion;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.animation.FlipAnimation;
import com.briteza.api.ShopApi;
import com.briteza.api.model.home_manager.ProductFromBanner_Dao;
import com.briteza.api.model.product_bean.ProductItemBean;
import com.briteza.api.model.product_bean.ProductListDao;
import com.briteza.config.AppConfig;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.module.module_goods.goods_daily_new.sortListViewAdapter;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.ImageLoaderUtils;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ScreenUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_CartFrameLayout;
import com.briteza.widget.DF_GridView;
import com.briteza.widget.DF_SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Ploclass:    PromotionGoodsActivity
 * <p/>
 * Description: top专题商品展示
 */
public class PromotionGoodsActivity extends BaseActivity
        implements View.OnClickListener, ResponseCallback {
    private DF_CartFrameLayout cartLayout;


    /**
     * Created in initData and read by SortItemClickListener to mark the chosen sort row.
     */
    sortListViewAdapter sortAdapter;
    //标题
    private TextView titleText;
    //左边返回
    private ImageButton leftButton;
    //右边分类按钮
    ImageButton rightButton;
    //多个屏幕显示按钮
    private ImageButton secondRightButton;
    //没有商品时，提示没有数据
    private LinearLayout noDataLayout;
    //没有网络连接
    private LinearLayout noNetworkLayout;
    //点击重新加载
    private TextView noNetworkText;
    //列表父容器
    private FrameLayout listContainer;
    //网格
    private DF_GridView gridView;
    //列表
    private PromotionGoodsListAdapter adapter;
    //专题页列表 数据bean
    List<ProductItemBean> products;
    //每一页请求数
    private final int pageSize = 20;
    //当前页
    int pageIndex = 1;
    //上一个界面点击的专题页面商品列表的id
    private String categoryId;
    //banner_id
    private String bannerId;
    //广告位
    ImageView bannerImage;
    //上一个界面点击的专题页面商品列表的id 对应的 广告图片路径
    private String bannerImageUrl;
    //标记广告位布局文件
    private View bannerHeader;
    /**
     * Size of the latest response's item list, or 0 when the response or its list is null; it only
     * chooses between the data and no-data branches of onSuccess.
     */
    private int itemCount;

    //Volley 请求 tag
    private final String promotionsRequestTag = "Request_PromotionsList";
    /**
     * Each request type has its own tag, which is passed to ShopApi and comes back as the flag in
     * onSuccess and onError to route the response.
     */
    private final String bannerRequestTag = "Request_BannerList";

    //保存 广告位传过来参数的key:id
    private final String categoryIdKey = "virtual_category_id";
    //标题名key
    private final String categoryNameKey = "virtual_category_name";
    //banner图片key
    private final String categoryImageKey = "virtual_category_image";

    private final String goodIdKey = "good_id";
    //保存 广告位传过来banner_id参数key:Banner_id
    private final String bannerIdKey = "Banner_id";
    //排序样式
    AppConfig.SortType sortType = AppConfig.SortType.defaultSort;
    //排序列表布局文件
    private View sortPopupView;
    //排序列表
    private ListView sortListView;
    //多个屏幕显示动画
    private FlipAnimation rotateAnimation;
    //分类选择弹出
    PopupWindow sortPopup;
    //是否已经切换了屏幕显示
    boolean layoutSwitched;
    //记录当前第一个显示的位置
    private int scrollPosition;
    //是否是单列显示
    private boolean singleColumn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_goods);
        // The order matters: bindViews fills the view fields that initData configures, initData
        // creates the animation, popup and sort list that bindListeners attaches to, and loadData
        // issues the first request last.
        bindViews();
        initData();
        bindListeners();
        loadData();
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.wga_tv_title);
        leftButton = (ImageButton) findViewById(R.id.wga_bn_left);
        rightButton = (ImageButton) findViewById(R.id.wga_bn_right);
        secondRightButton = (ImageButton) findViewById(R.id.wga_bn_second_right);
        noDataLayout = (LinearLayout) findViewById(R.id.apg_ll_nodata);
        listContainer = (FrameLayout) findViewById(R.id.apg_fl_list);
        cartLayout = (DF_CartFrameLayout) findViewById(R.id.apg_cfl_cart);
        gridView = (DF_GridView) findViewById(R.id.apg_gv_goods);
        // Enables load-more on the grid through the surrounding swipe-refresh layout; the listener
        // for its events is set later in bindListeners.
        gridView.enableLoadMore((DF_SwipeRefreshLayout) findViewById(R.id.apg_srl_show));
        gridView.setSelector(R.color.transparent);
        bannerImage = (ImageView) findViewById(R.id.apg_tni_banner);
        noNetworkLayout = (LinearLayout) findViewById(R.id.apg_fln_nointernet);
        noNetworkText = (TextView) findViewById(R.id.wln_tv_nointernet);
    }

    private void initData() {
        // products starts empty and is replaced by the first page's list in onSuccess, so
        // listeners that read it before data arrives see size 0.
        products = new ArrayList<ProductItemBean>();
        adapter = new PromotionGoodsListAdapter(context);
        adapter.setSingleColumn(false);
        bannerImage.setVisibility(View.VISIBLE);
        // Fixes the banner's height at 296/640 of the screen width, e.g. 720 * 296 / 640 = 333 for
        // a screen 720 wide; initBannerHeader reads this height, so this call must stay before it.
        setViewAspectHeight(bannerImage, 640, 296);
        // Empty or missing extras are stored as null; loadData and requestPage use a non-null
        // categoryId to choose the category request and otherwise fall back to the banner request.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(categoryIdKey))) {
            categoryId = getIntent().getStringExtra(categoryIdKey);
        } else {
            categoryId = null;
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(bannerIdKey))) {
            bannerId = getIntent().getStringExtra(bannerIdKey);
        } else {
            bannerId = null;
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra(categoryImageKey))) {
            bannerImageUrl = getIntent().getStringExtra(categoryImageKey);
            Log.e("TAG", "bannerImg = " + bannerImageUrl);
        } else {
            bannerImageUrl = null;
        }

        String categoryName = getIntent().getStringExtra(categoryNameKey);
        if (categoryName != null) {
            titleText.setText(categoryName);
        }
        leftButton.setImageResource(R.drawable.back_bg);
        // The flip is centred on half the screen's width and height and lasts 500 ms;
        // RotateAnimationListener swaps the column count partway through it.
        rotateAnimation = new FlipAnimation(
                0.0f, 180.0f, ScreenUtil.getScreenSize(context).x / 2,
                ScreenUtil.getScreenSize(context).y / 2, 1500.0f, false);
        rotateAnimation.setDuration(500L);

        sortPopupView = LayoutInflater.from(context).inflate(R.layout.popwindow_goods_sort, null);
        sortListView = (ListView) sortPopupView.findViewById(R.id.pgs_lv_sort);
        sortAdapter = new sortListViewAdapter(context);
        //获取字符串数组
        String[] namesResArray = getResources().getStringArray(R.array.goods_first_sort);
        //转换成List 再添加到adapter
        sortAdapter.setItems(Arrays.asList(namesResArray));
        sortListView.setAdapter(sortAdapter);
        sortPopup = new PopupWindow(
                sortPopupView, (int) getResources().getDimension(R.dimen.daily_new_pw_sort_width),
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background drawable together with focusable and outside-touchable lets the popup close
        // on a touch outside it, which then fires the dismiss listener set in bindListeners.
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);

        cartLayout.init();

        initBannerHeader();
    }

    private void initBannerHeader() {
        bannerHeader = LayoutInflater.from(context).inflate(R.layout.widget_banner_img, null);
        ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
        if (layoutParams != null) {
            // The header's top padding equals the banner height set earlier by
            // setViewAspectHeight, so it reserves room in the grid matching the banner; if the
            // banner has no layout params the padding is left unset.
            bannerHeader.setPadding(0
                    , layoutParams.height,
                    0,
                    (int) context.getResources().
                            getDimension(R.dimen.banner_header_bottom));
        }
        // Added as a non-selectable header; onSuccess removes it and hides the banner when no
        // banner image is available.
        gridView.addHeaderView(bannerHeader, null, false);
        // The scroll listener moves bannerImage up by each scroll distance the grid reports.
        gridView.setScrollInterface(new GoodsGridScrollListener(this));
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        secondRightButton.setOnClickListener(this);
        noNetworkText.setOnClickListener(this);
        //初始化加载更多组件
        gridView.setRefreshInterface(new GoodsLoadMoreListener(this), pageSize);

        gridView.setOnItemClickListener(new GoodsItemClickListener(this));

        rotateAnimation.setListener(new RotateAnimationListener(this));

        sortListView.setOnItemClickListener(new SortItemClickListener(this));

        // onClick highlights the sort button when the popup opens; this listener resets the
        // highlight however the popup closes, including after a sort choice.
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //还原按钮背景
                rightButton
                        .setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        });
    }

    private void loadData() {

        // Used for the first load and for the retry link on the no-network layout. It checks
        // connectivity, always requests page pageIndex with the default sort, and shows the
        // progress dialog that onSuccess and onError dismiss.
        if (NetworkUtils.isNetworkAvailable(context)) {
            noNetworkLayout.setVisibility(View.GONE);
            if (categoryId != null) {
                ShopApi.getVirtualCategoryGoods(categoryId, pageIndex, pageSize, AppConfig.SortType.defaultSort,
                        this, promotionsRequestTag);

            } else {
                Log.e("TAG", "bannerID = " + bannerId);
                ShopApi.getBannerProducts(bannerId, bannerRequestTag, AppConfig.SortType.defaultSort
                        , pageIndex, pageSize, this);
            }

            ProgressDialogHelper.getInstance().show(context);
            gridView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
        } else {
            // Offline, only the no-network layout and a toast are shown; no request is made and
            // pageIndex is unchanged.
            noNetworkLayout.setVisibility(View.VISIBLE);
            ToastUtil.showToast(context, R.string.request_no_network_msg);
        }
    }

    final void requestPage() {
        // Used by paging and sorting. Unlike loadData it sends the current sortType, skips the
        // connectivity check and shows no progress dialog; callers set pageIndex first.
        if (categoryId != null) {
            ShopApi.getVirtualCategoryGoods(categoryId, pageIndex, pageSize, sortType, this,
                    promotionsRequestTag);

        } else {
            Log.e("TAG", "bannerID = " + bannerId);
            ShopApi.getBannerProducts(bannerId, bannerRequestTag, sortType
                    , pageIndex, pageSize, this);
        }

        gridView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
    }

    @Override
    public void onSuccess(String flag, Object data) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (flag.equals(promotionsRequestTag)) {
            ProductListDao listDao = (ProductListDao) data;
            // A null response or a null item list counts as 0 items, which leads to the no-data
            // branch.
            itemCount = listDao != null && listDao.item_cates != null ? listDao.item_cates.size() : 0;
            // The column switch is re-enabled on every successful response and disabled again only
            // for an empty first page or an error.
            secondRightButton.setClickable(true);
            if (itemCount != 0) {
                // Without an image URL from the intent, the banner is hidden and its header space
                // is removed from the grid.
                if (bannerImageUrl != null && !"".equals(bannerImageUrl)) {
                    ImageLoaderUtils.displayImage(bannerImageUrl, bannerImage);
                } else {
                    bannerImage.setVisibility(View.GONE);
                    gridView.removeHeaderView(bannerHeader);
                }
                // Page 1, including a refresh or a new sort, replaces the list. products and the
                // adapter then share this same list, so later pages appended to products show
                // after notifyDataSetChanged.
                if (pageIndex == 1) {
                    products = listDao.item_cates;
                    adapter.setItems(products);
                    gridView.setAdapter(adapter);
                    listContainer.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    products.addAll(listDao.item_cates);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty later page leaves the current items on screen; only an empty first page
                // switches to the no-data layout.
                if (pageIndex == 1) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    listContainer.setVisibility(View.GONE);
                    secondRightButton.setClickable(false);
                }
            }

            // The grid is given this page's item count, using the same null-safe count as
            // itemCount, together with the page size.
            gridView.onDataLoaded(
                    listDao != null && listDao.item_cates != null ? listDao.item_cates.size() : 0
                    , pageSize);
            // pageIndex is recomputed by StringUtils.calculatePageCount from the number of items
            // the adapter now holds and pageSize, whatever the listeners had advanced it to.
            pageIndex = StringUtils.calculatePageCount(adapter.getCount(), pageSize);

        } else if (flag.equals(bannerRequestTag)) {
            ProductFromBanner_Dao listDao = (ProductFromBanner_Dao) data;
            itemCount = listDao != null && listDao.item_cates != null ? listDao.item_cates.size() : 0;
            // The banner response carries its own category info. Its image is used for the banner
            // in place of the intent's URL, and its name, when non-empty, replaces the title.
            ProductFromBanner_Dao.Category category_info = listDao != null ? listDao.category_info : null;
            secondRightButton.setClickable(true);
            if (itemCount != 0) {

                if (category_info != null && !"".equals(category_info.image)) {
                    ImageLoaderUtils.displayImage(category_info.image, bannerImage);
                } else {
                    bannerImage.setVisibility(View.GONE);
                    gridView.removeHeaderView(bannerHeader);
                }
                if (category_info != null && category_info.virtual_category_name != null && !"".equals(category_info.virtual_category_name)) {
                    titleText.setText(category_info.virtual_category_name);
                }

                if (pageIndex == 1) {
                    products = listDao.item_cates;
                    adapter.setItems(products);
                    gridView.setAdapter(adapter);
                    listContainer.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    products.addAll(listDao.item_cates);
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (pageIndex == 1) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    listContainer.setVisibility(View.GONE);
                    secondRightButton.setClickable(false);
                }
            }

            gridView.onDataLoaded(
                    listDao != null && listDao.item_cates != null ? listDao.item_cates.size() : 0
                    , pageSize);
            pageIndex = StringUtils.calculatePageCount(adapter.getCount(), pageSize);

        }

    }

    private void setViewAspectHeight(View view, int w, int h) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Height is screen width * h / w in integer arithmetic, with the multiplication done first
        // to keep precision; the view must already have layout params.
        layoutParams.height = ScreenUtil.getScreenSize(context).x * h / w;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onError(String flag, int type, String msg, Object data) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (flag.equals(promotionsRequestTag)) {
            // Both tags fail the same way: the grid is told the request failed, the column switch
            // is disabled, the message is toasted and pageIndex is recomputed from the items
            // already held.
            gridView.setRequestFail(pageSize);
            secondRightButton.setClickable(false);
            ToastUtil.showToast(context, msg);
            pageIndex = StringUtils.calculatePageCount(adapter.getCount(), pageSize);
        } else if (flag.equals(bannerRequestTag)) {
            gridView.setRequestFail(pageSize);
            secondRightButton.setClickable(false);
            ToastUtil.showToast(context, msg);
            pageIndex = StringUtils.calculatePageCount(adapter.getCount(), pageSize);

        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wga_bn_left:       //左边返回
                finish();
                break;
            case R.id.wga_bn_right:      //右边分类排序按钮
                //点击状态设置
                rightButton.setBackgroundColor(getResources().
                        getColor(R.color.good_actionbar_bn_sort_click));
                sortPopup.showAsDropDown(rightButton, 3, 0);
                break;
            case R.id.wga_bn_second_right:   //屏幕显示按钮
                // Cleared before each flip so RotateAnimationListener toggles the columns exactly
                // once in this run, using the first visible position saved here.
                layoutSwitched = false;
                scrollPosition = gridView.getFirstVisiblePosition();
                listContainer.startAnimation(rotateAnimation);
                break;
            case R.id.wln_tv_nointernet:
                loadData();
                break;
            default:
                break;
        }

    }

    //单列/双列切换，并尽量保持当前滚动位置
    final void toggleColumns() {
        // Called by RotateAnimationListener partway through the flip. When switching to one column
        // with the banner visible, the selection moves back one, e.g. a saved position of 6
        // becomes 5.
        if (!singleColumn) {
            secondRightButton.setImageResource(R.drawable.goods_actionbar_to_small);
            gridView.setNumColumns(1);
            adapter.setSingleColumn(true);
            // notifyDataSetChanged is needed because the adapter reads singleColumn only when it
            // binds cells, which is where it picks the image height.
            adapter.notifyDataSetChanged();
            if (bannerImage.getVisibility() == View.VISIBLE) {
                gridView.setSelection(scrollPosition - 1);
            } else {
                gridView.setSelection(scrollPosition);
            }
            singleColumn = true;
        } else {
            secondRightButton.setImageResource(R.drawable.goods_actionbar_to_big);
            gridView.setNumColumns(2);
            adapter.setSingleColumn(false);
            adapter.notifyDataSetChanged();
            if (bannerImage.getVisibility() == View.VISIBLE) {
                // When switching back to two columns with the banner visible, an even saved
                // position moves forward one and an odd one moves forward two, e.g. 4 becomes 5
                // and 5 becomes 7.
                if (scrollPosition % 2 == 0) {
                    gridView.setSelection(scrollPosition + 1);
                } else {
                    gridView.setSelection(scrollPosition + 2);
                }
            } else {
                gridView.setSelection(scrollPosition);
            }
            singleColumn = false;
        }

    }

    //退出时，注销专题列表请求
    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleyManager.cancelAll(promotionsRequestTag);
    }
}

/*
 * Shows a two-pane goods filter. The first list holds attribute categories fetched for a category
 * id; the second list shows either the chosen category's values or the sort options. Chosen values
 * live in selectedAttrs, one value id per attribute id, and the sort lives in searchType. Both
 * arrive through the starting intent and go back through setResult when the right action-bar
 * button is tapped. The two item-click listeners and onClick switch the second list's adapter. All
 * three adapters read the activity's fields directly, so changes show once notifyDataSetChanged
 * runs or the adapter is set again.
 */
package com.briteza.module.module_goods.goods_dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.goods_manager.goods_dynamic.Attribute_Dao;
import com.briteza.api.ShopApi;
import com.briteza.config.AppConfig;
import com.briteza.module.BaseActivity;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.LogUtil;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 商品筛选页面：选择属性值和排序方式，确认后通过setResult返回结果。 */
@SuppressLint("InflateParams")
public class GoodsFilterActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
  /**
   * Tag sent with the attributes request; onSuccess and onError ignore other tags, and onDestroy
   * cancels requests made under it.
   */
  private final String requestTag = "Request_Refine";
  private DF_ActionBar actionBar;
  private DF_MyListView firstList;
  /**
   * Package-private so FilterFirstItemClickListener and FilterSecondItemClickListener can reach
   * these views, lists and adapters.
   */
  TextView sortText;
  ImageView arrowImage;
  DF_MyListView secondList;
  CategoryAdapter categoryAdapter;
  AttrValueAdapter attrValueAdapter;
  SortAdapter sortAdapter;
  private AppConfig.SortType searchType;
  private String catId;
  private LinearLayout clearAllLayout;
  private String[] sortNames;
  // Arraylist holding category data. which is titles list.
  List<Attribute_Dao.Attribute_Item> categories = new ArrayList<>();
  /**
   * Attribute id to chosen value id; one entry per attribute limits each attribute to one value.
   * This initializer is replaced in onCreate.
   */
  HashMap<String, String> selectedAttrs = new HashMap<>();

  public static final String EXTRA_ATTR_MAP = "ATTRSTRMAP";
  public static final String EXTRA_SEARCH_TYPE = "SEARCHTYPE";
  public static final String EXTRA_CAT_ID = "CATID";
  /**
   * Result code passed to setResult along with the chosen filters.
   */
  private final int resultCode = 2;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_goods_filter);
    catId = getIntent().getStringExtra(EXTRA_CAT_ID);
    // A missing sort extra falls back to defaultSort.
    searchType = (AppConfig.SortType) getIntent().getSerializableExtra(EXTRA_SEARCH_TYPE);
    if (searchType == null) {
      searchType = AppConfig.SortType.defaultSort;
    }
    // When the caller sends no map this becomes null. The adapters and the second-list listener
    // check for null, and so does clear all.
    selectedAttrs = (HashMap<String, String>) getIntent().getSerializableExtra(EXTRA_ATTR_MAP);
    // Sort labels, indexed by the same positions that selectSort maps to sort types; SortAdapter
    // sizes itself from this array.
    sortNames = getResources().getStringArray(R.array.goods_filter_sort);
    // Order matters: the adapter setup needs views such as actionBar, the listeners need the
    // adapters, and selectSort below needs sortAdapter and sortNames.
    initViews();
    initAdapters();
    initListeners();
    requestData();
    AnalyticsScreens.trackScreen("Filter");
    // The sort type's label is parsed as a position, so a label that is not an integer throws
    // NumberFormatException here.
    selectSort(Integer.parseInt(searchType.getLabel()));
    // On open the second list has no adapter yet, so this click passes both instanceof checks in
    // onClick, styles the sort header as selected and shows the sort options.
    sortText.performClick();
  }

  private void initViews() {
    actionBar = (DF_ActionBar) findViewById(R.id.agf_ab_actionbar);
    sortText = (TextView) findViewById(R.id.agf_tv_sort);
    arrowImage = (ImageView) findViewById(R.id.agf_iv_arrow);
    firstList = (DF_MyListView) findViewById(R.id.agf_lv_filter_first);
    firstList.setMeasure(true);
    secondList = (DF_MyListView) findViewById(R.id.agf_lv_filter_second);
    clearAllLayout = (LinearLayout) findViewById(R.id.agf_ll_clear_all);
  }

  private void initAdapters() {
    actionBar.setTitle(R.string.goods_filter_title);
    actionBar.showLeftButton();
    actionBar.showRightButton();
    actionBar.rightButton.setText(R.string.addressdetail_actionbar_right);
    categoryAdapter = new CategoryAdapter(context);
    firstList.setAdapter(categoryAdapter);
    attrValueAdapter = new AttrValueAdapter(context);
    sortAdapter = new SortAdapter(context);
  }

  private void initListeners() {
    actionBar.leftButton.setOnClickListener(this);
    actionBar.rightButton.setOnClickListener(this);
    sortText.setOnClickListener(this);
    firstList.setOnItemClickListener(new FilterFirstItemClickListener(this));
    secondList.setOnItemClickListener(new FilterSecondItemClickListener(this));
    clearAllLayout.setOnClickListener(this);
  }

  /**
   * 根据位置设置searchType，并更新排序列表的选中项
   */
  final void selectSort(int position) {
    // Position 0 is defaultSort, 1 HotSort, 2 NewArrivalsSort, 3 PricelowSort and 4 PricelowHight;
    // any other position keeps the current searchType.
    switch (position) {
      case 0:
        searchType = AppConfig.SortType.defaultSort;
        break;
      case 1:
        searchType = AppConfig.SortType.HotSort;
        break;
      case 2:
        searchType = AppConfig.SortType.NewArrivalsSort;
        break;
      case 3:
        searchType = AppConfig.SortType.PricelowSort;
        break;
      case 4:
        searchType = AppConfig.SortType.PricelowHight;
        break;
      default:
        break;
    }
    // The header text and the highlighted row both follow position: selectSort(2) shows
    // sortNames[2] and checks the third row.
    sortText.setText(sortNames[position]);
    sortAdapter.setSelectedPosition(position);
    sortAdapter.notifyDataSetChanged();
  }

  /**
   * 请求筛选属性。如果联网就请求，如果没有联网就弹出需要联网的吐司。
   */
  private void requestData() {
    LogUtil.logInfo("1234", "goods filter --- requestData");
    // Without a network no request is made, and the category list stays empty.
    if (NetworkUtils.isNetworkAvailable(context)) {
      ShopApi.getAttributes(catId, this, requestTag);
      // The dialog shown here is dismissed in both onSuccess and onError.
      ProgressDialogHelper.getInstance().show(context);
    } else {
      ToastUtil.showToast(context, R.string.request_no_network_msg);
    }
  }

  /**
   * 数据加载成功后对返回的数据进行相应的处理。
   */
  @Override
  public void onSuccess(String tag, Object data) {
    // Dismissed before the tag check, so a response with any tag closes the dialog.
    ProgressDialogHelper.getInstance().dismissIfShowing(context);
    if (requestTag.equals(tag) && data != null) {
      Attribute_Dao refinements = (Attribute_Dao) data;
      // An empty list is accepted and leaves the first list blank.
      if (refinements.item_cates != null && refinements.item_cates.size() >= 0) {
        // Keeps the response's list object itself; later reads index into it by position.
        categories = refinements.item_cates;
        categoryAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * 当请求出错时显示相应的吐司信息。
   */
  @Override
  public void onError(String tag, int errorCode, String errorMsg, Object data) {
    ProgressDialogHelper.getInstance().dismissIfShowing(context);
    if (requestTag.equals(tag)) {
      ToastUtil.showToast(context, errorMsg);
    }
  }

  /**
   * 按下的控制函数，包括actionbar上的两个button，clear all和sort按钮。
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // 点击的是actionbar中左边的button，则关闭当前的activity
      case R.id.wab_bn_left:
        finish();
        break;
      // 点击的是actionbar中右边的button，则将结果带回上一个页面
      case R.id.wab_bn_right:
        Intent intent = new Intent();
        // selectedAttrs is null here when the caller sent no map, and then the extra carries null.
        intent.putExtra(EXTRA_ATTR_MAP, selectedAttrs);
        intent.putExtra(EXTRA_SEARCH_TYPE, searchType);
        setResult(resultCode, intent);
        finish();
        break;
      // 清除filter
      case R.id.agf_ll_clear_all:
        // Clearing resets the state, the sort and its name, and shows the sort list.
        if (selectedAttrs != null) {
          selectedAttrs.clear();
        }
        // Resets searchType to defaultSort and checks the first sort row.
        selectSort(0);
        secondList.setAdapter(sortAdapter);
        // -1 matches no row, so every category draws unselected.
        categoryAdapter.setSelectedPosition(-1);
        categoryAdapter.notifyDataSetChanged();
        break;
      // 点击的是sortText.
      case R.id.agf_tv_sort:
        // 进行之前的adapter可能是第二个列表，可能不是，因此需要判断。
        if (secondList.getAdapter() instanceof AttrValueAdapter) {
          // Leaving the values view deselects the category, so no row keeps the white selected
          // style.
          categoryAdapter.setSelectedPosition(-1);
          categoryAdapter.notifyDataSetChanged();
        } else if (secondList.getAdapter() instanceof SortAdapter) {
          // Tapping the header while the sort options already show changes nothing.
          break;
        }
        arrowImage.setVisibility(View.VISIBLE);
        sortText.setTextColor(context.getResources().getColor(R.color.white));
        sortText.setBackgroundResource(R.drawable.filter_first_item_selected);
        sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_selected_01_ico,
                                                         0);
        secondList.setAdapter(sortAdapter);

        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels outstanding requests made under requestTag when the screen is destroyed.
    VolleyManager.cancelAll(requestTag);
  }

  /**
   * View holders kept in each row's tag, so recycled rows skip findViewById.
   */
  static class FilterHolder {
    ImageView arrow;
    TextView label;
  }

  static class TextHolder {
    TextView text;
  }

  /**
   * 第一个list的adapter。
   */
  class CategoryAdapter extends BaseAdapter {
    private Context context;

    /**
     * -1 means no category is selected. It is the starting value, and clear all and a tap on the
     * sort header set it back.
     */
    private int selectedPosition = -1;

    public CategoryAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getCount() {
      return categories.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      FilterHolder holder = null;
      // A recycled convertView already carries its FilterHolder, so inflation happens only for new
      // rows.
      if (convertView == null) {
        holder = new FilterHolder();
        convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.goods_filter_list_item, null);
        holder.arrow = (ImageView) convertView.findViewById(R.id.gfli_iv_arrow);
        holder.label = (TextView) convertView.findViewById(R.id.gfli_tv_filter_txt);
        convertView.setTag(holder);
      } else {
        holder = (FilterHolder) convertView.getTag();
      }
      Attribute_Dao.Attribute_Item category = categories.get(position);
      // 如果是选中的item，则设置为白色
      if (selectedPosition == position) {
        // Selected row: white text on the selected background with the arrow shown, plus the white
        // check when a value of this attribute is chosen.
        holder.label.setBackgroundResource(R.drawable.filter_first_item_selected);
        holder.arrow.setVisibility(View.VISIBLE);
        holder.label.setTextColor(context.getResources().getColor(R.color.white));
        // 如果选中了其中的一个attrValue，表示有子项被选中，则有红色的对号标志
        if (selectedAttrs != null && selectedAttrs.containsKey(category.attr_id)) {
          holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_selected_01_ico, 0);
        } else {
          holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
      } else {
        // Unselected row: normal background and hidden arrow. The text is red with a red check if
        // the attribute has a chosen value, otherwise black with no icon.
        holder.label.setBackgroundResource(R.drawable.filter_first_item_normal);
        holder.arrow.setVisibility(View.INVISIBLE);
        // 如果没有选中的item，则检测是否有子项被选中且未被选中。如果有子项被选中，则将字体设置为红色，并有相应的红色对号标志
        if (selectedAttrs != null && selectedAttrs.containsKey(category.attr_id)) {
          holder.label.setTextColor(context.getResources().getColor(R.color.deep_red));
          holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_selected_ico, 0);
        } else {// 如果没有子项被选中，则默认为黑色
          holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
          holder.label.setTextColor(context.getResources().getColor(R.color.black));
        }
      }

      holder.label.setText(category.attr_name);
      return convertView;
    }
    public int getSelectedPosition() {
      return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
      this.selectedPosition = selectedPosition;
    }
  }

  /**
   * 第二个list的adapter，用于sort部分。
   */
  class SortAdapter extends BaseAdapter {
    private Context context;

    /**
     * Stays -1 until selectSort runs in onCreate.
     */
    private int selectedPosition = -1;
    public SortAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getCount() {
      // A null label array gives an empty list.
      return sortNames == null ? 0 : sortNames.length;
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      TextHolder holder = null;
      if (convertView == null) {
        holder = new TextHolder();
        convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.goods_filter_second_list_item, null);
        holder.text = (TextView) convertView.findViewById(R.id.gfsli_tv_filter_txt);
        convertView.setTag(holder);
      } else {
        holder = (TextHolder) convertView.getTag();
      }

      // The chosen sort shows red text with a check; the other rows are gray.
      if (selectedPosition == position) {
        holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_selected_ico, 0);
        holder.text.setTextColor(context.getResources().getColor(R.color.deep_red));
      } else {
        holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.text.setTextColor(context.getResources().getColor(R.color.gray));
      }

      holder.text.setText(sortNames[position]);
      return convertView;
    }
    public int getSelectedPosition() {
      return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
      this.selectedPosition = selectedPosition;
    }
  }

  /** 第二个列表的adapter，用于填充子项 */
  class AttrValueAdapter extends BaseAdapter {
    private Context context;

    /**
     * Starts empty so getCount works before any category is tapped.
     */
    private List<Attribute_Dao.Attribute_Value> values = new ArrayList<>();

    public String getAttrId() {
      return attrId;
    }

    /**
     * The attribute whose values are shown; FilterSecondItemClickListener uses it as the
     * selectedAttrs key.
     */
    private String attrId;

    public List<Attribute_Dao.Attribute_Value> getValues() {
      return values;
    }

    public AttrValueAdapter(Context context) {
      this.context = context;
    }

    /**
     * Called by FilterFirstItemClickListener before it sets this adapter on the second list; it
     * keeps the given list reference rather than a copy.
     */
    public void setValues(List<Attribute_Dao.Attribute_Value> values, String attrId) {
      this.values = values;
      this.attrId = attrId;
    }

    @Override
    public int getCount() {
      return values.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      TextHolder holder = null;
      if (convertView == null) {
        holder = new TextHolder();
        convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.goods_filter_second_list_item, null);
        holder.text = (TextView) convertView.findViewById(R.id.gfsli_tv_filter_txt);
        convertView.setTag(holder);
      } else {
        holder = (TextHolder) convertView.getTag();
      }

      Attribute_Dao.Attribute_Value value = values.get(position);
      // A value shows checked when its id appears anywhere in selectedAttrs, not only under this
      // adapter's attrId.
      if (selectedAttrs != null && selectedAttrs.containsValue(value.attr_value_id)) {
        holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_selected_ico, 0);
        holder.text.setTextColor(context.getResources().getColor(R.color.deep_red));
      } else {
        holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.text.setTextColor(context.getResources().getColor(R.color.gray));
      }
      holder.text.setText(value.attr_value_name);
      return convertView;
    }
  }
}

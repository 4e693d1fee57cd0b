/*
 * Grid adapter for a category's products. In loading mode it shows a single full-height loading
 * row, in no-internet mode a single row with a retry link, and otherwise one cell per product.
 * setItems, setLoading and setNoInternet switch between these modes, and each clears the other
 * flags. Product cells keep a ViewHolder as their tag, while status rows get a null tag so they
 * are never reused as product cells.
 */
package com.briteza.module.module_home;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.product_bean.MemberPriceBean;
import com.briteza.api.model.product_bean.ProductItemBean;
import com.briteza.util.ImageLoaderUtils;
import com.briteza.util.ScreenUtil;
import com.briteza.widget.MySuperScript;

import java.util.ArrayList;
import java.util.List;

public class HomeGoodsListAdapter extends BaseAdapter {

    /**
     * Replaced by the list passed to setItems, which the caller shares and may append to.
     */
    private List<ProductItemBean> items = new ArrayList<ProductItemBean>();
    private boolean loading = false;
    private boolean noInternet = false;
    private Context context;
    OnRetryListener retryListener;

    public HomeGoodsListAdapter(Context context) {
        this.context = context;
    }

    public boolean isNoInternet() {
        return noInternet;
    }

    public void setNoInternet(boolean noInternet) {
        this.noInternet = noInternet;
        // The no-internet row takes the place of the loading row.
        loading = false;
    }

    public void setLoading(boolean loading) {
        noInternet = false;
        this.loading = loading;
    }

    public void setItems(List<ProductItemBean> list) {
        this.items = list;
        noInternet = false;
        loading = false;
    }

    @Override
    public int getCount() {
        // Either status mode reports exactly one row, whatever the list holds.
        if (loading || noInternet) {
            return 1;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (loading) {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_request, null);
            ViewGroup.LayoutParams params = view.findViewById(R.id.ihr_fl_content).getLayoutParams();
            // The loading row's height is the screen height minus the action bar.
            params.height = ScreenUtil.getScreenSize(context).y - context.getResources().getDimensionPixelSize(R.dimen.action_bar_height);
            view.findViewById(R.id.ihr_fl_content).setLayoutParams(params);

            view.findViewById(R.id.irl_pdc_loading).setVisibility(View.VISIBLE);
            view.setTag(null);
        } else if (noInternet) {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_request, null);
            view.findViewById(R.id.irl_fln_nointernet).setVisibility(View.VISIBLE);
            view.findViewById(R.id.wln_tv_nointernet).setOnClickListener(new RetryClickForwarder(this));
            view.setTag(null);
        } else {
            ViewHolder holder = null;
            // A null tag marks a status row or a fresh view, so a new product cell is inflated
            // rather than reusing it.
            if (view == null || view.getTag() == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_search_goods, null);

                holder.discountLabel = (MySuperScript) view.findViewById(R.id.isg_mss_discount);
                holder.goodsImage = (ImageView) view.findViewById(R.id.isg_iv_goods);
                holder.nowPriceText = (TextView) view.findViewById(R.id.isg_tv_now_price);
                holder.oldPriceText = (TextView) view.findViewById(R.id.isg_tv_old_price);
                holder.saleLabel = (TextView) view.findViewById(R.id.isg_tv_is_sale);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            ProductItemBean product = items.get(i);
            MemberPriceBean price = product.good_price;

            // Discount is hidden when empty or "0"; otherwise "15" is shown as "-15%".
            if (TextUtils.isEmpty(price.unit_discount) || price.unit_discount.equals("0")) {
                holder.discountLabel.setVisibility(View.GONE);
            } else {
                holder.discountLabel.setText("-" + price.unit_discount + "%");
                holder.discountLabel.setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.daily_new_iv_small_height));
            holder.goodsImage.setLayoutParams(params);

            // The image view's tag is compared with the thumbnail URL, which is also passed as the
            // tag to displayImageWithTag. A recycled cell already showing that URL skips the
            // reload.
            if (holder.goodsImage.getTag() == null
                    || !holder.goodsImage.getTag().toString().equals(product.goods_thumb)) {
                ImageLoaderUtils.displayImageWithTag(product.goods_thumb, holder.goodsImage, product.goods_thumb);
            }

            holder.nowPriceText.setText(price.unit_price_symbol);
            holder.oldPriceText.setText(price.shop_price_symbol);
            // setFlags replaces all paint flags with strike-through plus anti-aliasing for the old
            // price.
            holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // "0" shows the sale label; any other value shows the pre-order label.
            if (product.is_pre_sale.equals("0")) {
                holder.saleLabel.setText(R.string.search_text_sale);
            } else {
                holder.saleLabel.setText(R.string.search_text_pre_order);
            }
        }
        return view;
    }

    /**
     * Holds one product cell's child views so recycled cells skip findViewById.
     */
    static class ViewHolder {
        ImageView goodsImage;
        TextView oldPriceText;
        TextView nowPriceText;
        MySuperScript discountLabel;
        TextView saleLabel;
    }

    /**
     * Stores the listener to be notified of retry clicks.
     */
    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    public interface OnRetryListener {
        void onRetryClick(View view);
    }
}

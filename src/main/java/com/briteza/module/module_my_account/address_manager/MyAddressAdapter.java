/*
 * Binds address items to list rows and reuses row views through a ViewHolder stored as each row's
 * tag. The selected id picks the row style. When it is set, the icon becomes a radio mark and the
 * matching row shows as selected. When it is empty, the icon is a remove button whose clicks go
 * through AddressClickListener to the OnItemActionListener. After setAddresses or setSelectedId,
 * callers must notify or reset the adapter before the rows change.
 */
package com.briteza.module.module_my_account.address_manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.address_manager.Address_Dao;

import java.util.ArrayList;
import java.util.List;

public class MyAddressAdapter extends BaseAdapter {
    static class ViewHolder {
        TextView nameView;
        TextView addressView;
        TextView countryView;
        TextView phoneView;
        ImageView removeView;
    }

    private Context context;
    private List<Address_Dao.Address_Item> addresses;
    /**
     * Starts as an empty string, so rows get the remove action until a non-empty id is set.
     */
    private String selectedId;
    private android.view.View.OnClickListener clickListener;
    /**
     * Public because AddressClickListener reads it; it stays null until setOnItemActionListener is
     * called.
     */
    public OnItemActionListener listener;

    public MyAddressAdapter(Context p_context) {
        addresses = new ArrayList<Address_Dao.Address_Item>();
        selectedId = new String();
        clickListener = new AddressClickListener(this);
        context = p_context;
    }

    public void setAddresses(List<Address_Dao.Address_Item> list) {
        // Keeps the caller's list by reference, so later changes to that list show up at the next
        // redraw.
        addresses = list;
    }

    public void setSelectedId(String s) {
        selectedId = s;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are only positions, so an id does not tell which address is in the row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The context must be an Activity, because this cast is how the adapter gets a layout
            // inflater.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_my_address, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.ima_tv_name);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.ima_tv_address_one);
            viewHolder.countryView = (TextView) convertView.findViewById(R.id.ima_tv_country);
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.ima_tv_phone);
            viewHolder.removeView = (ImageView) convertView.findViewById(R.id.ima_iv_remove);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Address_Dao.Address_Item address_Item = addresses.get(position);
        // String.valueOf turns a null first name into the text "null", and StringBuilder appends a
        // null last name the same way.
        viewHolder.nameView.setText(new StringBuilder(String.valueOf(address_Item.fname)).append(" ")
                .append(address_Item.lname).toString());
        viewHolder.addressView.setText(address_Item.address1);
        viewHolder.countryView.setText(address_Item.country);
        viewHolder.phoneView.setText(address_Item.tel);
        if (!TextUtils.isEmpty(selectedId)) {
            if (selectedId.equals(address_Item.address_id)) {
                viewHolder.removeView.setImageResource(R.drawable.radio_bn_selected);
            } else {
                viewHolder.removeView.setImageResource(R.drawable.radio_bn_normal);
            }
        } else {
            // The tag carries the item to AddressClickListener, which reads it back on click.
            viewHolder.removeView.setTag(address_Item);
            viewHolder.removeView.setOnClickListener(clickListener);
        }
        return convertView;
    }

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        listener = onItemActionListener;
    }

    public static interface OnItemActionListener {
        public void onItemAction(View view, Address_Dao.Address_Item address_item);
    }
}

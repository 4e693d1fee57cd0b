/*
 * Item click listener for a DF_PhotoGridView that opens the photo dialog from the cell after the
 * last photo and passes every other click to the grid's photoClickListener.
 */
package com.briteza.widget;

import android.view.View;
import android.widget.AdapterView;

import com.briteza.module.moudle_image_selector.ImageItem;

class PhotoGridItemClickListener implements AdapterView.OnItemClickListener {
    final DF_PhotoGridView photoGridView;

    PhotoGridItemClickListener(DF_PhotoGridView gridView) {
        photoGridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
        if (photoGridView.photoClickListener != null) {
            // While any image is locked, every click is ignored, including one on the add cell.
            for (ImageItem item : photoGridView.imageList) {
                if (item.locked) {
                    return;
                }
            }
            // The cell after the last photo is the "add" cell
            if (position == photoGridView.getDataSize()) {
                photoGridView.showPhotoDialog();
            } else {
                photoGridView.photoClickListener.onItemClick(parent, view, position, id);
            }
        }
    }
}

/*
 * Pager adapter over a list of pre-inflated page views, paired by index with image paths. A page
 * is bound only when the pager instantiates it: its image starts loading and its tap listeners are
 * wired to forward to toggleListener. The page count comes from views, so paths needs an entry for
 * every view.
 */
package com.briteza.module.module_imagebrowser;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briteza.R;
import com.briteza.util.ImageLoaderUtils;
import com.briteza.util.LogUtil;
import com.briteza.widget.imagebrowser.DF_ZoomableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * viewpager 图片适配器
 */
public class ImageBrowserViewPagerAdapter extends PagerAdapter
{
    private final String TAG = ImageBrowserViewPagerAdapter.class.getSimpleName();
    private List<View> views = new ArrayList<View>();
    private List<String> paths = null;
    /**
     * Package-visible so the tap listeners read it at tap time; while null, taps do nothing.
     */
    OnToggleListener toggleListener;

    public ImageBrowserViewPagerAdapter(Context context, List<View> views, List<String> paths)
    {
        this.views = views;
        this.paths = paths;
    }

    public List<View> getViews()
    {
        return views;
    }

    public void setViews(List<View> views)
    {
        this.views = views;
    }

    public List<String> getPaths()
    {
        return paths;
    }

    public void setPaths(List<String> paths)
    {
        this.paths = paths;
    }

    @Override
    public int getCount()
    {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        // Pages are keyed by the view itself, since instantiateItem returns the view.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        LogUtil.logDebug(TAG,"instantiateItem-position=" + position);
        View view = views.get(position);
        DF_ZoomableImageView touchView = (DF_ZoomableImageView) view.findViewById(R.id.touchView);
        ImageView loadView = (ImageView) view.findViewById(R.id.loadView);
        String path = paths.get(position);
        if (!path.startsWith("http"))
        {
            path = "file://" + path;
        }
        // The load listener swaps the loading view for the image once the bitmap arrives.
        ImageLoaderUtils.displayImageWithListener(path, touchView, new ImageLoadListener(this, loadView, touchView));
        touchView.setOnImageTouchedListener(new ImageTouchListener(this));
        // Setting the click listener replaces any earlier one when a page view is bound again.
        loadView.setOnClickListener(new LoadViewClickListener(this));
        container.addView(view);
        return views.get(position);
    }

    /**
     * 
     * 设置图片点击listener
     */
    public void setOnToggleListener(OnToggleListener listener)
    {
        this.toggleListener = listener;
    }

    /**
     * 
     * 图片点击listener
     */
    public interface OnToggleListener
    {
        void onToggleBars();
    }

}

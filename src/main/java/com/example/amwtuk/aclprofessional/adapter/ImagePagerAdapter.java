/*
 * Supplies a ViewPager with one ImageView per drawable id in the list, each stretched to fill the
 * page. A page is created when the pager asks for it and removed from the container when the pager
 * discards it. The page count follows the list's current size.
 */
package com.example.amwtuk.aclprofessional.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Banner pages, one ImageView a drawable id.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<Integer> imageIdList;
    public ImagePagerAdapter(Context context,List<Integer> imageIdList){
        this.context=context;
        this.imageIdList=imageIdList;
    }

    @Override
    public int getCount() {
        return imageIdList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so matching a view with
        // its key is an identity check.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image=new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(imageIdList.get(position));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

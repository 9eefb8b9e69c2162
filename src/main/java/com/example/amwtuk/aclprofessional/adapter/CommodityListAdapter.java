/*
 * Turns each Commodity_Main into a commoditylist_item cell with its own view ids, holding an
 * image, a title and an integral value. A tap reports the row's adapter position to the
 * ItemLinstener passed in. Images come from the shared ImageLoader singleton, keyed by the value
 * of getImageId, with one set of display options per adapter.
 */
package com.example.amwtuk.aclprofessional.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.amwtuk.aclprofessional.Data.Commodity_Main;
import com.example.amwtuk.aclprofessional.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class CommodityListAdapter extends RecyclerView.Adapter<CommodityListAdapter.ViewHolder>{
    private List<Commodity_Main> mlist;
    private Context context;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private  ItemLinstener listener;
    public interface ItemLinstener{
        void onIemtClick(int position);
    }
    public CommodityListAdapter(Context context,List<Commodity_Main> list,ItemLinstener itemlistener){
        mlist=list;
        this.context=context;
        listener=itemlistener;
        loader= ImageLoader.getInstance();
        // Every construction calls init on the same process-wide loader instance, building a
        // default configuration from the given context.
        loader.init(ImageLoaderConfiguration.createDefault(context));
        // Caches decoded images in memory and on disk and uses RGB_565, two bytes per pixel with
        // no alpha, which halves bitmap memory compared with ARGB_8888.
        options=new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView commImage;
        TextView commName,commIntergral;
        View commView;
        public ViewHolder(View view){
            super(view);
            commView=view;
            commImage=view.findViewById(R.id.commoditylist_image);
            commName=view.findViewById(R.id.commoditylist_name);
            commIntergral=view.findViewById(R.id.commoditylist_integral);
        }
    }

    @Override
    public CommodityListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.commoditylist_item,parent,false);
        final ViewHolder holder=new ViewHolder(view);
        holder.commView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position when the tap happens, so it matches the item's current place
                // even after insertions or removals. During a pending layout change it may be
                // RecyclerView.NO_POSITION (-1), which reaches the listener as is.
                int position=holder.getAdapterPosition();
                listener.onIemtClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Commodity_Main commodity =mlist.get(position);
        loader.displayImage(commodity.getImageId(),holder.commImage,options);
        holder.commName.setText(commodity.getTitle());
        // The integral is concatenated with the suffix, so 50 is displayed as 50积分.
        holder.commIntergral.setText(commodity.getIntergral()+"积分");
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }
}

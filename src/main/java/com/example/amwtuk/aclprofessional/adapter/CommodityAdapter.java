/*
 * Binds Commodity_Main items to cells showing an image, a title and an integral value, and reports
 * taps by adapter position to the ItemLinstener given at construction. Images are fetched by the
 * shared ImageLoader singleton from the value returned by getImageId, using display options built
 * once per adapter.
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

public class CommodityAdapter extends RecyclerView.Adapter<CommodityAdapter.ViewHolder>{
    private List<Commodity_Main> mlist;
    private Context context;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private  ItemLinstener listener;
    public interface ItemLinstener{
        void onIemtClick(int position);
    }
    public CommodityAdapter(Context context,List<Commodity_Main> list,ItemLinstener itemlistener){
        mlist=list;
        this.context=context;
        listener=itemlistener;
        loader= ImageLoader.getInstance();
        // The loader is a process-wide singleton, so this init runs on the same instance each time
        // one of these adapters is constructed, with a default configuration made from the given
        // context.
        loader.init(ImageLoaderConfiguration.createDefault(context));
        // Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
        // pixel instead of four for ARGB_8888 and has no alpha channel.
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
            commImage=view.findViewById(R.id.commodity_image);
            commName=view.findViewById(R.id.commodity_name);
            commIntergral=view.findViewById(R.id.commodity_intergral);
        }
    }

    @Override
    public CommodityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.main_commodity_item,parent,false);
        final ViewHolder holder=new ViewHolder(view);
        holder.commView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is looked up at tap time rather than captured at bind time, so it
                // stays correct after items move. It can be RecyclerView.NO_POSITION (-1) while a
                // layout change is pending, and that value is passed on unchanged.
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
        // An integral of 200 is shown as 200积分.
        holder.commIntergral.setText(commodity.getIntergral()+"积分");
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }
}

/*
 * Binds NewsInformation items to rows with an image, a title and the pl and zan texts, and passes
 * a tapped row's adapter position to the ItemListener. Images are loaded by the shared ImageLoader
 * singleton from the value returned by getImage, with caching options built once in the
 * constructor.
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

import com.example.amwtuk.aclprofessional.Data.NewsInformation;
import com.example.amwtuk.aclprofessional.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    /**
     * The empty list is replaced by the caller's list in the constructor. The adapter keeps that
     * reference, so changes the caller makes to it appear after a notify call.
     */
    private List<NewsInformation> mlist=new ArrayList<>();
    private Context context;
    private ItemListener listener;
    private ImageLoader loader;
    private DisplayImageOptions options;

    public interface ItemListener {
        void onIemtClick(int position);
    }

    public NewsAdapter(Context context,List<NewsInformation> list,ItemListener listener){
        mlist=list;
        this.context=context;
        this.listener=listener;
        loader= ImageLoader.getInstance();
        // This runs on the process-wide ImageLoader singleton each time an adapter is built, using
        // a default configuration derived from the given context.
        loader.init(ImageLoaderConfiguration.createDefault(context));
        // Caches in memory and on disk, and decodes to RGB_565 at two bytes per pixel instead of
        // four, dropping any transparency.
        options=new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        View newsview;
        ImageView image;
        TextView title,pl,zan;
        public ViewHolder(View itemView) {
            super(itemView);
            newsview=itemView;
            image=itemView.findViewById(R.id.infomation_image);
            title=itemView.findViewById(R.id.infomation_title);
            pl=itemView.findViewById(R.id.infomation_pl);
            zan=itemView.findViewById(R.id.infomation_zan);
        }
    }

    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.information_item,parent,false);
        final ViewHolder holder=new ViewHolder(view);
        holder.newsview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resolved at tap time so the index reflects the current list. While a layout
                // change is pending it may be RecyclerView.NO_POSITION (-1), which is forwarded
                // unchanged.
                int position=holder.getAdapterPosition();
                listener.onIemtClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        NewsInformation contents=mlist.get(position);
        // The loader fetches the image in the background and sets it on this ImageView when ready,
        // while the text fields below are set immediately.
        loader.displayImage(contents.getImage(),holder.image,options);
        holder.title.setText(contents.getTitle());
        holder.pl.setText(contents.getPl());
        holder.zan.setText(contents.getZan());
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }
}

/*
 * Lists NewsInformationType titles. On a tap, it marks the tapped position as selected in the
 * isClick flags and then forwards the position to the ItemListener. Binding sets only the title
 * text.
 */
package com.example.amwtuk.aclprofessional.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.amwtuk.aclprofessional.Data.NewsInformationType;
import com.example.amwtuk.aclprofessional.R;

import java.util.ArrayList;
import java.util.List;

public class InformationTypeAdapter extends RecyclerView.Adapter<InformationTypeAdapter.ViewHolder> {

    private ItemListener listener;
    private List<NewsInformationType> mlist = new ArrayList<>();
    /**
     * Selection flags, one per index. The constructor fills them with false, so nothing is
     * selected until the first tap.
     */
    private List<Boolean> isClick=new ArrayList<>();
    public interface  ItemListener{
        void onIemtClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView type;
        View typeview;
        public ViewHolder(View itemView) {
            super(itemView);
            typeview=itemView;
            type=itemView.findViewById(R.id.infomation_type);
        }
    }

    public InformationTypeAdapter(List<NewsInformationType> list, ItemListener listener){
        mlist=list;
        this.listener=listener;
        // The loop runs from 0 to size inclusive, so a list of 3 types gets 4 flags, indices 0 to
        // 3.
        for (int i=0;i<=mlist.size();i++){
            isClick.add(false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.informationtype_item,parent,false);
        final ViewHolder holder=new ViewHolder(view);
        holder.typeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position=holder.getAdapterPosition();
                // Only the flag at the tapped position becomes true. If the position is
                // RecyclerView.NO_POSITION (-1), every flag is cleared and -1 still reaches the
                // listener.
                for (int i=0;i<=mlist.size();i++){
                    if(i==position)
                        isClick.set(i,true);
                    else
                        isClick.set(i,false);
                }
                listener.onIemtClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        NewsInformationType infor_title=mlist.get(position);
        holder.type.setText(infor_title.getTitle());
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }
}

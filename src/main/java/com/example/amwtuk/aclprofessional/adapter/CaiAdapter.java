/*
 * Shows a list of KJ records, one row each with its stage, its time and a horizontal strip of
 * numbers. The numbers come from one comma-separated string per record, which is split and handed
 * to a fresh NumAdapter inside the row's nested RecyclerView.
 */
package com.example.amwtuk.aclprofessional.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.amwtuk.aclprofessional.Data.KJ;
import com.example.amwtuk.aclprofessional.R;

import java.util.ArrayList;
import java.util.List;

public class CaiAdapter extends RecyclerView.Adapter<CaiAdapter.ViewHolder>{
    private Context context;
    private List<KJ> mlist=new ArrayList<>();
    /**
     * Holds only the NumAdapter made by the most recent bind; each row's own adapter lives on its
     * nested RecyclerView.
     */
    private NumAdapter adapter;
    public CaiAdapter(Context context,List<KJ> list){
        this.context=context;
        mlist=list;
    }
    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView stage;
        TextView time;
        RecyclerView recycler;
        public ViewHolder(View view){
            super(view);
            stage=view.findViewById(R.id.caitype_stage);
            time=view.findViewById(R.id.caitype_time);
            recycler=view.findViewById(R.id.num_recycler);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.caitype_item,parent,false);
        final ViewHolder holder=new ViewHolder(view);
        // Each row gets its own horizontal layout manager, created once per view holder and kept
        // across rebinds. Vertical scrolling is switched off, so the nested list does not consume
        // vertical scrolls meant for the outer list.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        holder.recycler.setLayoutManager(linearLayoutManager);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KJ drawdata=mlist.get(position);
        holder.stage.setText(drawdata.getStage());
        holder.time.setText(drawdata.getTime());
        String numText=drawdata.getNum();
        List<String> strings=new ArrayList<>();
        // For "3,17,25" the list becomes ["3", "17", "25"]. String.split drops trailing empty
        // pieces, so "3,17," gives only two entries.
        String[] s=numText.split(",");
        for (String i:s) {
            strings.add(i);
        }
        adapter=new NumAdapter(strings);
        holder.recycler.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }
}

/*
 * Binds a list of strings to a RecyclerView, one num_item row per string, writing each string into
 * that row's num_text view. The holder looks up the text view once, so rebinding a recycled row
 * only sets its text.
 */
package com.example.amwtuk.aclprofessional.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.amwtuk.aclprofessional.R;

import java.util.List;

/**
 * Horizontal row of drawn numbers, one number an item.
 */
public class NumAdapter extends RecyclerView.Adapter<NumAdapter.ViewHolder>{
    private List<String> mlist;
    public NumAdapter(List<String> list){
        mlist=list;
    }
    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView num;
        public ViewHolder(View view){
            super(view);
            num=view.findViewById(R.id.num_text);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.num_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the list it was given at bind time, so changes to that list show only after the
        // caller notifies the adapter.
        holder.num.setText(mlist.get(position));
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }
}

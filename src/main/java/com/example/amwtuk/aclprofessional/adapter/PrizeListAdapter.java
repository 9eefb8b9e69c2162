/*
 * Shows a list of KJ items, one row each, with an image, a name, a "第N期" label built from the
 * stage value, and a horizontal nested RecyclerView of the numbers split from the item's
 * comma-separated num string. Tapping the row, or lifting a finger over its nested list, passes
 * the row's adapter position to the ItemLinstener supplied in the constructor.
 */
package com.example.amwtuk.aclprofessional.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.amwtuk.aclprofessional.Data.KJ;
import com.example.amwtuk.aclprofessional.R;

import java.util.ArrayList;
import java.util.List;

public class PrizeListAdapter extends RecyclerView.Adapter<PrizeListAdapter.ViewHolder> {
    private PrizeRecyclerAdapter adapter;
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, keeping a reference, so the
     * caller's later changes show after the adapter is notified.
     */
    private List<KJ> mlist=new ArrayList<>();
    private ItemLinstener listener;
    public PrizeListAdapter(Context c, List<KJ> Inputdata,ItemLinstener itemlinstener){
        mlist = Inputdata;
        context = c;
        listener = itemlinstener;
    }
    @Override
    public ViewHolder onCreateViewHolder( final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prizecenter_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        //覆寫線性布局管理器的canScrollVertically()，禁止垂直滑動
        LinearLayoutManager lm =new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        holder.recyclerview.setLayoutManager(lm);

        holder.listview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is
                // removed or awaiting layout, and that value reaches the listener unchanged.
                int position = holder.getAdapterPosition();
                listener.onIemtClick(position);
            }
        });

        holder.recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger lifted on the numbers counts as a row click;
                // returning false still lets the nested list handle the touch.
                if(event.getAction()==MotionEvent.ACTION_UP){
                    int position = holder.getAdapterPosition();
                    listener.onIemtClick(position);
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KJ data = mlist.get(position);
        List<String> numbers = new ArrayList<>();
        String num = data.getNum();
        // For example, "3,15,22" gives "3", "15" and "22"; split drops trailing empty strings, so
        // "3,15," gives two numbers, and a null num throws.
        String[] arrNums = num.split(",");
        for(String a : arrNums ){
            numbers.add(a);
        }

        holder.image.setImageResource(data.getImage());
        holder.name.setText(data.getName());
        // A stage of 12 is shown as "第12期".
        holder.stage.setText("第" + data.getStage() + "期");

        // Each bind builds a fresh nested adapter, and the field keeps only the one from the
        // latest bind.
        adapter = new PrizeRecyclerAdapter(numbers);
        holder.recyclerview.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {//view holder
        View listview;
        RecyclerView recyclerview;
        ImageView image;
        TextView name;
        TextView stage;
        public ViewHolder(View view) {
            super(view);
            listview = view;
            // The views are looked up once per holder and reused on every rebind.
            image =view.findViewById(R.id.c_image);
            name = view.findViewById(R.id.c_name);
            stage = view.findViewById(R.id.c_stage);
            recyclerview=view.findViewById(R.id.prizecenter_recycler);
        }
    }

    public interface ItemLinstener{
        void onIemtClick(int position);
    }
}

/*
 * Offers one static helper that builds and measures every row the adapter produces, then writes
 * the total height into the list's layout params.
 */
package com.example.amwtuk.aclprofessional.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utils {
    //把ListView的高度设为所有行的高度之和, 以便放在ScrollView里全部显示
    public static void setListViewHeightBasedOnChildren(ListView listView){
        ListAdapter adapter=listView.getAdapter();
        int totalHeight=0;
        for (int i=0;i<adapter.getCount();i++){
            View item=adapter.getView(i,null,listView);
            item.measure(0,0);
            totalHeight+=item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params=listView.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 50 px with a 2 px divider give
        // 150 + 2 × 2 = 154.
        params.height=totalHeight+listView.getDividerHeight()*(adapter.getCount()-1);
        listView.setLayoutParams(params);
    }
}

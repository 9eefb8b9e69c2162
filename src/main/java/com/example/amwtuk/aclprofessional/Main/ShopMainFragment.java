/*
 * Base fragment that inflates the layout a subclass names through getLayout, keeps the inflated
 * root, and then calls the subclass's no-argument onCreate once the host activity exists.
 * Subclasses look up views with fragmentFindViewById, which works only after onCreateView has
 * stored the root.
 */
package com.example.amwtuk.aclprofessional.Main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class ShopMainFragment extends Fragment {
    private View mainView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mainView=inflater.inflate(getLayout(),null);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The subclass hook runs here rather than in onCreateView, so the root view is already
        // stored when the hook looks up views.
        onCreate();
    }
    protected <T extends View> T fragmentFindViewById(int id){
        return mainView.findViewById(id);
    }
    protected abstract int getLayout();
    protected abstract void onCreate();
    protected void ShopShowToast(String msg){
        Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
    }
}

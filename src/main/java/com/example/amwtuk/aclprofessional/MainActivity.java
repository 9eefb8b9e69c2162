/*
 * Hosts a five-tab shell. All five LinearLayout tabs send their clicks to onClick, which maps each
 * view id to an index from 0 to 4 and calls showFragment. showFragment keeps one lazily created
 * fragment per index in fragments. In a single transaction it detaches the current fragment and
 * attaches or creates the next one, so each tab keeps its instance across switches. Back must be
 * pressed twice within two seconds to leave the app.
 */
package com.example.amwtuk.aclprofessional;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.amwtuk.aclprofessional.Fragment.IntegralExchangeFragment;
import com.example.amwtuk.aclprofessional.Fragment.MainFragment;
import com.example.amwtuk.aclprofessional.Fragment.MemberFragment;
import com.example.amwtuk.aclprofessional.Fragment.NewsFragment;
import com.example.amwtuk.aclprofessional.Fragment.PrizeFragment;
import com.example.amwtuk.aclprofessional.Main.ShopMainFragment;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout head, prise, news, my, exchanges;

    /**
     * The value -1 means nothing is shown yet, so the first showFragment call skips the detach
     * step.
     */
    private int currentIndex = -1;
    private Context context;


    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        context = getApplicationContext();
        intiView();
        // The array must exist before showFragment(0) runs. Its five slots match indices 0 to 4
        // used in onClick.
        fragments = new Fragment[5];
        showFragment(0);
    }

    private void showFragment(int index) {
        // Tapping the tab that is already shown does nothing.
        if (index != currentIndex) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction(); //开启事务
            if (currentIndex != -1) {
                ft.detach(fragments[currentIndex]);//如果当前的index不等于-1，将该fragment分离
            }
            if (fragments[index] != null) {
                ft.attach(fragments[index]);
            } else {
                // On the first visit the fragment is created and put into main_framelayout with
                // replace. Later visits reattach the detached instance, which keeps its state.
                fragments[index] = createFragment(index);
                ft.replace(R.id.main_framelayout, fragments[index]); //将id布局中的内容替换为fragment[index],
            }
            ft.commit();//提交事务
            currentIndex = index;
        }
    }

    /**
     * 根据index创建相应的Fragment
     */
    private ShopMainFragment createFragment(int index) {
        // Every tab fragment class must extend ShopMainFragment to be returned here; an index
        // outside 0 to 4 returns null.
        ShopMainFragment fragment = null;
        switch (index) {
            case 0:
                fragment = new MainFragment();
                break;
            case 1:
                fragment = new IntegralExchangeFragment();
                break;
            case 2:
               fragment= new PrizeFragment();
                break;
            case 3:
                fragment = new NewsFragment();
                break;
            case 4:
                fragment = new MemberFragment();
            default:
                break;
        }
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_tv:
                showFragment(0);
                break;

            case R.id.exchange_tv:
                showFragment(1);
                break;

            case R.id.prize_tv:
                showFragment(2);
                break;

            case R.id.record_tv:
                showFragment(3);
                break;

            case R.id.my_tv:
                showFragment(4);
                break;

            default:

                break;
        }

    }


    private void intiView() {
        //获取控件
        head = findViewById(R.id.head_tv);
        prise = findViewById(R.id.prize_tv);
        news = findViewById(R.id.record_tv);
        my = findViewById(R.id.my_tv);
        exchanges = findViewById(R.id.exchange_tv);

        head.setOnClickListener(this);
        prise.setOnClickListener(this);
        news.setOnClickListener(this);
        my.setOnClickListener(this);
        exchanges.setOnClickListener(this);

    }

    /**
     * Stores the time of the last back press that showed the toast. Because it starts at 0, the
     * first press always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            // Example: a press at 10000 ms shows the toast and stores 10000. A second press at
            // 11500 is only 1500 ms later, so the app exits; a press at 12500 is 2500 ms later and
            // just shows the toast again. Returning true consumes the key in both cases.
            if(System.currentTimeMillis()-exitTime> 2000){
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

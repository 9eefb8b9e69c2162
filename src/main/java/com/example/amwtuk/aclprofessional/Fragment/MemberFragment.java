/*
 * Shows the member page: a header with the user's name and points, a set of entries that open
 * other screens, and a button that either logs out or leads to the personal screen. Whether the
 * user is logged in is decided by whether the userData shared-preferences file exists on disk.
 * init reads that on each start, refreshes the header from a server call and sets islogin, which
 * the button handler then reads. Logging out deletes the same file, so every other check in
 * onClick treats the user as logged out from then on.
 */
package com.example.amwtuk.aclprofessional.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.amwtuk.aclprofessional.Activity.CollectionActivity;
import com.example.amwtuk.aclprofessional.Activity.ExchangeRecordActivity;
import com.example.amwtuk.aclprofessional.Activity.MessageActivity;
import com.example.amwtuk.aclprofessional.Activity.OpinionActivity;
import com.example.amwtuk.aclprofessional.Activity.PasswordModifyActivity;
import com.example.amwtuk.aclprofessional.Activity.PersonalActivity;
import com.example.amwtuk.aclprofessional.Activity.PrizeRecordActivity;
import com.example.amwtuk.aclprofessional.Activity.SignRecordActivity;
import com.example.amwtuk.aclprofessional.Main.ShopMainFragment;
import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MemberFragment extends ShopMainFragment implements View.OnClickListener {
    private LinearLayout message,collection,exchange,sign,prize,passwordmodify,opinion;
    private Button getout;
    /**
     * Copies the file-existence check made in init. onClick reads it only for the logout/login
     * button; the other entries check the file again themselves.
     */
    private boolean islogin=false;
    private TextView member_id,member_intergral;
    /**
     * Points value from the last server reply, kept as text so it can be placed straight into
     * member_intergral. It stays "0" until the first reply arrives.
     */
    private String jf="0";

    @Override
    protected int getLayout() {
        return R.layout.fragment_member;
    }

    @Override
    protected void onCreate() {
        initview();
    }
    //重复获取
    private void init(){
        // Runs on every onStart, so coming back from the login screen or any other activity reads
        // the state again and overwrites whatever islogin and the labels were set to in between.
        File logout=new File(MemberFragment.this.getActivity().getApplicationInfo().dataDir + "/shared_prefs","userData.xml");
        if (logout.exists()){
            islogin=true;
            getout.setText("退出");
            final SharedPreferences mreader=getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
            // The stored name and password are URL-encoded before they go into the query string,
            // so characters such as & or spaces cannot split or change the parameters.
            HttpUtil.get("http://shop.example/m/loginjson.php?name="+encode(mreader.getString("name","")) +
                    "&password="+encode(mreader.getString("pass","")), new HttpUtil.HttpListener() {
                @Override
                public void onFinish(String result) {
                    int jfs=JsonUtil.JsonForInt(result,"jf");//积分获取没有做处理
                    jf=String.valueOf(jfs);
                    // Views are updated through runOnUiThread so they are touched on the main
                    // thread, whichever thread delivers the result. The name shown comes from the
                    // preferences, not from the reply.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            member_id.setText(mreader.getString("name",""));
                            member_intergral.setText(jf);
                        }
                    });
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }else {
            // A missing preferences file counts as logged out: the header is cleared and the
            // button gets the login label.
            islogin=false;
            member_id.setText("");
            member_intergral.setText("");
            getout.setText("登陆");
        }
    }
    //对查询参数进行URL编码
    private static String encode(String value){
        // A null value is returned as null, which string concatenation in init would turn into the
        // text "null". For example, "a b&c" becomes "a+b%26c".
        if (value==null){
            return null;
        }
        // Every Java platform must support UTF-8, so the fallback that returns the raw value is
        // not expected to run.
        try {
            return URLEncoder.encode(value,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
    /**
     * Binds the views and sends all clicks to onClick. init writes to member_id, member_intergral
     * and getout, so these fields must be bound before it runs.
     */
    private void initview(){
        member_id=fragmentFindViewById(R.id.member_id);
        member_intergral=fragmentFindViewById(R.id.member_integral);

        message=fragmentFindViewById(R.id.member_message);
        message.setOnClickListener(this);

        collection=fragmentFindViewById(R.id.member_collection);
        collection.setOnClickListener(this);
        exchange=fragmentFindViewById(R.id.member_exchange);
        exchange.setOnClickListener(this);
        sign=fragmentFindViewById(R.id.member_sign);
        sign.setOnClickListener(this);
        prize=fragmentFindViewById(R.id.member_prize);
        prize.setOnClickListener(this);
        passwordmodify=fragmentFindViewById(R.id.member_passwordmodify);
        passwordmodify.setOnClickListener(this);
        opinion=fragmentFindViewById(R.id.member_opinion);
        opinion.setOnClickListener(this);
        getout=fragmentFindViewById(R.id.getout);
        getout.setOnClickListener(this);
        getout.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Same login test as in init, run on each click so the entries react to any login or
        // logout done since the last start.
        File state=new File(MemberFragment.this.getActivity().getApplicationInfo().dataDir + "/shared_prefs","userData.xml");
        // PersonalActivity is where an entry sends the user when it needs a login and the file is
        // missing. It is also where the button goes when the user is logged out.
        Intent per=new Intent(getActivity(), PersonalActivity.class);
        switch (v.getId()){
            // Messages, like opinions further down, open without any login check.
            case R.id.member_message:{
                Intent in_message=new Intent(getActivity(), MessageActivity.class);
                startActivity(in_message);
            }
            break;
            case R.id.member_collection:
                // Collection, exchange, sign and prize records all use this check: open the screen
                // when logged in, otherwise show a please-log-in toast and go to PersonalActivity.
                if (state.exists()){
                    Intent in_collection=new Intent(getActivity(),CollectionActivity.class);
                    startActivity(in_collection);
                }else {
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    startActivity(per);
                }
                break;
            case R.id.member_exchange:
                if (state.exists()){
                    Intent in_exchange=new Intent(getActivity(), ExchangeRecordActivity.class);
                    startActivity(in_exchange);
                }else {
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    startActivity(per);
                }
                break;
            case R.id.member_sign:
                if (state.exists()){
                    Intent in_sign=new Intent(getActivity(), SignRecordActivity.class);
                    startActivity(in_sign);
                }else {
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    startActivity(per);
                }
                break;
            case R.id.member_prize:
                if (state.exists()){
                    Intent in_prize=new Intent(getActivity(), PrizeRecordActivity.class);
                    startActivity(in_prize);
                }else {
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    startActivity(per);
                }
                break;
            case R.id.member_passwordmodify:
                // Same check as above, but without the toast.
                if (state.exists()){
                    Intent in_pass=new Intent(getActivity(), PasswordModifyActivity.class);
                    startActivity(in_pass);
                }else {
                    startActivity(per);
                }
                break;
            case R.id.member_opinion:{
                Intent in_opinion=new Intent(getActivity(), OpinionActivity.class);
                    startActivity(in_opinion);
                }
                break;
            case R.id.getout:
                // When logged in, the button asks for confirmation first. Only the positive button
                // does anything; the negative one just closes the dialog.
                if (islogin==true){
                    AlertDialog.Builder dialog=new AlertDialog.Builder(getActivity());
                    dialog.setTitle("提示");
                    dialog.setMessage("是否要退出登陆");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deleting the preferences file is what logs the user out, because
                            // every login check here tests for that file. The labels and islogin
                            // are reset to match, with no server call.
                            File del=new File(MemberFragment.this.getActivity().getApplicationInfo().dataDir + "/shared_prefs","userData.xml");
                            del.delete();
                            member_id.setText("");
                            member_intergral.setText("");
                            getout.setText("登陆");
                            islogin=false;

                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    dialog.show();
                }else {
                    // islogin and the label are changed before the login screen opens. When this
                    // fragment starts again, init recomputes both from the file, so an abandoned
                    // login sets them back.
                    islogin=true;
                    startActivity(per);
                    getout.setText("退出");
                }
            break;
            default:
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // init runs after super.onStart, so the header is refreshed each time the fragment starts,
        // not only when it is created.
        init();
    }
}

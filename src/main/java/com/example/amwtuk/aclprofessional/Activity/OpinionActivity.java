/*
 * Feedback form with three text fields, a submit button and a back button, all routed through one
 * onClick. Submitting requires both the question and the content fields to be non-empty; the phone
 * field is not checked. When both are filled, a dialog reports success and its confirm button
 * closes the activity; otherwise a toast asks for both fields.
 */
package com.example.amwtuk.aclprofessional.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.amwtuk.aclprofessional.R;

public class OpinionActivity extends AppCompatActivity implements View.OnClickListener{
    private EditText question,tell,content;
    private Button hand;
    private TextView rt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        ActionBar actionBar=getSupportActionBar();
        actionBar.hide();
        question=findViewById(R.id.question_et);
        tell=findViewById(R.id.tell_et);
        content=findViewById(R.id.content_et);
        hand=findViewById(R.id.hand);
        rt=findViewById(R.id.opinion_rt);
        // The three text fields register this listener too, but their ids match no case in the
        // switch, so taps on them do nothing.
        question.setOnClickListener(this);
        tell.setOnClickListener(this);
        content.setOnClickListener(this);
        hand.setOnClickListener(this);
        rt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.opinion_rt:
                finish();
                break;
            case R.id.hand:
                String ques=question.getText().toString();
                String cont=content.getText().toString();
                // Question is checked before content, but an empty value in either field produces
                // the same toast.
                if (ques !=null && !ques.equals("")){
                    if (cont !=null && !cont.equals("")){
                        // The dialog's button calls finish, so the screen closes only after the
                        // user confirms.
                        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
                        dialog.setTitle("提示");
                        dialog.setMessage("提交成功");
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        dialog.show();
                    }else {
                        Toast.makeText(this,"请填写问题及内容",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this,"请填写问题及内容",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}

/*
 * Edits one name and returns it to the caller: EDIT_TYPE 1 edits the user's nickname, 2 the baby's
 * name, and any other value closes the screen. The confirm button returns the typed text under
 * NEW_NICKNAME with result code 11 or under NEW_BABYNAME with result code 22, so the caller tells
 * the two apart by result code.
 */
package com.zenvenia.mami.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;

public class personalModifyNicknameActivity extends BaseActivity implements View.OnClickListener {

    private int type;
    private String mNickName;
    private String mBabyName;
    private EditText nickName;
    private TextView title;

    public static String EDIT_TYPE = "EDIT_TYPE";
    public static String EXTRA_NICKNAME ="EXTRA_NICKNAME";
    public static String NEW_NICKNAME = "NEW_NICKNAME";
    public static String EXTRA_BABYNAME ="EXTRA_BABYNAME";
    public static String NEW_BABYNAME = "NEW_BABYNAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_modify_nickname);
        title = (TextView) findViewById(R.id.view_top_content);
        nickName = (EditText) findViewById(R.id.et_nick_name);
        // Defaults to 0 when the extra is absent, which falls into the closing branch below.
        type = getIntent().getIntExtra(EDIT_TYPE,0);
        if(type == 1){
            mNickName = getIntent().getStringExtra(EXTRA_NICKNAME);
            title.setText("编辑昵称");
            nickName.setText(mNickName);
        }
        else if(type == 2){
            mBabyName = getIntent().getStringExtra(EXTRA_BABYNAME);
            title.setText("编辑宝宝昵称");
            nickName.setText(mBabyName);
        }else{
            finish();
        }
        findViewById(R.id.positiveButton).setOnClickListener(this);
        findViewById(R.id.negativeButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positiveButton:
                if(type==1){
                    // Empty text is reported as RESULT_CANCELED rather than returning an empty
                    // name.
                    if(TextUtils.isEmpty(nickName.getText().toString())){
                        setResult(RESULT_CANCELED);
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra(NEW_NICKNAME,nickName.getText().toString());
                        setResult(11,intent);
                    }
                }else if(type==2){
                    if(TextUtils.isEmpty(nickName.getText().toString())){
                        setResult(RESULT_CANCELED);
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra(NEW_BABYNAME,nickName.getText().toString());
                        setResult(22,intent);
                    }
                }
                // Finishes for every type once the result is set.
                finish();
                break;
            case R.id.negativeButton:
                // No result is set, so the caller receives the default RESULT_CANCELED.
                finish();
                break;
        }
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        switch (what) {

            default:
                break;
        }
    }
}

/*
 * Lets the student fill in their real name, own phone, QQ and parent phone, pre-filled from shared
 * preferences. doSave validates the inputs and passes them to getData under request id 251, and
 * refresh handles the reply tagged 251. On success it opens JiaoCaiActivity and closes this
 * screen. Hardware keys are all consumed, so the title back button is the only way out.
 */
package com.my.student_for_androidphone.content.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.Register.JiaoCaiActivity;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.util.Utils;

import java.util.HashMap;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_realName;
    private EditText et_myPhone;
    private EditText et_myQq;
    private EditText et_parentPhone;
    private String realName;//真实姓名
    private String myPhone;//本人手机
    private String myQq;//本人QQ
    private String parentPhone;//家长电话
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_user_info);
        initView();
        hideMbtnBack();
    }

    public void initView() {
        setMimgTitle(R.drawable.title_login);
        iv_help.setVisibility(View.GONE);
        et_realName = (EditText) findViewById(R.id.et_realName);
        et_myPhone = (EditText) findViewById(R.id.et_myPhone);
        et_myQq = (EditText) findViewById(R.id.et_myQq);
        et_parentPhone = (EditText) findViewById(R.id.et_parentPhone);

        // Stored values under these preference keys pre-fill the form, and each defaults to ""
        // when absent.
        String stu_name = mSharedPreferences.getString("stu_name", "");
        String stu_phone = mSharedPreferences.getString("stu_phone", "");
        String stu_qq = mSharedPreferences.getString("stu_qq", "");
        String parent_phone = mSharedPreferences.getString("parent_phone", "");
        RelativeLayout id_userInfo = (RelativeLayout) findViewById(R.id.id_userInfo);
        // Touching the layout closes the soft keyboard.
        touchPinMuCloseJianPan(id_userInfo);
        //如果手机和QQ是默认公用字段，不显示
        if (!Utils.isPhone(stu_phone)){
            stu_phone = "";
        }
        if(!Utils.isQq(stu_qq) || stu_qq.equals("10000")){
            stu_qq = "";
        }
        et_realName.setText(stu_name);
        et_myPhone.setText(stu_phone);
        et_myQq.setText(stu_qq);
        et_parentPhone.setText(parent_phone);

        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the save button is handled; other ids fall through without action.
            case R.id.btn_ok1://保存
                doSave();
                break;
        }
    }

    /**
     * 保存
     */
    public void doSave() {
        try {
            realName = et_realName.getText().toString().trim();
            myPhone = et_myPhone.getText().toString().trim();
            myQq = et_myQq.getText().toString().trim();
            parentPhone = et_parentPhone.getText().toString().trim();

            // Checks run in order: any empty field, then own phone, parent phone, and finally QQ.
            // The first failure shows its toast and nothing is sent.
            if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(myPhone)
                    || TextUtils.isEmpty(myQq) || TextUtils.isEmpty(parentPhone)) {
                showToast(getResources().getString(R.string.warn));
            } else if (!Utils.isPhone(myPhone)) {
                showToast(getResources().getString(R.string.myPhonefaied));
            } else if (!Utils.isPhone(parentPhone)) {
                showToast(getResources().getString(R.string.parentPhonefaied));
            } else if (!Utils.isQq(myQq)) {
                showToast(getResources().getString(R.string.qqfaied));
            } else {
                // The map carries the stored userID plus the four trimmed fields under the keys
                // the request expects.
                HashMap<String, String> map= new HashMap<String, String>();
                String userID = mSharedPreferences.getString("userID", "");
                map.put("userID",userID);
                map.put("student_name",realName);
                map.put("student_phone",myPhone);
                map.put("qq",myQq);
                map.put("parent_phone",parentPhone);
                getData(map, 251);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void refresh(Object... param) {
        // param[0] is the request id and param[1] the parsed UserInfo for that request.
        int what = (Integer) param[0];
        UserInfo userInfo = (UserInfo) param[1];
        switch (what) {
            case 251:
                try {
                    // success "1" leads to the textbook screen with login_type "02" and
                    // MAINACTIVITY_NULL_JIAOCAI false, and this screen finishes; any other value
                    // shows the server's message.
                    if (userInfo.success.equals("1")) {
                        Intent intent = new Intent(this, JiaoCaiActivity.class);
                        intent.putExtra("login_type", "02");//登陆成功后跳转标识 最后一步完善个人信息跳转 完善个人信息
                        intent.putExtra("MAINACTIVITY_NULL_JIAOCAI", false);//是否为空 有值
                        startActivity(intent);
                        finish();
                    } else {
                        Log.i("======", "返回数据失败");
                        showToast(userInfo.message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        // The progress dialog is dismissed after every response, whatever its request id, so it
        // does not stay on screen.
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, including back, so the user cannot leave before
        // saving except through the title back button.
        return true;
    }

}

/*
 * Logs the user in. onClick checks that both fields are filled and sends them with code 394, and
 * refresh handles the UserInfo reply. On success, the user name, password and userID are committed
 * to the shared preferences and the login screen closes. MainActivity opens when getPerfect is
 * "1", and UserInfoActivity opens otherwise.
 */
package com.my.student_for_androidphone.content.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.UserInfo;

import java.util.HashMap;

/**
 * The first screen: logs in with user name and password, then opens UserInfoActivity for an
 * account whose profile is not filled in, else MainActivity.
 */
public class LoginActivity extends BaseActivity {
    private EditText et_username, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_login);
        setMimgTitle(R.drawable.title_login);
        hideMbtnBack();
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        // Only the user name is restored from the last successful login; the password field starts
        // empty.
        et_username.setText(mSharedPreferences.getString("username", ""));
    }

    public void onClick(View v) {
        // Both fields are trimmed, so input of only spaces counts as empty and no request is sent.
        String username = et_username.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            showToast(getString(R.string.login_empty));
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("username", username);
        map.put("password", password);
        getData(map, 394);
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        // A null reply is shown as no connection, and a reply whose success is not "1" shows the
        // server's message.
        UserInfo userInfo = (UserInfo) param[1];
        if (userInfo == null) {
            showToast(getString(R.string.NoInternet));
        } else if ("1".equals(userInfo.success)) {
            // The saved values are read from the fields again and trimmed the same way as in
            // onClick.
            mSharedPreferencesEditor.putString("username", et_username.getText().toString().trim());
            mSharedPreferencesEditor.putString("password", et_password.getText().toString().trim());
            mSharedPreferencesEditor.putString("userID", userInfo.getUserID());
            mSharedPreferencesEditor.commit();
            boolean filledIn = "1".equals(userInfo.getPerfect());
            startActivity(new Intent(this, filledIn ? MainActivity.class : UserInfoActivity.class));
            // finish removes the login screen, so going back does not return to it.
            finish();
        } else {
            showToast(userInfo.message);
        }
    }
}

/*
 * Checks the mobile format locally, then posts mobile and password and reads the reply as a JSON
 * object. Status "ok" stores the token and islogin before finishing. Any other status, or any
 * exception, shows the failure toast and keeps the screen open.
 */
package com.renvivex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.meimei.R;
import com.renvivex.utils.PublicUntils;
import com.renvivex.utils.RestUntils;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Login with mobile number and password. On success the token and islogin=true go into the "MSG"
 * preferences and the screen finishes with result 1.
 */
public class LoginActivity extends Activity implements OnClickListener {
	EditText etPhone, etPwd;
	Button loginBtn, registerBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		etPhone = (EditText) findViewById(R.id.loginphone);
		etPwd = (EditText) findViewById(R.id.loginpwd);
		loginBtn = (Button) findViewById(R.id.btn_login);
		registerBtn = (Button) findViewById(R.id.btn_register);
		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Register opens on top without asking for a result, so this screen stays beneath it and
		// is back after registration.
		if (v == registerBtn) {
			Intent intent = new Intent();
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
		} else if (v == loginBtn) {
			String mobile = etPhone.getText().toString();
			// 验证手机格式
			if (!PublicUntils.isMobileNO(mobile)) {
				Toast.makeText(this, "手机号有误", Toast.LENGTH_SHORT).show();
			} else {
				try {
					String result = RestUntils.getRestUntils().getResultOfPostLogin(
							mobile, etPwd.getText().toString());
					// The cast needs the reply to be a JSON object; an array or non-JSON text
					// throws and ends in the catch as a failed login.
					JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
					if (json.getString("status").equals("ok")) {
						Editor edit = getSharedPreferences("MSG", Activity.MODE_PRIVATE).edit();
						// getString throws when "token" is absent. This happens before commit, so
						// an "ok" reply without a token stores nothing.
						edit.putString("token", json.getString("token"));
						edit.putBoolean("islogin", true);
						// commit writes synchronously before finish, so UserFragment's redraw on
						// this result already reads islogin as true.
						edit.commit();
						Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
						setResult(1, new Intent());
						finish();
					} else {
						Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// An unreachable server or an unreadable reply counts as a failed login.
					e.printStackTrace();
					Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}

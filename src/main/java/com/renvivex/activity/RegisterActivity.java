/*
 * Registers an account by mobile number, verification code and password. The get-code label and
 * the register button share onClick, which first rejects any mobile number that
 * PublicUntils.isMobileNO refuses. It then either asks for a code to be sent or posts the
 * registration. A successful registration opens a dialog that either finishes back to the caller
 * or clears all three fields for another try.
 */
package com.renvivex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.meimei.R;
import com.renvivex.utils.PublicUntils;
import com.renvivex.utils.RestUntils;

public class RegisterActivity extends Activity implements OnClickListener {
	EditText etPhone, etCheck, etPwd;
	TextView getCheck;
	Button registerBtn;
	RestUntils restUntils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		init();
	}

	private void init() {
		etPhone = (EditText) findViewById(R.id.registerphone);
		etCheck = (EditText) findViewById(R.id.registercheck);
		etPwd = (EditText) findViewById(R.id.registerpwd);
		getCheck = (TextView) findViewById(R.id.getregistercheck);
		registerBtn = (Button) findViewById(R.id.btn_registerregister);
		getCheck.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		restUntils = RestUntils.getRestUntils();
	}

	@Override
	public void onClick(View v) {
		String mobile = etPhone.getText().toString();
		String pwd = etPwd.getText().toString();
		// 验证手机格式
		if (!PublicUntils.isMobileNO(mobile)) {
			Toast.makeText(this, "手机号有误", Toast.LENGTH_SHORT).show();
		} else {
			// Views are compared by identity, since only these two views register this listener.
			if (v == getCheck) {
				// 发送验证码
				try {
					// A false reply and an exception both give the same retry toast.
					Boolean isok = restUntils.getResultOfGetValidatenum(mobile);
					if (!isok) {
						Toast.makeText(this, "获取验证码失败，请重试", Toast.LENGTH_SHORT)
								.show();

					} else {
						Toast.makeText(this, "验证码已发送至手机", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "获取验证码失败，请重试", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (v == registerBtn) {
				// 注册
				if (pwd.length() <= 18 && pwd.length() >= 6) {
					// Only emptiness of the code is checked here.
					if (TextUtils.isEmpty(etCheck.getText().toString())) {
						Toast.makeText(this, "请选获取验证码", Toast.LENGTH_LONG).show();
					} else {

						try {
							// A false result and an exception both show the registration-failed
							// toast and leave the fields as entered.
							if (restUntils.getResultOfPostRegist(mobile, pwd,
									etCheck.getText().toString())) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										RegisterActivity.this);
								builder.setMessage("注册成功，是否返回登录？")
										.setCancelable(false)
										.setPositiveButton(
												"是",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														finish();
													}
												})
										.setNegativeButton(
												"返回",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														etPhone.setText("");
														etCheck.setText("");
														etPwd.setText("");	
														dialog.cancel();
													}
												});
								AlertDialog alert = builder.create();
								alert.show();
							} else {
								Toast.makeText(this, "注册失败", Toast.LENGTH_LONG)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(this, "注册失败", Toast.LENGTH_LONG)
									.show();
						}
					}
				} else {
					Toast.makeText(this, "密码长度错误", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}

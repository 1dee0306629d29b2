/*
 * Lets the user set a new password by typing it twice. A mismatch clears both fields, while a
 * match sends the second field with the stored token to the server and reports success or failure
 * in a toast.
 */
package com.renvivex.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.meimei.R;
import com.renvivex.utils.RestUntils;

public class ChgPwdActivity extends Activity {
	EditText pwd1, pwd2;
	Button changebtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		pwd1 = (EditText) findViewById(R.id.changepwd1);
		pwd2 = (EditText) findViewById(R.id.changepwd2);
		changebtn = (Button) findViewById(R.id.btn_changepwd);
		changebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Equality is on the exact text, so two empty fields also match and are sent.
				if (!pwd1.getText().toString().equals(pwd2.getText().toString())) {
					Toast.makeText(ChgPwdActivity.this, "两次密码不一致，请重新输入",
							Toast.LENGTH_SHORT).show();
					pwd1.setText("");
					pwd2.setText("");
				} else {
					RestUntils restUntils = RestUntils.getRestUntils();
					SharedPreferences sharedPreferences = getSharedPreferences(
							"MSG", MODE_PRIVATE);
					try {
						// A null Boolean fails on unboxing in the if and gets the failure toast
						// through the catch. The screen stays open whatever the outcome.
						Boolean isok = restUntils.getResultOfPostUpdatePwd(
								sharedPreferences.getString("token", ""), pwd2
										.getText().toString());
						if (isok) {
							Toast.makeText(ChgPwdActivity.this, "密码更新成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ChgPwdActivity.this, "密码更新失败",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ChgPwdActivity.this, "密码更新失败",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
	}
}

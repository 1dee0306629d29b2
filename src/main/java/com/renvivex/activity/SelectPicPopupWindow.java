package com.renvivex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.example.meimei.R;

/**
 * Bottom popup for picking the sex. The result's "sex" extra is "男", "女" or "null" (no choice);
 * PersonalActivity reads it on every return, so the "null" result is set up front and any other
 * way out (Back, a touch outside) returns it too.
 */
public class SelectPicPopupWindow extends Activity implements OnClickListener {
	Button btnMale, btnFemale, btnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		btnMale = (Button) findViewById(R.id.btn_take_photo);
		btnFemale = (Button) findViewById(R.id.btn_pick_photo);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnMale.setOnClickListener(this);
		btnFemale.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		answer("null");
	}

	private void answer(String sex) {
		Intent intent = new Intent();
		intent.putExtra("sex", sex);
		setResult(1, intent);
	}

	@Override
	public void onClick(View v) {
		if (v == btnMale) {
			answer("男");
		} else if (v == btnFemale) {
			answer("女");
		}
		// btn_cancel keeps the "null" answer set in onCreate.
		finish();
	}
}

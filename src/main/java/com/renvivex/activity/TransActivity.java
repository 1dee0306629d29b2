/*
 * Shows an order's status and time, read from the "orderstatus" and "ordertime" intent extras, in
 * two text views of the trans layout.
 */
package com.renvivex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.meimei.R;

public class TransActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trans);
		TextView orderstatus=(TextView)findViewById(R.id.orderstatus);
		TextView ordertimes=(TextView)findViewById(R.id.ordertimes);
		Intent intent=getIntent();
		orderstatus.setText(intent.getStringExtra("orderstatus"));
		ordertimes.setText(intent.getStringExtra("ordertime"));
	}

}

/*
 * Shows and edits the logged-in buyer's profile. onCreate fetches the profile with the stored
 * token, builds five label/value pairs in a fixed order and copies them into the fields. If the
 * fetch fails, the user is logged out instead. Tapping the sex field opens a picker whose answer
 * comes back through onActivityResult, which also redoes the tier label from the spend kept in
 * total. Back posts the edited name, sex and mail fields, and the logout row confirms, logs out
 * and finishes with result 2; both read the token and islogin flag from the "MSG" preferences.
 */
package com.renvivex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.meimei.R;
import com.renvivex.classes.PersonMsg;
import com.renvivex.utils.PropertyException;
import com.renvivex.utils.RestUntils;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PersonalActivity extends Activity{
	EditText nameText,tierText,mobileText,mailText;
	TextView sexText;
	LinearLayout loginout;
	/**
	 * Holds the label/value pairs built in onCreate; only their values are read back, by index.
	 */
	ArrayList<personitem> mItems;
	PersonMsg personmsg;
	RestUntils restUntils;
	SharedPreferences sharedPreferences;
	/**
	 * Total spend as parsed in onCreate, kept so onActivityResult can redo the tier label with the
	 * same thresholds.
	 */
	int total;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinf);
		// Private "MSG" preferences hold the token and the islogin flag, which ProductActivity
		// also reads.
		sharedPreferences = getSharedPreferences("MSG",
				Activity.MODE_PRIVATE);
		mItems = new ArrayList<PersonalActivity.personitem>();
		restUntils = RestUntils.getRestUntils();
		nameText = (EditText) findViewById(R.id.personadaptertext1);
		tierText = (EditText) findViewById(R.id.personadaptertext2);
		mobileText = (EditText) findViewById(R.id.personadaptertext3);
		sexText = (TextView) findViewById(R.id.personadaptertext4);
		mailText = (EditText) findViewById(R.id.personadaptertext5);
		loginout = (LinearLayout) findViewById(R.id.loginout);
		try {
			personmsg = restUntils
					.getResultOfGetBuyesInfo_personmsg(sharedPreferences.getString("token", ""));
			// A refused token comes back as null.
			if (personmsg == null)
				throw new PropertyException();
		} catch (Exception e) {
			// A failed profile fetch is treated as an expired session. If logged in, a server
			// logout is tried, and the finally block clears islogin and finishes with result 2
			// even when logout throws. The fields are then left empty.
			Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
			Boolean isLogin = sharedPreferences.getBoolean("islogin", false);
			if (isLogin) {
				try {
					restUntils.getResultOfPostLoginOut(sharedPreferences.getString("token", ""));
				} catch (Exception e1) {
					e1.printStackTrace();
				} finally {
					Editor edit = sharedPreferences.edit();
					edit.putBoolean("islogin", false);
					edit.commit();
					
					Intent intent = new Intent();
					setResult(2,intent);
					finish();
				}
			}
			e.printStackTrace();
			return;
		}
		// Insertion order matters: indexes 0 to 4 are read back into the five fields below as name,
		// tier, mobile, sex and the getMail value.
		mItems.add(new personitem("昵称", personmsg.getBuyerName()));
		// Tier bands are inclusive: 0 to 5000 gives the first pair (5000 lands here), 5001 to
		// 10000 the second, and anything above 10000 or below 0 gets the single top label. Within
		// the first two bands the label depends on whether sex equals MALE, ignoring case.
		total = Integer.parseInt(personmsg.getTotalSpend());
		if(total>=0&&total<=5000){
			if (personmsg.getSex().equalsIgnoreCase("MALE")) {
				mItems.add(new personitem("等级","屌丝男"));
			} else {
				mItems.add(new personitem("等级","屌丝女"));
			}
		}else{
			if(total>5000&&total<=10000){
				if (personmsg.getSex().equalsIgnoreCase("MALE")) {
					mItems.add(new personitem("等级","高富帅"));
				} else {
					mItems.add(new personitem("等级","白富美"));
				}
			}else{
				mItems.add(new personitem("等级","土豪"));
			}
		}
		mItems.add(new personitem("手机号", personmsg.getMobile()));
		if(personmsg.getSex().equalsIgnoreCase("MALE")){
			mItems.add(new personitem("性别", "男"));
		}else{
			mItems.add(new personitem("性别", "女"));
		}
		mItems.add(new personitem("年龄", personmsg.getMail()));

		nameText.setText(mItems.get(0).getValue());
		// Three spaces of padding are appended to tier and mobile, and onActivityResult keeps that
		// padding when it rewrites the tier.
		tierText.setText(mItems.get(1).getValue()+"   ");
		mobileText.setText(mItems.get(2).getValue()+"   ");
		sexText.setText(mItems.get(3).getValue());
		mailText.setText(mItems.get(4).getValue());
		
		
		// Request code 5 tags the picker; onActivityResult does not check it and reads the sex
		// extra from whatever result comes back.
		sexText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(PersonalActivity.this,SelectPicPopupWindow.class), 5);
			}
		});
		loginout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog cannot be cancelled by Back or by tapping outside; only the positive
				// button logs out, and the negative one just closes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(PersonalActivity.this);
				builder.setMessage("确定要退出登录吗？")
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								try {
									String result = restUntils.getResultOfPostLoginOut(sharedPreferences.getString("token", ""));
									JSONTokener jsonParser = new JSONTokener(result);
									// 此时还是Object类型，不能直接取值
									JSONObject person = (JSONObject) jsonParser.nextValue();
									// 下面就可以取想要的值了。
									if(!person.getString("status").equals("ok")){
										Toast.makeText(PersonalActivity.this, "异常退出", Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(PersonalActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
										
									}
									Editor edit = sharedPreferences.edit();
									edit.putBoolean("islogin", false);
									edit.commit();
								} catch (Exception e) {
									Toast.makeText(PersonalActivity.this, "异常退出", Toast.LENGTH_SHORT).show();
									Editor edit = sharedPreferences.edit();
									edit.putBoolean("islogin", false);
									edit.commit();
								}
								
								dialog.cancel();
								// Result code 2 matches the failed-fetch path in onCreate, so the
								// caller sees one code for both ways this screen logs out.
								Intent intent = new Intent();
								setResult(2,intent);
								finish();
							}
						})
						.setNegativeButton("返回", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing changes unless the sex extra differs from the literal text "null". The label is
		// set to the returned text, and the tier is redone from total with the same bands as
		// onCreate, but tested against the display word "男" rather than MALE.
		if (!data.getStringExtra("sex").equals("null")) {
			sexText.setText(data.getStringExtra("sex"));
			if(total>=0&&total<=5000){
				if (data.getStringExtra("sex").equals("男")) {
					tierText.setText("屌丝男   ");
					
				} else {
					tierText.setText("屌丝女   ");
				}
			}else{
				if(total>5000&&total<=10000){
					if (data.getStringExtra("sex").equals("男")) {
						tierText.setText("高富帅   ");
						
					} else {
						tierText.setText("白富美   ");
					}
				}else{	
						tierText.setText("土豪   ");					
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends name, sex and mail to the server before closing. Sex is mapped back from the
		// display text: anything other than "男" is sent as FEMALE. If the update is refused or
		// throws, a toast says so and the screen still closes.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			try {
				String ssex = "";
				// The visible label is read, so a choice made through the picker is what gets
				// sent.
				if(sexText.getText().toString().equals("男"))
				ssex = "MALE";
				else
					ssex  = "FEMALE";
				if (!restUntils.getResultOfPostUpdateUserInfo(
						sharedPreferences.getString("token", ""), nameText
								.getText().toString(), ssex, mailText.getText()
								.toString()))
					Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
				finish();
			}
		
			
			// Returning true consumes Back so that the default handling does not also run; other
			// keys go to the superclass.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Label/value pair; the label is stored but only the value is read in this class.
	 */
	private class personitem {
		public String key;
		public String value;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public personitem(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}
}

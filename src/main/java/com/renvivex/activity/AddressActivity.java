/*
 * Lists the buyer's saved addresses and, when opened from the order screen, lets a tap pick one as
 * the default. The "whichcome" extra chooses the title and decides whether item taps do anything.
 * A long press opens ChgAddressActivity for that entry, and the add label opens
 * AddAddressActivity, both with request code 2. Any return triggers onActivityResult, which
 * refetches the list and swaps it into the existing adapter. The list is fetched at start only
 * when the "MSG" preferences say the user is logged in.
 */
package com.renvivex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.meimei.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvivex.classes.AddressInfo;
import com.renvivex.utils.RestUntils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends Activity {
	ListView addresslist;
	TextView addText,title;
	List<AddressInfo> addinfoList;
	ShowAddressAdapter adapter;
	RestUntils restUntils;
	AddressInfo addinfo;
	String whichcome;
	SharedPreferences mySharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address);
		addresslist = (ListView) findViewById(R.id.addresslist);
		addText = (TextView) findViewById(R.id.addressadd);
		title=(TextView) findViewById(R.id.title);
		mySharedPreferences = getSharedPreferences("MSG", MODE_PRIVATE);
		whichcome = this.getIntent().getStringExtra("whichcome");
		// Callers must pass the whichcome extra, since equals is called on it directly.
		if (whichcome.equals("AddOrderActivity")) {
			title.setText("选择收货地址");
		}else{
			title.setText("收货地址");
		}
		addText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login is checked again at tap time, so logging in elsewhere takes effect without
				// reopening this screen.
				if(!mySharedPreferences.getBoolean("islogin", false)){
					Toast.makeText(AddressActivity.this, "请先登录", Toast.LENGTH_SHORT).show();					
				}else{				
				Intent intent = new Intent();
				intent.setClass(AddressActivity.this, AddAddressActivity.class);
				startActivityForResult(intent, 2);}
			}
		});
		restUntils = RestUntils.getRestUntils();
		if(!mySharedPreferences.getBoolean("islogin", false)){
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();					
		}else{
		try {
			String result = restUntils.getResultOfGetBuyesInfo(mySharedPreferences.getString("token", ""));
			Gson gson = new Gson();
			// A TypeToken is needed because Gson cannot recover the element type of
			// ArrayList<AddressInfo> from a plain class literal.
			Type type = new TypeToken<ArrayList<AddressInfo>>() {
			}.getType();
			addinfoList = gson.fromJson(result, type);
			// If the body parses to null, size() throws here and the catch skips creating the
			// adapter.
			Log.i("test", String.valueOf(addinfoList.size()));
			adapter = new ShowAddressAdapter(this, addinfoList);
			addresslist.setAdapter(adapter);
		} catch (Exception e) {

			e.printStackTrace();
		}}
		addresslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Taps do nothing unless the screen was opened from AddOrderActivity.
				if (whichcome.equals("AddOrderActivity")) {
					Boolean isok = false;
					try {
						// isok stays false if this call throws, so the screen stays open. On true
						// it returns result code 1, and AddOrderActivity's onActivityResult
						// reloads the default address.
						isok = restUntils.getResultOfPostUpdateDefAddress(
								mySharedPreferences.getString("token", ""),
								addinfoList.get(position).getId());
					} catch (Exception e) {

						e.printStackTrace();
					}
					if (isok) {
						Intent intent = AddressActivity.this.getIntent();
						AddressActivity.this.setResult(1, intent);
						AddressActivity.this.finish();
					}
				}
			}
		});
		addresslist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(AddressActivity.this, ChgAddressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("addinfo", addinfoList.get(position));
				intent.putExtras(bundle);
				startActivityForResult(intent, 2);
				// Returning true consumes the long press, so the item's click handler does not
				// also fire.
				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			String result = restUntils.getResultOfGetBuyesInfo(mySharedPreferences.getString("token", ""));
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<AddressInfo>>() {
			}.getType();
			addinfoList = gson.fromJson(result, type);
			// Keeps the adapter instance and only replaces its list. If onCreate never built the
			// adapter, because the user was not logged in or the fetch failed, the call here
			// throws and the catch absorbs it.
			adapter.SetItems(addinfoList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class ShowAddressAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		List<AddressInfo> addressItemList;

		public ShowAddressAdapter(Context context,
				List<AddressInfo> addressItemList) {
			mInflater = LayoutInflater.from(context);
			this.addressItemList = addressItemList;
		}

		@Override
		public int getCount() {
			return (addressItemList.size());
		}

		public void SetItems(List<AddressInfo> addressItemList) {
			this.addressItemList = addressItemList;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return (addressItemList.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.addressadapter1, null);
				holder = new ViewHolder();
				holder.mPlace = (TextView) convertView
						.findViewById(R.id.addressplace);
				holder.mPerson = (TextView) convertView
						.findViewById(R.id.addressperson);
				holder.mPhone = (TextView) convertView
						.findViewById(R.id.addressphone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AddressInfo item = addressItemList.get(position);
			holder.mPlace.setText(item.getAddress());
			// Contact and mobile are prefixed with fixed labels; the address text is shown as it
			// is.
			holder.mPerson.setText("收货人:" + item.getContact());
			holder.mPhone.setText("手机号:" + item.getMobile());

			return convertView;
		}

		class ViewHolder {
			private TextView mPlace, mPhone, mPerson;
		}

	}
}

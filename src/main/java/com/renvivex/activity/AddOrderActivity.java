/*
 * Confirms an order for the cart items passed in the intent under "info". It lists them, totals
 * price times count, and loads the buyer's default address from the server. Tapping the address
 * row opens AddressActivity with request code 1; on return, onActivityResult calls setData again
 * so the shown address follows the new default. Submitting builds a JSON body of the items and
 * posts it with the stored token, but only once a default address has been loaded. On success it
 * returns result code 1 to its caller and closes.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.meimei.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvivex.classes.AddressInfo;
import com.renvivex.classes.CartProduct;
import com.renvivex.utils.PublicUntils;
import com.renvivex.utils.RestUntils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddOrderActivity extends Activity implements View.OnClickListener {
	ListView listView;
	List<CartProduct> cartProductList;
	MyAdapter myadapter;
	RestUntils restUntils;
	LinearLayout addresslayout;
	TextView ordercount, ordermoney;
	SharedPreferences mySharedPreferences;
	/**
	 * Stays null until setData parses a non-null address, and onClick refuses to submit while it
	 * is null.
	 */
	AddressInfo defAddress;
	List<AddressInfo> addinfoList;
	TextView orderperson, orderphone, orderplace;
	Button btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addorder);
		init();
	}

	private void init() {
		orderplace = (TextView) findViewById(R.id.orderplace);
		orderperson = (TextView) findViewById(R.id.orderperson);
		orderphone = (TextView) findViewById(R.id.orderphone);
		ordercount = (TextView) findViewById(R.id.addordercount);
		ordermoney = (TextView) findViewById(R.id.addordermoney);
		btn = (Button) findViewById(R.id.addorderbtn);
		addresslayout = (LinearLayout) findViewById(R.id.addorderaddress);
		btn.setOnClickListener(this);
		addresslayout.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.addorderlist);
		restUntils = RestUntils.getRestUntils();
		cartProductList = (List<CartProduct>) this.getIntent()
				.getSerializableExtra("info");
		mySharedPreferences = getSharedPreferences("MSG", MODE_PRIVATE);
		myadapter = new MyAdapter(cartProductList, this);
		// Counts list entries, not units, so two entries with counts 2 and 3 show 共2件商品.
		ordercount.setText("共" + cartProductList.size() + "件商品， 合计：");
		// The total is in whole units, with price and count parsed from strings as ints. For
		// example, "30" x "2" plus "15" x "1" gives ¥75.
		int money = 0;
		for (int i = 0; i < cartProductList.size(); i++) {
			int m = Integer.parseInt(cartProductList.get(i).getCount());
			money+=(Integer.parseInt(cartProductList.get(i).getPrice()) * m);
		}
		ordermoney.setText("¥" + money);
		listView.setAdapter(myadapter);
		// Runs after the list is bound, so the items show even if the address fetch below fails.
		setData();

	}

	private void setData() {
		try {
			// Gson turns the body into one AddressInfo. A JSON null or an empty body yields null,
			// which takes the toast branch.
			String result = restUntils
					.getResultOfGetBuyesInfo_defAddress(mySharedPreferences
							.getString("token", ""));
			Log.i("test", result);
			Gson gson = new Gson();
			Type type = new TypeToken<AddressInfo>() {
			}.getType();
			defAddress = gson.fromJson(result, type);
			if (defAddress == null) {
				Toast.makeText(this, "您还没有填写收货地址，并且不能提交订单",
						Toast.LENGTH_SHORT).show();
			} else {
				Log.i("test", "aaa" + defAddress.getAddress());
				// Posts the loaded address id back as the default before showing it; the Boolean
				// this returns is not read.
				restUntils.getResultOfPostUpdateDefAddress(mySharedPreferences
						.getString("token", ""), defAddress.getId());
				orderplace.setText(defAddress.getAddress());
				orderperson.setText(defAddress.getContact());
				orderphone.setText(defAddress.getMobile());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class MyAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater = null;
		List<CartProduct> list;

		/**
		 * Caches the five views of one row so a recycled row does not need another lookup.
		 */
		public class ViewHolder {
			TextView tvname;
			TextView tvprice;
			TextView tvsku;
			ImageView image;
			TextView tvcount;

		}

		public MyAdapter(List<CartProduct> list, Context context) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.cardpageadatper1, null);
				holder.tvname = (TextView) convertView
						.findViewById(R.id.cardadaptername);
				holder.tvprice = (TextView) convertView
						.findViewById(R.id.cardadaptermoney);
				holder.tvsku = (TextView) convertView
						.findViewById(R.id.cardadapterskus);
				holder.tvcount = (TextView) convertView
						.findViewById(R.id.cardadaptercount);
				holder.image = (ImageView) convertView
						.findViewById(R.id.cardadapterimage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvname.setText(list.get(position).getProductName());
			holder.tvprice.setText("¥" + list.get(position).getPrice());
			// The SKU label uses the same format as the cart screen: each attribute key with its
			// value in parentheses, joined with no separator.
			String s = "";
			Set<Map.Entry<String, String>> entry = list.get(position)
					.getAttrValues().entrySet();
			// 遍历Map
			for (Map.Entry<String, String> e : entry) {
				s += e.getKey() + "(" + e.getValue() + ")";
			}
			holder.tvsku.setText(s);
			// Shows the count as text prefixed with x, for example "x2".
			holder.tvcount.setText("x" + list.get(position).getCount());
			PublicUntils.loadThumbImage(list.get(position).getPicture(),
					holder.image);

			return convertView;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for any request or result code, including when the user backs out of
		// AddressActivity without choosing.
		setData();
	}

	@Override
	public void onClick(View v) {
		if (v == addresslayout) {
			Intent intent = new Intent();
			intent.setClass(AddOrderActivity.this, AddressActivity.class);
			intent.putExtra("whichcome", "AddOrderActivity");
			startActivityForResult(intent, 1);
		}
		if (v == btn) {
			if (defAddress == null) {
				Toast.makeText(this, "您还没有填写收货地址，并且不能提交订单",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					// The body has the form {"items":[{"count":..,"cartItemId":..,"skuId":..},
					// ...]}, one object per cart entry in list order. An empty list sends an empty
					// items array.
					JSONObject jsonObject = new JSONObject();
					JSONArray jsonarray = new JSONArray();
					for (int i = 0; i < cartProductList.size(); i++) {
						JSONObject jsonObject1 = new JSONObject();
						jsonObject1.put("count", cartProductList.get(i)
								.getCount());
						jsonObject1.put("cartItemId", cartProductList.get(i)
								.getCartItemId());
						jsonObject1.put("skuId", cartProductList.get(i)
								.getSkuId());
						jsonarray.put(jsonObject1);
					}
					jsonObject.put("items", jsonarray);
					Boolean isok = RestUntils.getRestUntils()
							.getResultOfPostAddOrder(
									mySharedPreferences.getString("token", ""),
									jsonObject.toString());
					// Only a true result closes the screen and returns result code 1 with the
					// original intent. A false result leaves the screen open with no message. A
					// null result fails on unboxing and ends in the catch.
					if (isok) {
						Toast.makeText(this, "下单成功", Toast.LENGTH_SHORT).show();
						Intent intent = this.getIntent();
						this.setResult(1, intent);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}

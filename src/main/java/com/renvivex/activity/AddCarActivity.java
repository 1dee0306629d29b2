/*
 * Shows one product passed in the intent and lets the user pick a SKU and a quantity before adding
 * it to the cart. init fills the header from the first SKU and binds a grid adapter. The adapter's
 * selected position drives the price and stock labels and the highlighted cell. onClick reads that
 * same position to check stock and to choose the SKU id sent to the server. The quantity lives
 * only as the text of the count view and is parsed back to an int on each press. Adding needs the
 * login flag and token stored in the "MSG" preferences.
 */
package com.renvivex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.meimei.R;
import com.renvivex.classes.ProductMsg;
import com.renvivex.classes.SKUS;
import com.renvivex.utils.PublicUntils;
import com.renvivex.utils.RestUntils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddCarActivity extends Activity implements View.OnClickListener {
	LinearLayout addcarbtn;
	ArrayList<SKUS> skusList;
	GridView skusGrid;
	ShowListAdapter madapter;
	ImageView carimage;
	TextView carname, carprice, carcountdev, carcountadd, carcount, carrecount;
	SharedPreferences sharedPreferences;
	ProductMsg productmsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcar);
		init();
	}

	private void init() {
		skusGrid = (GridView) findViewById(R.id.skuslist);
		carimage = (ImageView) findViewById(R.id.carimage);
		carname = (TextView) findViewById(R.id.carname);
		carprice = (TextView) findViewById(R.id.carprice);
		carcountdev = (TextView) findViewById(R.id.carcountdev);
		carcountadd = (TextView) findViewById(R.id.carcountadd);
		carcount = (TextView) findViewById(R.id.carcountshow);
		carrecount = (TextView) findViewById(R.id.carrecount);
		addcarbtn = (LinearLayout) findViewById(R.id.addcarbtn);
		carcountdev.setOnClickListener(this);
		carcountadd.setOnClickListener(this);
		addcarbtn.setOnClickListener(this);
		// These preferences hold islogin and token, and onClick reads them on each press. A login
		// finished in LoginActivity therefore takes effect on the next tap without reopening this
		// screen.
		sharedPreferences = getSharedPreferences("MSG", MODE_PRIVATE);
		// 获取传递过来的值
		Intent intent = getIntent();
		// The product needs at least one picture and one SKU, because index 0 of both is read
		// right below.
		productmsg = (ProductMsg) intent.getSerializableExtra("productinfo");
		skusList = productmsg.getSkusList();
		PublicUntils.loadThumbImage(productmsg.getPictureList().get(0), carimage);
		carname.setText(productmsg.getProductName());
		// The quantity starts at 1, which is the lower bound the minus button keeps.
		carcount.setText("1");
		carprice.setText("¥" + skusList.get(0).getPrice());
		carrecount.setText("库存：  " + skusList.get(0).getRemainCount());
		madapter = new ShowListAdapter(this, skusList);
		// Selecting 0 matches the price and stock labels set just above from SKU 0, so the
		// highlighted cell and the labels agree before any tap.
		madapter.setSelectedPosition(0);
		skusGrid.setAdapter(madapter);
		skusGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				carprice.setText("¥" + skusList.get(position).getPrice());
				carrecount.setText("库存：  " + skusList.get(position).getRemainCount());
				// Stores the tapped index, which onClick then uses for the stock check and the SKU
				// id. The invalidate call redraws every cell, so the old red cell turns white
				// again.
				madapter.setSelectedPosition(position);
				madapter.notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * Caches the label of one grid cell so a recycled cell does not need another findViewById.
	 */
	class ViewHolder {
		private TextView mSku;
	}

	/**
	 * Grid adapter for SKU options. selectPosition defaults to 0 until it is set.
	 */
	public class ShowListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		List<SKUS> skuItemList;
		int selectPosition;

		public ShowListAdapter(Context context, List<SKUS> skuItemList) {
			mInflater = LayoutInflater.from(context);
			this.skuItemList = skuItemList;
		}

		public void setSelectedPosition(int position) {
			selectPosition = position;
		}

		public int getSelectedPosition() {
			return selectPosition;
		}

		@Override
		public int getCount() {
			return (skuItemList.size());
		}

		/**
		 * Replaces the backing list and asks the grid to redraw; selectPosition keeps its old
		 * value.
		 */
		public void SetItems(List<SKUS> skuItemList) {
			this.skuItemList = skuItemList;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return (skuItemList.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.skusadapter, null);

				holder = new ViewHolder();
				holder.mSku = (TextView) convertView.findViewById(R.id.showsku);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SKUS item = skuItemList.get(position);
			// showsku
			String s = "";
			// The label is each param key followed by its value in parentheses, in the map's
			// iteration order, with no separator. For example, color=red and size=L give
			// "color(red)size(L)", and an empty map gives an empty label.
			Set<Map.Entry<String, String>> entry = item.getParamList().entrySet();

			// 遍历Map
			for (Map.Entry<String, String> e : entry) {
				s += e.getKey() + "(" + e.getValue() + ")";
			}
			holder.mSku.setText(s);
			// The background is set on every call, not only on inflation, because a recycled view
			// still carries the colour of the cell it showed before.
			if (position == selectPosition)
				holder.mSku.setBackgroundColor(Color.RED);
			else
				holder.mSku.setBackgroundColor(Color.WHITE);
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.carcountdev) {
			// Comparing the text with "1" keeps the count at 1 or more. For example, presses take
			// 3 to 2 to 1, and the next press shows the toast.
			if (carcount.getText().toString().equals("1")) {
				Toast.makeText(this, "数量不能少于1", Toast.LENGTH_SHORT).show();
			} else {
				carcount.setText((Integer.parseInt(carcount.getText()
						.toString()) - 1)
						+ "");
			}
		} else if (v.getId() == R.id.carcountadd) {
			
			// The shown count may not pass the selected SKU's remain count. Changing SKU leaves the
			// count as it is, so a count already above a smaller stock cannot grow further.
			if (Integer.parseInt(carcount.getText().toString()) >= Integer
					.parseInt(skusList.get(madapter.getSelectedPosition()).getRemainCount())) {
				Toast.makeText(this, "数量不大于库存数", Toast.LENGTH_SHORT).show();
			} else {
				// With a stock of 5, presses raise the count 1 to 5, since 4 < 5 still passes. At
				// 5 the >= test holds and the toast shows instead.
				carcount.setText((Integer.parseInt(carcount.getText()
						.toString()) + 1)
						+ "");
			}
		} else if (v.getId() == R.id.addcarbtn) {
			// islogin defaults to false when it was never stored, so a first run goes to
			// LoginActivity, with this screen left open beneath it.
			if (!sharedPreferences.getBoolean("islogin", false)) {
				Intent intent = new Intent();
				intent.setClass(AddCarActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				try {
					// Sends the stored token (an empty string if absent), the selected SKU's id
					// and the count text as shown. A null Boolean would fail on unboxing in the if
					// below and reach the catch, which shows the same failure toast.
					Boolean isok = RestUntils.getRestUntils()
							.getResultOfPostAddProductcart(sharedPreferences
									.getString("token", ""),
									skusList.get(
											madapter.getSelectedPosition()).getId(),
									carcount.getText().toString());
					if (isok) {
						Toast.makeText(this, "商品已添加购物车", Toast.LENGTH_SHORT)
								.show();
						// The screen closes only on success. A false result or an exception shows
						// a toast.
						finish();
					} else {
						Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

					e.printStackTrace();
					Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}

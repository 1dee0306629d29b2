package com.renvivex.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.meimei.R;
import com.renvivex.activity.AddressActivity;
import com.renvivex.activity.ChgPwdActivity;
import com.renvivex.activity.FavoritesActivity;
import com.renvivex.activity.LoginActivity;
import com.renvivex.activity.MyOrderActivity;
import com.renvivex.activity.PersonalActivity;

/**
 * User tab. The first list shows the login state and opens the profile or the login screen with
 * request code 1, whose result MainActivity hands to onChildActivityResult. The second list opens
 * orders, favourites, addresses and the password screen, or the login screen when logged out.
 */
public class UserFragment extends Fragment {
	ListView list1, list2;
	UserAdapter adapter1;
	SharedPreferences sharedPreferences;
	// The three arrays share one order: row position picks the text, icon and screen.
	String[] names = { "我的订单", "我的收藏", "收货地址", "修改密码" };
	int[] icons = { R.drawable.user_order, R.drawable.user_collect,
			R.drawable.user_address, R.drawable.user_password };
	Class<?>[] screens = { MyOrderActivity.class, FavoritesActivity.class,
			AddressActivity.class, ChgPwdActivity.class };

	public static UserFragment newInstance() {
		return new UserFragment();
	}

	/**
	 * Login and profile return here through MainActivity (request 1): login sets a result on
	 * success and the profile ends with 2 on logout, so the login row is simply redrawn. A
	 * fragment whose view was never made (e.g. one MainActivity built anew after a restore) has
	 * nothing to redraw; its view reads the state when it is made.
	 */
	public void onChildActivityResult(int requestCode, int resultCode, Intent data) {
		if (adapter1 != null) {
			adapter1.SetItems(new String[] { loginText() });
		}
	}

	private boolean isLogin() {
		return sharedPreferences.getBoolean("islogin", false);
	}

	private String loginText() {
		return isLogin() ? "已登录" : "未登录，点击登录";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.userpage, container, false);
		sharedPreferences = getActivity().getSharedPreferences("MSG",
				Context.MODE_PRIVATE);
		list1 = (ListView) view.findViewById(R.id.userpagelist_1);
		list2 = (ListView) view.findViewById(R.id.userpagelist_2);
		adapter1 = new UserAdapter(getActivity(), new String[] { loginText() },
				new int[] { R.drawable.user_header });
		list1.setAdapter(adapter1);
		list2.setAdapter(new UserAdapter(getActivity(), names, icons));
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), isLogin() ? PersonalActivity.class
						: LoginActivity.class);
				getActivity().startActivityForResult(intent, 1);
			}
		});
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				if (!isLogin()) {
					// Request 1 as well, so a login from here also redraws the login row.
					intent.setClass(getActivity(), LoginActivity.class);
					getActivity().startActivityForResult(intent, 1);
				} else {
					intent.setClass(getActivity(), screens[position]);
					// AddressActivity needs "whichcome"; anything but "AddOrderActivity" makes
					// it a plain list.
					intent.putExtra("whichcome", "UserFragment");
					getActivity().startActivity(intent);
				}
			}
		});
		return view;
	}

	/**
	 * Rows of icon and text (layout useradapter), used by both lists.
	 */
	public class UserAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		String[] texts;
		int[] images;

		public UserAdapter(Context context, String[] texts, int[] images) {
			mInflater = LayoutInflater.from(context);
			this.texts = texts;
			this.images = images;
		}

		public void SetItems(String[] texts) {
			this.texts = texts;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return texts.length;
		}

		@Override
		public Object getItem(int position) {
			return texts[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.useradapter, null);
			}
			((ImageView) convertView.findViewById(R.id.usradapterimage))
					.setImageResource(images[position]);
			((TextView) convertView.findViewById(R.id.usradaptertext))
					.setText(texts[position]);
			return convertView;
		}
	}
}

/*
 * Builds the home screen, which shows an ad carousel, nine category tiles and the device location.
 * onCreateView first calls getLocation, which starts the location client and synchronously fetches
 * and parses the latest ads into adMsgList. It then calls initView, which turns each ad into an
 * ImageView page with one dot per page and starts MyImgScroll. The tiles and the ad pages all
 * route through onClick, which sends the coordinates most recently stored by MyLocationListener to
 * the next screen. The carousel timer follows onResume and onPause, and the location client is
 * stopped with the view.
 */
package com.renvivex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.meimei.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvivex.activity.HtmlShowActivity;
import com.renvivex.activity.StoreProductsActivity;
import com.renvivex.activity.StoresActivity;
import com.renvivex.classes.AdMsg;
import com.renvivex.utils.MyImgScroll;
import com.renvivex.utils.PublicUntils;
import com.renvivex.utils.RestUntils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class HomeFragment extends Fragment implements View.OnClickListener{
	private LinearLayout lay1,lay2,lay3,lay4,lay5,lay6,lay7,lay8,lay9;
	//定时器
	Timer timer;
	int mScrollTime=100;
	/**
	 * When true, getLocation appends four copies of the first ad, so a one-ad response becomes
	 * five carousel pages.
	 */
	static Boolean TEST=false;
	/**
	 * When true, getLocation relaxes the main thread's StrictMode policy before its network call.
	 */
	static Boolean IsTrueMobile=true;
	/*网络定位*/
	LocationClient mLocationClient;
	MyLocationListener mMyLocationListener;	
	/*网络定位结束*/
	RestUntils restUntils ;
	// 使用universal-imageloader框架
	private DisplayImageOptions options;
	private LinearLayout ovalLayout;
	private MyImgScroll adScroll;

	private LocationManager manager;
	private List<AdMsg> adMsgList;
	private List<View> listViews;

	//默认图片
	Bitmap defaultBitmap;

	/**
	 * One Intent is shared by the tile branches of onClick. putExtra overwrites only the keys a
	 * branch sets, so keys set by an earlier click stay on it.
	 */
	Intent intent;
	/**
	 * Both stay "0" until MyLocationListener receives its first fix. onClick sends whatever value
	 * is current at click time.
	 */
	String latitude="0";//纬度
	String longitude="0";//经度
	int initSize=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View homepage = inflater.inflate(R.layout.homepage, null);

		restUntils=RestUntils.getRestUntils();

		defaultBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.loading);
		initSize=0;
		// Must run before initView, because InitViewPager and the carousel check read the
		// adMsgList that getLocation fills.
		getLocation();

		initView(homepage,inflater);

		return homepage;	
	}


	@SuppressLint("NewApi")
	private void getLocation()
	{
		mLocationClient = new LocationClient(getActivity().getApplicationContext());
		mMyLocationListener=new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式 
		option.setCoorType("gcj02");//坐标类型gcj02 
		mLocationClient.setLocOption(option);
		// The fix arrives asynchronously through MyLocationListener, so the ad request below does
		// not wait for it.
		mLocationClient.start();
		// Starting from an empty list means that if the fetch or parse throws, initView finds zero
		// ads, builds no pages and does not start the carousel.
		adMsgList=new ArrayList<AdMsg>();
		try {

			// 允许在主线程中访问网络
			if (IsTrueMobile)
			{
				// permitAll lets the request below run on the UI thread, which is where
				// onCreateView calls this method.
				StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			// The ad query is sent with fixed "0" strings rather than the latitude and longitude
			// fields, which are still unset at this point.
			String result=restUntils.getResultOfGetLatestAd("0", "0");
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<AdMsg>>() {}.getType();
			adMsgList =gson.fromJson(result, type); 	
			if(TEST)
			{
				// With an empty response, get(0) throws IndexOutOfBoundsException. The catch below
				// then logs it and leaves the parsed empty list in place.
				adMsgList.add(adMsgList.get(0));
				adMsgList.add(adMsgList.get(0));
				adMsgList.add(adMsgList.get(0));
				adMsgList.add(adMsgList.get(0));
			}

		} catch (Exception e) {
			// A failure is only logged. adMsgList keeps the value it held when the exception was
			// thrown.
			e.printStackTrace();
			Log.i("test", String.valueOf(e.getMessage()));
		}


	}
	/**
	 * Builds one CENTER_CROP ImageView per ad, in list order. The tag stores the ad's index, so
	 * onClick can map a tapped page back to adMsgList.
	 */
	private void InitViewPager() {
		listViews = new ArrayList<View>();
		for(int i=0;i<adMsgList.size();i++)
		{
			ImageView imageView=new ImageView(this.getActivity().getBaseContext());
			imageView.setOnClickListener(this);
			imageView.setTag(i);
			PublicUntils.loadBigImage(adMsgList.get(i).getPicture(),imageView);

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			listViews.add(imageView);
		}
	}
	private void initView(View view,LayoutInflater inflater) {
		adScroll = (MyImgScroll)view.findViewById(R.id.ad_image);
		ovalLayout = (LinearLayout)view.findViewById(R.id.ad_point);
		InitViewPager();
		// 添加小圆点的图片
		for (int i=0; i<listViews.size(); i++) {
			ovalLayout.addView(inflater.inflate(R.layout.ad_bottom_item, null));
		}
		lay1 =(LinearLayout)view.findViewById(R.id.lay1);
		lay2 =(LinearLayout)view.findViewById(R.id.lay2);
		lay3 =(LinearLayout)view.findViewById(R.id.lay3);
		lay4 =(LinearLayout)view.findViewById(R.id.lay4);
		lay5 =(LinearLayout)view.findViewById(R.id.lay5);
		lay6 =(LinearLayout)view.findViewById(R.id.lay6);
		lay7 =(LinearLayout)view.findViewById(R.id.lay7);
		lay8 =(LinearLayout)view.findViewById(R.id.lay8);
		lay9 =(LinearLayout)view.findViewById(R.id.lay9);
		lay1.setOnClickListener(this);
		lay2.setOnClickListener(this);
		lay3.setOnClickListener(this);
		lay4.setOnClickListener(this);
		lay5.setOnClickListener(this);
		lay6.setOnClickListener(this);
		lay7.setOnClickListener(this);
		lay8.setOnClickListener(this);
		lay9.setOnClickListener(this);

		intent =new Intent();
		// The carousel starts only when there is at least one ad. The zero-delay post runs start
		// on a later pass of the main looper, after onCreateView has returned the inflated view.
		if (adMsgList.size()!=0)
		{
			Handler handler=new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 4*1000 gives a 4000 ms interval. The dot layout and the two drawables are
					// handed over so MyImgScroll can draw the indicator for the current page.
					adScroll.start(HomeFragment.this.getActivity(), listViews, 4*1000, ovalLayout,
							R.layout.ad_bottom_item, R.id.ad_item_v,R.drawable.dot_focused, R.drawable.dot_normal);
				}
			},0);
		}
	}
	@Override
	public void onResume() {
		// The timer is restarted on every resume and stopped in onPause, so the pages do not
		// advance while the fragment is paused.
		adScroll.startTimer();
		super.onResume();
	}

	@Override
	public void onPause() {
		adScroll.stopTimer();
		super.onPause();
	}

	/**
	 * Each view gets its own location client in getLocation(), so it is stopped with its view.
	 */
	@Override
	public void onDestroyView() {
		mLocationClient.stop();
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// Tiles 1 to 6 and 8 open StoresActivity with clz equal to the tile number, an empty
		// keyword and the current coordinates. Tiles 7 and 9 open HtmlShowActivity with a page
		// address and a "which" value.
		if(v.getId()==R.id.lay1)
		{
			intent.putExtra("clz","1");			
			intent.putExtra("keyword","");	
			intent.putExtra("Lat", latitude);
			intent.putExtra("Lon", longitude);
			intent.setClass(getActivity(), StoresActivity.class);
			startActivity(intent);
		}
		else if(v.getId()==R.id.lay2){
			intent.putExtra("clz","2");			
			intent.putExtra("keyword","");	
			intent.putExtra("Lat", latitude);
			intent.putExtra("Lon", longitude);
			intent.setClass(getActivity(), StoresActivity.class);
			startActivity(intent);
		}
		else if(v.getId()==R.id.lay3){
			intent.putExtra("clz","3");			
			intent.putExtra("keyword","");	
			intent.putExtra("Lat", latitude);
			intent.putExtra("Lon", longitude);
			intent.setClass(getActivity(), StoresActivity.class);
			startActivity(intent);
		}
		else if(v.getId()==R.id.lay4){
			intent.putExtra("clz","4");			
			intent.putExtra("keyword","");	
			intent.putExtra("Lat", latitude);
			intent.putExtra("Lon", longitude);
			intent.setClass(getActivity(), StoresActivity.class);
			startActivity(intent);
		}
		else if(v.getId()==R.id.lay5){
			intent.putExtra("clz","5");			
			intent.putExtra("keyword","");	
			intent.putExtra("Lat", latitude);
			intent.putExtra("Lon", longitude);
			intent.setClass(getActivity(), StoresActivity.class);
			startActivity(intent);
		}
		else if(v.getId()==R.id.lay6){
			intent.putExtra("clz","6");			
			intent.putExtra("keyword","");	
			intent.putExtra("Lat", latitude);
			intent.putExtra("Lon", longitude);
			intent.setClass(getActivity(), StoresActivity.class);
			startActivity(intent);
		}
		else if(v.getId()==R.id.lay7){
			intent.putExtra("msginfo","http://www.company.example/rexianchaxun.html");
			intent.putExtra("which","2");
			intent.setClass(getActivity(), HtmlShowActivity.class);
			startActivity(intent);
		}
		else if(v.getId()==R.id.lay8)
		{
			intent.putExtra("clz","8");			
			intent.putExtra("keyword","");	
			intent.putExtra("Lat", latitude);
			intent.putExtra("Lon", longitude);
			intent.setClass(getActivity(), StoresActivity.class);
			startActivity(intent);
		}
		else if(v.getId()==R.id.lay9){
			intent.putExtra("msginfo","http://www.company.example/changpinggonglue.html");
			intent.putExtra("which","3");
			intent.setClass(getActivity(), HtmlShowActivity.class);
			startActivity(intent);
		}
		else
		{
			// 广告图片点击
			if(adMsgList.get((Integer) v.getTag()).getLink().length()==0){
				Toast.makeText(getActivity().getApplicationContext(), "暂无链接", Toast.LENGTH_SHORT).show(); 
			}
			else
			{
				// A fresh Intent is used here, so no extras left by earlier tile clicks reach
				// StoreProductsActivity.
				Intent intent1 = new Intent();  
				intent1.putExtra("storeid",adMsgList.get((Integer) v.getTag()).getLink());
				intent1.putExtra("storename",adMsgList.get((Integer) v.getTag()).getTitle());
				intent1.setClass(getActivity(), StoreProductsActivity.class);
				getActivity().startActivity(intent1);
			}
		}

	}
	/*网络定位*/
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each callback overwrites both fields with string forms of the doubles, e.g. 39.9
			// becomes "39.9". onClick reads them on its next call.
			latitude=location.getLatitude()+"";
			longitude=location.getLongitude()+"";
		}

	}

	/*网络定位结束*/
}

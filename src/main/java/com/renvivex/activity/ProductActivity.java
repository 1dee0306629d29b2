/*
 * Shows one product. onCreate binds views and click handlers in init, reads the productid extra,
 * fetches the product and only then fills the screen in InitViewPager. Any failure there shows a
 * data-error toast and closes the screen. The image scroller gets one image and one dot per
 * picture URL, and its timer is stopped in onStop and started again in onRestart. Clicks go to the
 * cart screen or the HTML detail screen. The star adds the product to favorites when the user is
 * logged in and opens login otherwise.
 */
package com.renvivex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.meimei.R;
import com.renvivex.classes.ProductMsg;
import com.renvivex.utils.MyImgScroll;
import com.renvivex.utils.PublicUntils;
import com.renvivex.utils.RestUntils;

import java.util.ArrayList;
import java.util.List;

public class ProductActivity extends Activity implements OnClickListener{
	LinearLayout checksize ,addcar,checkimage;
	MyImgScroll myPager;
	LinearLayout ovalLayout;
	private List<View> listViews;
	ProductMsg productmsg;
	String productid;
	TextView orgPrice;
	TextView price;
	ImageButton starbtn;
	TextView name;
	TextView saleCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product);
		// init must come first: it binds the views that InitViewPager fills and wires all four
		// click targets to onClick.
		init();
		productid = getIntent().getStringExtra("productid");
		try {
			// Both a failed fetch and a failure while building the views land in the catch, which
			// closes the screen.
			productmsg = RestUntils.getRestUntils().getResultOfGetProduct(productid);
			InitViewPager();
		} catch (Exception e) {
			Toast.makeText(this, "数据有误", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	private void init(){

		checksize = (LinearLayout)findViewById(R.id.checksize);
		checkimage = (LinearLayout)findViewById(R.id.checkimage);
		addcar = (LinearLayout)findViewById(R.id.addcarbtn);
		starbtn = (ImageButton)findViewById(R.id.startbtn);
		checksize.setOnClickListener(this);
		checkimage.setOnClickListener(this);
		addcar.setOnClickListener(this);
		starbtn.setOnClickListener(this);
		
		orgPrice = (TextView)findViewById(R.id.productorgprice);
		price = (TextView)findViewById(R.id.productprice);
		name = (TextView)findViewById(R.id.productname);
		saleCount = (TextView)findViewById(R.id.productsalecount);
		// 滚动图片控件
		myPager = (MyImgScroll)findViewById(R.id.productad);
		ovalLayout = (LinearLayout)findViewById(R.id.productvb);
	}
	@Override
	protected void onRestart() {
		// Paired with stopTimer in onStop; onRestart runs only after a stop, so the first run
		// relies on myPager.start.
		myPager.startTimer();
		super.onRestart();
	}
	@Override
	protected void onStop() {
		myPager.stopTimer();
		super.onStop();
	}
	
	private void InitViewPager() {
		listViews = new ArrayList<View>();
		 LayoutInflater mInflater = LayoutInflater.from(this);
		 int i = 0;
		// One ImageView per picture URL.
		for (i = 0; i < productmsg.getPictureList().size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			PublicUntils.loadBigImage(productmsg.getPictureList().get(i), iv);
			iv.setScaleType(ScaleType.CENTER_CROP);
			listViews.add(iv);
		}
		// 显示圆点
		for (i = 0; i <listViews.size(); i++) {

			// One dot view is added per image, so the dot count matches the page count; with no
			// pictures both loops add nothing.
			ovalLayout.addView(mInflater.inflate(
					R.layout.ad_bottom_item, null));
		}
		// The scroller is started only when there is at least one picture; with none, the prices,
		// name and sales count are still filled in.
		if(listViews.size()!=0)
		myPager.start(this, listViews, 4000, ovalLayout,
				R.layout.ad_bottom_item, R.id.ad_item_v,
				R.drawable.dot_focused, R.drawable.dot_normal);
		orgPrice.setText("¥"+productmsg.getOriginalPrice());
		// Strike-through is added to the paint's other flags, anti-aliasing among them.
		orgPrice.getPaint().setFlags(orgPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		price.setText("¥"+productmsg.getActualPrice());
		name.setText(productmsg.getProductName());
		saleCount.setText("已售 "+productmsg.getSaleCount());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Size and add-to-cart share one path: the whole ProductMsg is passed serialized under
		// "productinfo" to AddCarActivity.
		case R.id.checksize:
		case R.id.addcarbtn:
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("productinfo",productmsg);
			intent.putExtras(b);
			intent.setClass(this, AddCarActivity.class);
			startActivity(intent);
			break;
			case R.id.checkimage:
				Intent intent2 = new Intent();
				// HtmlShowActivity gets the product HTML under "msginfo" and "which" set to "1".
				intent2.putExtra("msginfo",productmsg.getHtml());
				intent2.putExtra("which","1");
				intent2.setClass(this, HtmlShowActivity.class);
				startActivity(intent2);
				break;
			case R.id.startbtn:
				SharedPreferences sharedPreferences = getSharedPreferences("MSG",
						Activity.MODE_PRIVATE);
				Boolean isLogin = sharedPreferences.getBoolean("islogin", false);
				// Login state comes from the same "MSG" preferences that the profile screen clears
				// on logout.
				if(!isLogin){
					Intent intent3 = new Intent();
					intent3.setClass(this, LoginActivity.class);
					startActivity(intent3);
				}
				else{
					try {
						// A true result is reported as added, false as already in favorites, and
						// an exception as a failure.
						if(RestUntils.getRestUntils().getResultOfPostAddFavorites(sharedPreferences.getString("token", ""), "PRODUCT",productmsg.getId()))
							Toast.makeText(this,"添加成功",Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(this,"该商品已添加至收藏",Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this,"添加失败",Toast.LENGTH_SHORT).show();
					}
				}
				break;
		default:
			break;
		}
	}
}

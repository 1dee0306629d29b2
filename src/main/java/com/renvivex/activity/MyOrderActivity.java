/*
 * Lists the user's orders in an expandable list, with each order a group whose children are its
 * products, plus pull-down refresh and pull-up loading. Every fetch replaces the shared
 * OrderMsgList as a whole. The inner adapter reads that list on each draw, so each fetch is
 * followed by notifyDataSetChanged. Each group row has one button that cancels the order or
 * confirms receipt, and another that opens TransActivity with the order's time and status.
 */
package com.renvivex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.meimei.R;
import com.renvivex.classes.OrderMsg;
import com.renvivex.utils.PublicUntils;
import com.renvivex.utils.RestUntils;
import com.renvivex.utils.XexpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyOrderActivity extends Activity implements XexpandableListView.IXListViewListener{
	MyAdapter myAdapter;
	SharedPreferences sharedPreferences;
	List<OrderMsg> OrderMsgList;
	XexpandableListView list;
	/**
	 * A decimal string sent as the last argument of every list request. It starts at "10", each
	 * load-more adds 10 ("10", "20", "30"), and a refresh sets it back to "10".
	 */
	private String curpage="10";
	/**
	 * Created in onCreate, so the delayed refresh and load-more tasks run on the main thread,
	 * where they may touch the list views.
	 */
	private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myorder);
		sharedPreferences=getSharedPreferences("MSG",MODE_PRIVATE);
		//get an data
		try {
			// The token from the private "MSG" preferences, an empty string, "0" and curpage make
			// up every list request in this class.
			OrderMsgList = RestUntils.getRestUntils().getResultOfPostListOrder
					(sharedPreferences.getString("token",""),"","0", curpage);
			// A session the server refuses comes back as null and shows no orders.
			if(OrderMsgList==null) OrderMsgList = new ArrayList<OrderMsg>();
		} catch (Exception e) {
			// A thrown error also leaves an empty list, so the adapter's size and get calls never
			// meet null.
			OrderMsgList = new ArrayList<OrderMsg>();
		}
		list=(XexpandableListView)this.findViewById(R.id.list);
		// This activity receives the pull callbacks, and load-more is turned on so a pull at the
		// bottom calls onLoadMore.
		list.setXListViewListener(this);
		list.setPullLoadEnable(true);
		myAdapter=new MyAdapter(MyOrderActivity.this);
		mHandler = new Handler();
		list.setAdapter(myAdapter);
		// A null indicator drops the default expand arrow from group rows.
		list.setGroupIndicator(null);
		// Expands each group present after the first fetch, so product rows show without a tap.
		for(int i=0;i<myAdapter.getGroupCount();i++){
			list.expandGroup(i);
		}
	} 
	/**
	 * Ends both the refresh and the load-more spinners and sets the last-refresh label to the
	 * literal "刚刚".
	 */
	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime("刚刚");
	}
	@Override
	public void onRefresh() {//下拉刷新
		Log.i("test","reflash");
		// Runs 2000 ms later. It refetches with curpage back at "10", redraws, then stops the
		// indicators. If the fetch throws, the previous list stays and is redrawn.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					curpage="10";
			        OrderMsgList = RestUntils.getRestUntils().getResultOfPostListOrder
			        		(sharedPreferences.getString("token",""),"", "0",curpage);
			        if(OrderMsgList==null) OrderMsgList = new ArrayList<OrderMsg>();
			        Log.i("test", "test=" + OrderMsgList.size()+"curpage");
		        } catch (Exception e) {
		             e.printStackTrace();
		        }
				myAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {//上拉加载
		Log.i("test","loadmore");
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Parses, adds 10 and turns the sum back into text, so "20" becomes "30".
				curpage=Integer.parseInt(curpage)+10+"";
				try {
			        // The reply replaces the whole list rather than being appended, so the adapter
			        // shows exactly what the server returned for the larger value.
			        OrderMsgList = RestUntils.getRestUntils().getResultOfPostListOrder
			        		(sharedPreferences.getString("token",""),"", "0",curpage);
			        if(OrderMsgList==null) OrderMsgList = new ArrayList<OrderMsg>();
			        Log.i("test", "test=" + OrderMsgList.size()+curpage);
		        } catch (Exception e) {
		             e.printStackTrace();
		        }
				myAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
	/**
	 * Groups are entries of OrderMsgList and children are the entries of each order's product
	 * list; every method indexes into those lists on each call.
	 */
	public class MyAdapter extends BaseExpandableListAdapter{

		private LayoutInflater mInflater;
		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return  OrderMsgList.get(groupPosition).getProductList().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder holder;
			if(convertView==null){
				holder=new ChildHolder();
				convertView=mInflater.inflate(R.layout.cardpageadatper1, null);
				holder.tvname=(TextView)convertView.findViewById(R.id.cardadaptername);
				holder.tvprice=(TextView)convertView.findViewById(R.id.cardadaptermoney);
				holder.tvsku=(TextView)convertView.findViewById(R.id.cardadapterskus);
				holder.tvcount=(TextView)convertView.findViewById(R.id.cardadaptercount);
				holder.image=(ImageView)convertView.findViewById(R.id.cardadapterimage);
				convertView.setTag(holder);
			}
			else{
				holder=(ChildHolder)convertView.getTag();
			}
			holder.tvname.setText(OrderMsgList.get(groupPosition).getProductList().get(childPosition).getProductName());
			holder.tvprice.setText("¥"+OrderMsgList.get(groupPosition).getProductList().get(childPosition).getPrice());
			// Joins each attribute as key(value) with no separator, so color=red and size=L give
			// "color(red)size(L)", in the map's own iteration order.
			String s = "";
	        Set<Map.Entry<String, String>> entry = 
	        		OrderMsgList.get(groupPosition).getProductList().get(childPosition).getAttrValues().entrySet();
	        for (Map.Entry<String, String> e : entry) {
	            s += e.getKey() + "(" + e.getValue() + ")";
	        }
			holder.tvsku.setText(s);
			// The quantity gets an "x" prefix, so a count of 2 reads "x2".
			holder.tvcount.setText("x"+OrderMsgList.get(groupPosition).getProductList().get(childPosition).getCount());
			PublicUntils.loadThumbImage(OrderMsgList.get(groupPosition).getProductList().get(childPosition).getPicture(), holder.image);
			return convertView;
		}
		class ChildHolder{
			ImageView image;
			TextView tvname,tvprice,tvsku,tvcount;
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			return OrderMsgList.get(groupPosition).getProductList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return OrderMsgList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return OrderMsgList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder groupHolder;
			if(convertView==null){
				groupHolder=new GroupHolder();
				convertView=mInflater.inflate(R.layout.myorderadapter1, null);
				groupHolder.btncancle=(Button)convertView.findViewById(R.id.ordercancle);
				groupHolder.btncheck=(Button)convertView.findViewById(R.id.orderscheck);
				groupHolder.txtime=(TextView)convertView.findViewById(R.id.ordertime);
				groupHolder.txstatus=(TextView)convertView.findViewById(R.id.orderstatus);
				convertView.setTag(groupHolder);
			}
			else{
				groupHolder=(GroupHolder)convertView.getTag();
			}
			groupHolder.txtime.setText(OrderMsgList.get(groupPosition).getOrderTime());
			groupHolder.txstatus.setText(OrderMsgList.get(groupPosition).getOrderStatus());
			// "已关闭" or "已确认收货" hides the action button, "已发货" turns it into a receipt
			// confirmation, and any other status offers cancellation. Each branch sets visibility,
			// because a recycled row may still carry the state of another order.
			if(OrderMsgList.get(groupPosition).getOrderStatus().equals("已关闭")||OrderMsgList.get(groupPosition).getOrderStatus().equals("已确认收货")){
				groupHolder.btncancle.setVisibility(View.GONE);
			}
			else if(OrderMsgList.get(groupPosition).getOrderStatus().equals("已发货")){
				groupHolder.btncancle.setText("确定收货");
				groupHolder.btncancle.setVisibility(View.VISIBLE);
			}
			else{
				groupHolder.btncancle.setText("取消定单");
				groupHolder.btncancle.setVisibility(View.VISIBLE);
			}
			// Final copies let the listeners below reach this row's widgets. The listeners are set
			// again on every bind, so they act on the current groupPosition.
			final Button actionBtn=groupHolder.btncancle;
			final TextView statusText=groupHolder.txstatus;
			groupHolder.btncancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The branch follows the button label set above: "取消定单" cancels, and any
						// other label, in practice "确定收货", confirms receipt.
						if(actionBtn.getText().equals("取消定单")){
							Boolean isok=RestUntils.getRestUntils().getResultOfPostCancleOrder(sharedPreferences.getString("token",""), OrderMsgList.get(groupPosition).getOrderId());
							if(isok){
								// On success the row and its OrderMsg both take the new status,
								// so a rebind of the row shows it too.
								OrderMsgList.get(groupPosition).setOrderStatus("已关闭");
								actionBtn.setVisibility(View.GONE);
								statusText.setText("已关闭");
							}
						}
						else{
							// Confirming receipt sends the same token with this order's id; on
							// success the order is marked "已确认收货" and the button is hidden.
							Boolean isok=RestUntils.getRestUntils().getResultOfPostConfirmOrder(sharedPreferences.getString("token",""), OrderMsgList.get(groupPosition).getOrderId());
							if(isok){
								OrderMsgList.get(groupPosition).setOrderStatus("已确认收货");
								actionBtn.setVisibility(View.GONE);
								statusText.setText("已确认收货");
							}
						}
					} catch (Exception e) {
						// A thrown error only prints its stack trace; the row and the order keep
						// their old status.
						e.printStackTrace();
					}
				}
			});
			
			groupHolder.btncheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("ordertime", OrderMsgList.get(groupPosition).getOrderTime());
					// The status is read from the row's text, so a status just changed by the
					// action button travels with the order.
					intent.putExtra("orderstatus", statusText.getText().toString());
					intent.setClass(MyOrderActivity.this, TransActivity.class);
					MyOrderActivity.this.startActivity(intent);
				}
			});
			return convertView;
		}
		class GroupHolder{
			private Button btncancle,btncheck;
			private TextView txtime,txstatus;
		}
		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
}

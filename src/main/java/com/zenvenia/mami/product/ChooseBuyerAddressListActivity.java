/*
 * Lists the buyer's saved addresses and lets the user pick, edit or delete one. initViews() binds
 * the ListView to a BuyerAddressAdapter and calls getOnlineData(). Every request goes through the
 * inherited request(), whose return value is kept in requestActions. Replies arrive in
 * onResponse(), which switches on the request code and updates the adapter. Tapping a row marks it
 * default, sends an update and returns the bean as the result, while a long press offers edit or
 * delete. The adapter's last row is an AddNewAddressBean, drawn as a button that opens
 * AddNewAddressDialogFragment.
 */
package com.zenvenia.mami.product;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataimpl.beans.AddNewAddressBean;
import com.zenvenia.mami.dataimpl.beans.BuyerAddressBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.AddNewAddressEvent;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.BuyerAddressApi;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.Debug;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChooseBuyerAddressListActivity extends BaseActivity
{
	public final static String TAG = ChooseBuyerAddressListActivity.class.getSimpleName();
	
	public final static String EXTRA_BUYER_ADDRESS = "EXTRA_BUYER_ADDRESS";
	
	private ListView mListView;
	
	private BuyerAddressAdapter mAdapter;
	
	/**
	 * Non-null while the long-press menu is open; the dismiss listener resets it.
	 */
	private Dialog mDialog;
	
	private View mEmptyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multiple_levels);
		
		// Paired with unregister() in onDestroy().
		EventBus.getDefault().register(this);
		
		initViews();
	}
	
	private void initViews() {
		findViewById(R.id.btn_go_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		((TextView) findViewById(R.id.tv_price)).setText(R.string.title_choose_buyer_address);
		
		mListView = (ListView) findViewById(R.id.lv);
		mAdapter = new BuyerAddressAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		mListView.setOnItemLongClickListener(mItemLongClickListener);
		
		mEmptyView = findViewById(R.id.tv_empty);
		getOnlineData(true);
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	private void showLongClickConfirmDialog(final BuyerAddressBean bean) {
		// Only one menu at a time: a new one is built only while mDialog is null, so a long press
		// during an open menu shows nothing.
		if (mDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final String[] items = { "修改", "删除" };
			builder.setItems(items, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Index 0 maps to UPDATE and index 1 to DELETE. Any other index leaves option
					// null and sends nothing.
					BuyerAddressOptions option = null;
					switch (which) {
						case 0: {
							option = BuyerAddressOptions.UPDATE;
							break;
						}
						case 1: {
							option = BuyerAddressOptions.DELETE;
							break;
						}
					}
					if (option != null) requestBuyerAddressAPI(bean, option);
				}
			});
			try {
				mDialog = builder.create();
				mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						mDialog = null;
					}
				});
				mDialog.show();
			} catch (Exception e) {
				Debug.w(e);
			}
		}
	}
	
	/**
	 * 调用 BuyerAddressApi
	 **/
	private void requestBuyerAddressAPI(BuyerAddressBean bean, BuyerAddressOptions option) {
		if (option != null) {
			switch (option) {
				case CREATE_NEW: {
					addNewAddress(bean);
					break;
				}
				case DELETE: {
					deleteAddress(bean);
					break;
				}
				case UPDATE: {
					updateAddress(bean);
					break;
				}
			}
		}
	}
	
	private void addNewAddress(BuyerAddressBean bean) {
		if (bean != null) {
			showProcessingDialog();
			BuyerAddressApi api = new BuyerAddressApi();
			api.serial = LocalDataPersistence.getUserToken(getApplicationContext());
			api.id = bean.getId();
			
			// Uses request code 132680, the same as getOnlineData(), so its reply is handled by
			// the list branch of onResponse().
			RequestEntity entity = RequestEntity.get(132680, true, api);
			requestActions = request(entity);
			requestActionsDone = 0;
		}
	}
	
	private void deleteAddress(BuyerAddressBean bean) {
		// Nothing is sent for a bean without an id.
		if (bean != null && !TextUtils.isEmpty(bean.getId())) {
			showProcessingDialog();
			BuyerAddressApi api = new BuyerAddressApi();
			api.serial = LocalDataPersistence.getUserToken(getApplicationContext());
			api.id = bean.getId();
			
			RequestEntity entity = RequestEntity.get(530720, false, api);
			// The id travels in entity.object. Delete shares code 530720 with update, and
			// onResponse() tells them apart only by a String versus a BuyerAddressBean success
			// payload.
			entity.object = bean.getId();
			requestActions = request(entity);
			requestActionsDone = 0;
		}
	}
	
	private void updateAddress(BuyerAddressBean bean) {
		if (bean != null && !TextUtils.isEmpty(bean.getId())) {
			showProcessingDialog();
			BuyerAddressApi api = new BuyerAddressApi();
			api.serial = LocalDataPersistence.getUserToken(getApplicationContext());
			api.id = bean.getId();
			api.province = bean.getProvince();
			api.city = bean.getCity();
			api.area = bean.getArea();
			api.line1 = bean.getLine1();
			api.street = bean.getStreet();
			
			RequestEntity entity = RequestEntity.get(530720, false, api);
			// Carries the whole bean, so a 530720 success with a BuyerAddressBean payload goes to
			// the adapter's updateAddress().
			entity.object = bean;
			requestActions = request(entity);
			requestActionsDone = 0;
		}
	}
	
	public void getOnlineData(boolean getLocalData) {
		BuyerAddressApi api = new BuyerAddressApi();
		// Here the token goes into query_msg, not serial as in the other calls. getLocalData is
		// forwarded as RequestEntity.get's second argument.
		api.query_msg = LocalDataPersistence.getUserToken(getApplicationContext());
		
		RequestEntity entity = RequestEntity.get(132680, getLocalData, api);
		requestActions = request(entity);
		requestActionsDone = 0;
	}
	
	@Override
	protected void onResponse(int what, int status, Object data)
	{
		// Each reply whose status is not 1003 ORs its request code into requestActionsDone. Once
		// that equals the value request() returned, stopRequest() runs. Every send resets
		// requestActionsDone to 0.
		if (status != 1003) requestActionsDone |= what;
		switch (what) {
			// A what of 1003 shares this branch with 132680, and any ArrayList payload replaces
			// the adapter's rows.
			case 1003:
			case 132680: {
				if (data instanceof ArrayList) {
					@SuppressWarnings("unchecked")
					ArrayList<BuyerAddressBean> list = (ArrayList<BuyerAddressBean>) data;
					if (mAdapter != null) mAdapter.refreshList(list);
				}
				break;
			}
			case 265360: {
				// On success a returned bean is appended before the add row; on failure a String
				// payload is toasted.
				if (status == 1001) {
					if (data instanceof BuyerAddressBean) {
						BuyerAddressBean bean = (BuyerAddressBean) data;
						if (mAdapter != null) mAdapter.addNewAddress(bean);
					}
				} else {
					if (data != null && data instanceof String) showToast((String) data);
				}
				break;
			}
			case 530720: {
				if (status == 1001) {
					if (data instanceof String) {
						if (mAdapter != null) mAdapter.deleteAddress((String) data);
					} else if (data instanceof BuyerAddressBean) {
						if (mAdapter != null) mAdapter.updateAddress((BuyerAddressBean) data);
					}
				} else {
					if (data != null && data instanceof String) showToast((String) data);
				}
				break;
			}
		}
		
		if (requestActionsDone == requestActions) stopRequest();
	}
	
	/**
	 * Receives AddNewAddressEvent with an empty body. It also gives EventBus a public onEvent
	 * method, which register() in onCreate() requires.
	 */
	public void onEvent(AddNewAddressEvent event) {
	}
	
	/*
	 * 点击后进入新增加收货地址的表单 
	 * OnClickListener
	 */
	private final View.OnClickListener mAddNewAddressListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Ignored while BaseUIOption.isProcessing() is true.
			if (BaseUIOption.isProcessing()) return;
			
			try {
				AddNewAddressDialogFragment dialog = new AddNewAddressDialogFragment();
				dialog.show(getSupportFragmentManager(), AddNewAddressDialogFragment.TAG);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private final AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener()
	{
		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
		{
			if (mListView != null && mAdapter != null) {
				// Header views shift ListView positions, so they are subtracted before indexing
				// the adapter, and getItem() gives null past the end. Returning false leaves the
				// long press unconsumed.
				final int pos = position - mListView.getHeaderViewsCount();
				BuyerAddressBean bean = (BuyerAddressBean) mAdapter.getItem(pos);
				if (bean != null) showLongClickConfirmDialog(bean);
			}
			return false;
		}
	};
	
	/**
	 * 点击了收货地址，说明确定选择其地址
	 **/
	private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			if (mListView != null && mAdapter != null) {
				final int pos = position - mListView.getHeaderViewsCount();
				BuyerAddressBean bean = (BuyerAddressBean) mAdapter.getItem(pos);
				if (bean != null) {
					// The default flag is moved in memory and in the database before the update
					// request is sent. The activity then finishes without waiting for the reply.
					mAdapter.refreshDefault(bean);
					requestBuyerAddressAPI(bean, BuyerAddressOptions.UPDATE);
					Intent data = new Intent();
					data.putExtra(EXTRA_BUYER_ADDRESS, bean);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		}
	};
	
	/**
	 * Keeps the address rows plus one AddNewAddressBean as the last element, which getView() draws
	 * as the add button. AddNewAddressBean has to be a BuyerAddressBean subtype to be stored in
	 * dataList.
	 */
	final class BuyerAddressAdapter extends BaseAdapter
	{
		private static final int VIEW_TYPE_ADDRESS = 0;
		
		private static final int VIEW_TYPE_ADD_BUTTON = 1;
		
		private LayoutInflater mInflater = null;
		
		private List<BuyerAddressBean> dataList = null;
		
		private AddNewAddressBean mAddNewAddressBean = new AddNewAddressBean();
		
		public BuyerAddressAdapter()
		{
			mInflater = (LayoutInflater) MamiApplication.getApplication()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public synchronized void refreshList(final List<BuyerAddressBean> list) {
			// Keeps the caller's list object itself and appends the add row to it; a null list
			// becomes just the add row.
			this.notifyDataSetInvalidated();        // to reset the list
			dataList = list;
			if (dataList == null) dataList = new ArrayList<BuyerAddressBean>();
			
			if (dataList != null) dataList.add(mAddNewAddressBean);
			
			this.notifyDataSetChanged();
		}
		
		public synchronized void addNewAddress(BuyerAddressBean bean) {
			if (bean != null) {
				this.notifyDataSetInvalidated();
				
				if (dataList == null) {
					dataList = new ArrayList<BuyerAddressBean>();
				}
				// Keeps the add row last. For example, [A, add] becomes [A, B, add] by removing
				// the last element, appending the bean and re-adding the add row, and an empty
				// list becomes [B, add].
				if (dataList.isEmpty()) {
					dataList.add(bean);
					dataList.add(mAddNewAddressBean);
				} else {
					dataList.remove(dataList.size() - 1);
					dataList.add(bean);
					dataList.add(mAddNewAddressBean);
				}
				this.notifyDataSetChanged();
			}
		}
		
		public void deleteAddress(String id) {
			if (!TextUtils.isEmpty(id) && dataList != null && !dataList.isEmpty()) {
				// Locks dataList itself, unlike the synchronized methods, which lock the adapter.
				// Only the first row with a matching id is removed.
				synchronized (dataList) {
					Iterator<BuyerAddressBean> iterator = dataList.iterator();
					while (iterator.hasNext()) {
						BuyerAddressBean bean = iterator.next();
						if (bean == null) continue;
						String dataId = bean.getId();
						if (!id.equals(dataId)) continue;
						try {
							this.notifyDataSetInvalidated();
							iterator.remove();
							this.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
		}
		
		public void updateAddress(BuyerAddressBean bean) {
			if (bean != null) {
				final String id = bean.getId();
				if (!TextUtils.isEmpty(id) && dataList != null && !dataList.isEmpty()) {
					synchronized (dataList) {
						// Redraws once a row with the same id is found; dataList is left as it is.
						for (int i = 0, size = dataList.size(); i < size; i++) {
							BuyerAddressBean listData = dataList.get(i);
							if (listData == null || listData.getId() == null) continue;
							String dataId = listData.getId();
							if (!id.equals(dataId)) continue;
							try {
								this.notifyDataSetInvalidated();
								this.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
					}
				}
			}
		}
		
		public synchronized void refreshDefault(BuyerAddressBean bean) {
			if (dataList != null && !dataList.isEmpty() && bean != null) {
				for (BuyerAddressBean addr : dataList) {
					// A null flag counts as false. Each row flagged default is cleared and saved,
					// then the chosen bean is flagged and saved.
					boolean isDefault = addr.getIs_default() == null ? false : addr.getIs_default();
					if (isDefault) {
						addr.setIs_default(false);
						DBHelper.updateBuyerAddress(addr);
					}
				}
				bean.setIs_default(true);
				DBHelper.updateBuyerAddress(bean);
			}
		}
		
		@Override
		public int getCount()
		{
			return dataList == null ? 0 : dataList.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return (dataList != null && position < dataList.size()) ? dataList.get(position) : null;
		}
		
		@Override
		public long getItemId(int position)
		{
			// Every row reports id 0.
			return 0;
		}
		
		@Override
		public int getItemViewType(int position)
		{
			if (dataList != null && position < dataList.size()) {
				Object o = dataList.get(position);
				if (o instanceof AddNewAddressBean) {
					return VIEW_TYPE_ADD_BUTTON;
				}
			}
			return VIEW_TYPE_ADDRESS;
		}
		
		@Override
		public int getViewTypeCount()
		{
			// Two view types keep recycled views apart, so a convertView reaching the address
			// branch carries a ViewHolder tag.
			return 2;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final int ViewType = getItemViewType(position);
			if (ViewType == VIEW_TYPE_ADD_BUTTON) {
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.list_item_add_new_address, null);
					// The listener is set only when the view is inflated; a recycled add-row view
					// already has it.
					convertView.setOnClickListener(mAddNewAddressListener);
				}
			} else if (ViewType == VIEW_TYPE_ADDRESS) {
				ViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.list_item_buyer_address, null);
					viewHolder.tvLine1 = (TextView) convertView
							.findViewById(R.id.tv_address_1);
					viewHolder.tvLine2 = (TextView) convertView.findViewById(R.id.tv_address_2);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				BuyerAddressBean bean = (BuyerAddressBean) getItem(position);
				if (bean == null) return convertView;
				
				// Only line1 is displayed.
				String line1 = bean.getLine1();
				viewHolder.tvLine1.setText(line1);
			}
			return convertView;
		}
		
		class ViewHolder
		{
			TextView tvLine1, tvLine2;
		}
	}
}

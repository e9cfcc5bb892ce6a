/*
 * Lists the user's saved receiving addresses in a swipe-menu list with pull-to-refresh. The list
 * is fetched with the stored user token under request code 12947, and onResponse replaces the
 * shared addresses field and refreshes the adapter. Swiping a row shows Edit, which opens
 * NewReceiveAddress with the address, and Delete, which sends request 12950 and reloads on
 * success. When started with EXTRA_MODE true, tapping a row posts the address as a
 * SelectAddressEvent and closes the screen. The list is reloaded on every resume, when a
 * new-address event arrives and when the user pulls to refresh.
 */
package com.zenvenia.mami.trade.address;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.UserAddressModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.AddNewAddressEvent;
import com.zenvenia.mami.events.SelectAddressEvent;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.DeleteAddressApi;
import com.zenvenia.mami.netimpl.api.QueryAddressListApi;
import com.zenvenia.mami.utils.AccountUtils;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;
import com.zenvenia.mami.widget.swipemenulistview.SwipeMenu;
import com.zenvenia.mami.widget.swipemenulistview.SwipeMenuCreator;
import com.zenvenia.mami.widget.swipemenulistview.SwipeMenuItem;
import com.zenvenia.mami.widget.swipemenulistview.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

public class ManagerAddressActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra key; a true boolean under it turns on select mode.
     */
    public static String EXTRA_MODE="EXTRA_MODE";
    SwipeMenuListView listView;
    CustomSwipeToRefresh swipe_refresh_widget;
    List<UserAddressModel> addresses=new LinkedList<>();
    boolean IS_SELECT_MODE=false;//是否是选择地址的模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_address);
        findView();
        // Reading this after findView is fine because the listeners only check it when a row is
        // tapped.
        IS_SELECT_MODE= getIntent().getBooleanExtra(EXTRA_MODE,false);
    }

    void findView(){
        findViewById(com.zenvenia.mami.R.id.view_top_return).setOnClickListener(this);
        findViewById(com.zenvenia.mami.R.id.action_add).setOnClickListener(this);

        listView= (SwipeMenuListView) findViewById(R.id.listView);
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position is checked against the current list, which onResponse may have
                // replaced since the menu was opened.
                if(addresses != null && addresses.size() > position) {
                    UserAddressModel addressModel = addresses.get(position);
                    // The index follows the order in which creator adds items: 0 is Edit, 1 is
                    // Delete.
                    switch (index) {
                        case 0:
                            Intent intent = new Intent(ManagerAddressActivity.this, NewReceiveAddress.class);
                            intent.putExtra(NewReceiveAddress.EXTRA_UPDATE_ADDRESS, addressModel);
                            startActivity(intent);
                            break;
                        case 1:
                            deleteAddress(addressModel);
                            //删除地址
                            break;
                    }
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // In select mode a tap hands the address to whichever screen listens for
                // SelectAddressEvent and finishes; outside that mode, taps on rows do nothing.
                if((addresses != null || position < addresses.size())&&IS_SELECT_MODE) {
                    UserAddressModel addressModel = addresses.get(position);
                    SelectAddressEvent event=new SelectAddressEvent();
                    event.addressModel=addressModel;
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setCloseInterpolator(new BounceInterpolator());

        swipe_refresh_widget= (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(swipe_refresh_widget);
        swipe_refresh_widget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOnlineData(true);
            }
        });
        // The spinner is shown before the first load and is turned off in onResponse when any
        // reply arrives.
        swipe_refresh_widget.setRefreshing(true);
    }

    /**
     * Queries the address list with the stored user token; the reply comes back to onResponse
     * under the same code, 12947.
     */
    public void getOnlineData(boolean getLocalData) {
        QueryAddressListApi api = new QueryAddressListApi();
        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        requestActions = request(RequestEntity.get(12947, false, api));
        requestActionsDone = 0;
    }

    BaseAdapter adapter =new BaseAdapter() {
        @Override
        public int getCount() {
            // The adapter reads the activity's addresses field directly, so assigning a new list
            // there followed by notifyDataSetChanged is enough to redraw it.
            return addresses==null?0:addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder=null;
            if(view==null){
                viewHolder=new ViewHolder();
                view=mInflater.inflate(R.layout.list_item_buyer_address,null);
                viewHolder.view=view;
                viewHolder.tv_address_1= (TextView) view.findViewById(R.id.tv_address_1);
                viewHolder.tv_address_2= (TextView) view.findViewById(R.id.tv_address_2);
                view.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)view.getTag();
            }
            UserAddressModel address = addresses.get(position);
            // Example: a default address for receiver "A" with phone "123" shows as "[默认]A 123"; a
            // non-default one shows "A 123".
            if(address.getIsDefault()==1){
                viewHolder.tv_address_1.setText(String.format("[默认]%s %s",
                        AccountUtils.fillText(address.getReceiver()),AccountUtils.fillText(address.getReceiverPhone())));
            }else{
                viewHolder.tv_address_1.setText(String.format("%s %s",
                        AccountUtils.fillText(address.getReceiver()),AccountUtils.fillText(address.getReceiverPhone())));
            }
            // Province, city, area and detail address are joined with no separator, each passed
            // through fillText first.
            viewHolder.tv_address_2.setText(AccountUtils.fillText(address.getAddress().getProvinceName())+
                    AccountUtils.fillText(address.getAddress().getCityName()) +
                    AccountUtils.fillText(address.getAddress().getAreaName()) +
                    AccountUtils.fillText(address.getAddress().getDetailAddress()));
            return view;
        }

        class ViewHolder{
            View view;
            TextView tv_address_1,tv_address_2;
        }
    };

    /**
     * Both items are 180 wide with white 15-size titles; Edit is grey and Delete is red, and the
     * order they are added sets the index used in onMenuItemClick.
     */
    SwipeMenuCreator creator=new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // create "open" item
            SwipeMenuItem openItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            openItem.setBackground(new ColorDrawable(Color.rgb(0xAC, 0xAC,
                    0xAC)));
            // set item width
            openItem.setWidth(180);
            // set item title
            openItem.setTitle("编辑");
            // set item title fontsize
            openItem.setTitleSize(15);
            // set item title font color
            openItem.setTitleColor(Color.WHITE);

            // add to menu
            menu.addMenuItem(openItem);

            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF8, 0x72,
                    0x64)));
            // set item width
            deleteItem.setWidth(180);
            // set item title fontsize
            deleteItem.setTitleSize(15);
            // set item title
            deleteItem.setTitle("删除");
            // set item title font color
            deleteItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.zenvenia.mami.R.id.view_top_return:
                onBackPressed();
                break;
            case com.zenvenia.mami.R.id.action_add:
                // Opening the form without EXTRA_UPDATE_ADDRESS, unlike the Edit swipe action,
                // makes it add a new address.
                Intent intent=new Intent(this,NewReceiveAddress.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResponse(int requestCode, int succeed, Object rawData) {
        // Done before the switch so the pull-to-refresh spinner stops for every reply, including
        // failures and unhandled codes.
        swipe_refresh_widget.setRefreshing(false);
        switch (requestCode){
            // Handled the same way as 12950: close the dialog, then reload on 1001 or show a
            // String payload as a toast.
            case 530720:
                closeProcessingDialog();
                if (succeed == 1001) {
                    getOnlineData(false);
                } else {
                    if (rawData != null && rawData instanceof String) {
                        showToast((String) rawData);
                    }
                }
                break;
            case 12947:
                if (succeed == 1001) {
                    // Only a List payload replaces the addresses; any other payload on 1001 leaves
                    // the current list shown.
                    if(rawData instanceof List){
                        addresses= (List<UserAddressModel>) rawData;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (rawData instanceof String) {
                        showToast((String) rawData);
                    }
                }
                break;
            case 12950:
                closeProcessingDialog();
                // After a successful delete the whole list is fetched again instead of removing
                // the row locally.
                if (succeed == 1001) {
                    getOnlineData(false);
                } else {
                    if (rawData != null && rawData instanceof String) {
                        showToast((String) rawData);
                    }
                }
                break;
        }
    }

    /**
     * 删除地址
     * @param addressModel
     */
    private void deleteAddress(UserAddressModel addressModel){
        // An address without a code cannot be named in the delete request, so nothing is sent.
        if(addressModel == null ||TextUtils.isEmpty(addressModel.getAddressCode())){
            return;
        }
        // At least one address is kept; deleting the last one is refused with a toast.
        if(addresses.size() == 1) {//最后一个不让删除
            showToast(getResources().getString(R.string.tip_address_manager));
            return;
        }
        // The dialog stays up until onResponse receives code 12950.
        showProcessingDialog();
        DeleteAddressApi api=new DeleteAddressApi();
        api.serial= LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        api.addressCode=addressModel.getAddressCode();
        requestActions = request(RequestEntity.post(12950, false, api));
        requestActionsDone = 0;
    }

    /**
     * Reloads the list when another screen reports a newly added address.
     */
    void onEvent(AddNewAddressEvent newAddressEvent){
        getOnlineData(true);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first load happens here, and the list
        // refreshes again after returning from the add or edit form.
        getOnlineData(false);
    }
}

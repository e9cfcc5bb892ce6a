/*
 * Walks the user through three lists drawn from the bundled place tree (province, then city, then
 * area) and returns the chosen codes and a space-joined label to the caller. The tree is parsed in
 * the background, and chooseStep(0) then shows the provinces. Tapping an item stores its code and
 * name for the current step and animates to the next step; a tap at the third step finishes with
 * RESULT_OK. The step field and the currentPlace list are shared by the click handler, the adapter
 * and the back key, which steps back one level instead of leaving.
 */
package com.zenvenia.mami.trade.address;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.utils.JsonUtils;

import java.util.LinkedList;
import java.util.List;

public class PlaceChooseActivity extends BaseActivity implements View.OnClickListener {

    TextView view_top_content;
    ListView listView;

    String placeInfoPath = "CityCode_CN";
    List<PlaceBean> placeBeanList = new LinkedList<>();
    /**
     * The list the adapter shows; chooseStep replaces this reference with a list from the tree
     * rather than copying it.
     */
    List<PlaceBean> currentPlace = new LinkedList<>();
    /**
     * 0 shows provinces, 1 shows cities and 2 shows areas; it is set only in chooseStep.
     */
    int step = 0;
    String provinceCode = "";
    String provinceName = "";
    String cityCode = "";
    String cityName = "";
    String areaCode = "";
    String areaName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_choose);
        view_top_content = (TextView) findViewById(R.id.view_top_content);
        view_top_content.setText(getString(R.string.choose_province));
        findViewById(R.id.view_top_return).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        showProcessingDialog();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                loadData();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                closeProcessingDialog();
                chooseStep(0);
            }
        }.execute();
        // The adapter is attached before the data loads, so the list stays empty until
        // chooseStep(0) fills currentPlace.
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The bound check ignores taps on a position beyond the current list.
                    if (position < currentPlace.size()) {
                        PlaceBean placeBean = currentPlace.get(position);
                        if (step == 0) {
                            provinceCode = placeBean.getId();
                            provinceName = placeBean.getName();
                            listAnimate(1);
                        }else if(step == 1){
                            cityCode = placeBean.getId();
                            cityName = placeBean.getName();
                            listAnimate(2);
                        }else if(step == 2){
                            areaCode = placeBean.getId();
                            areaName = placeBean.getName();
                            returnAddress();
                        }
                    }
                }
            });
        }
    }

    /**
     * Slides the list out and swaps its contents only when that animation ends, then slides the
     * new list in; step therefore keeps its old value while the outgoing animation runs.
     */
    void listAnimate(final int step) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.left_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                chooseStep(step);
                Animation anim = AnimationUtils.loadAnimation(PlaceChooseActivity.this, R.anim.right_in);
                listView.startAnimation(anim);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        listView.startAnimation(anim);
    }

    /**
     * Same sequence as listAnimate with the directions reversed, used when going back a level.
     */
    void listBackAnimate(final int step) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.right_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                chooseStep(step);
                Animation anim = AnimationUtils.loadAnimation(PlaceChooseActivity.this, R.anim.left_in);
                listView.startAnimation(anim);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        listView.startAnimation(anim);
    }

    /**
     * The label uses the "province city area" form that NewReceiveAddress shows, and its
     * onActivityResult reads back the three code extras.
     */
    void returnAddress() {
        Intent intent = new Intent();
        intent.putExtra("address", String.format("%s %s %s",provinceName,cityName,areaName));
        intent.putExtra("provinceCode", provinceCode);
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("areaCode", areaCode);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * getItem and getItemId return placeholders because the click handler reads currentPlace by
     * position directly.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return currentPlace.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView v;
            // Recycled rows are cast straight to TextView, so the row layout must be a bare
            // TextView.
            if (convertView == null) {
                v = (TextView) mInflater.inflate(R.layout.item_place_textview, parent, false);
            }else {
                v = (TextView) convertView;
            }
            PlaceBean placeBean = currentPlace.get(position);
            v.setText(placeBean.getName());
            return v;
        }
    };

    void loadData() {
        String tempeString = JsonUtils.getJsonFromAssets(getApplicationContext(), placeInfoPath);
        Gson gson = new Gson();
        placeBeanList = gson.fromJson(tempeString, new TypeToken<List<PlaceBean>>() {}.getType());
    }

    /**
     * For steps 1 and 2, finds the selected province, and for step 2 also its city, by code. It
     * shows their children and sets the title to the path chosen so far. If no code matches,
     * currentPlace and the title keep their previous values.
     */
    void chooseStep(int step) {
        this.step = step;
        if (step == 0) {
            currentPlace = placeBeanList;
        }
        if (step == 1) {
            for (PlaceBean placeBean: placeBeanList) {
                if (placeBean.getId().equals(provinceCode)) {
                    currentPlace = placeBean.getChild();
                    view_top_content.setText(provinceName);
                }
            }
        }
        if (step == 2) {
            for (PlaceBean placeBean: placeBeanList) {
                if (placeBean.getId().equals(provinceCode)) {
                    for (PlaceBean citybean : placeBean.getChild()) {
                        if (citybean.getId().equals(cityCode)) {
                            currentPlace = citybean.getChild();
                            view_top_content.setText(String.format("%s %s", provinceName, cityName));
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top_return:
                this.onBackPressed();
                break;
        }
    }

    /**
     * Back closes the screen only at step 0; at steps 1 and 2 it moves up one level with the
     * reverse animation. The back key is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(this.step == 0){
                this.onBackPressed();
            }
            if(this.step == 1){
                listBackAnimate(0);
            }
            if(this.step == 2){
                listBackAnimate(1);
            }
            return true;
        }
        return false;
    }

    /**
     * This screen sends no requests, so there are no responses to handle.
     */
    @Override
    protected void onResponse(int what, int status, Object object) {

    }
}

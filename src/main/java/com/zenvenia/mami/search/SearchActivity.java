/*
 * Hosts a search-history screen and a search-results screen in the same content frame and switches
 * between them. onCreate picks the starting fragment from the product-type extra. After that, the
 * fragments call onStartSearch and showHistory to swap which one is visible, and addHistory and
 * saveHistory to record keywords. Both fragments are kept in fields and found again by fixed tags,
 * so the tag strings used in lookups and adds must match exactly.
 */
package com.zenvenia.mami.search;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.search.fragment.SearchHistoryFragment;
import com.zenvenia.mami.search.fragment.SearchResultFragment;

/**
 * 搜索页Activity。
 *
 */
public class SearchActivity extends BaseActivity implements SearchHistoryFragment.OnSearchHistoryListener, SearchResultFragment.OnSearchResultListener{
    
    private static final String TAG = "SearchActivity";
    /** 限定商品类型  */
    public static final String EXTRA_SEARCH_PRODUCT_TYPE = "EXTRA_SEARCH_PRODUCT_TYPE";
    /** 限定搜索的根关键词  */
    public static final String EXTRA_SEARCH_KEYWORD = "EXTRA_SEARCH_KEYWORD";
    
    /**
     * Either field can stay null; when opened with a product type, only the results fragment
     * exists until showHistory creates the history one.
     */
    private SearchHistoryFragment searchHistoryFragment;
    private SearchResultFragment searchResultFragment;
    /**
     * A non-empty value means the page starts on results limited to that product type instead of
     * on history.
     */
    private String productTypeFromOut;

    private FragmentTransaction ft;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        
        productTypeFromOut = getIntent().getStringExtra(EXTRA_SEARCH_PRODUCT_TYPE);
        // After recreation the fragment manager restores fragments it already held, so they are
        // fetched by tag first; this avoids adding a second copy on top.
        searchHistoryFragment = (SearchHistoryFragment) getSupportFragmentManager().findFragmentByTag("SearchHistoryFragment");
        searchResultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag("SearchResultFragment");
        if(TextUtils.isEmpty(productTypeFromOut)) {
            /* 搜索历史 */
            if (getSupportFragmentManager().findFragmentByTag("SearchHistoryFragment") == null) {
                searchHistoryFragment = SearchHistoryFragment.newInstance();

                ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.content_frame, searchHistoryFragment,"SearchHistoryFragment");
                // Allowing state loss lets the commit proceed even after state was saved, at the
                // cost of that change possibly not being restored.
                ft.commitAllowingStateLoss();
            }
        } else {
            /* 商品分类显示的搜索 */
            if (getSupportFragmentManager().findFragmentByTag("SearchResultFragment") == null) {
                searchResultFragment = SearchResultFragment.instanceByProductType(productTypeFromOut);

                ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.content_frame, searchResultFragment,"SearchResultFragment");
                ft.commitAllowingStateLoss();;
            }
        }
    }

    @Override
    protected void onResponse(int requestCode, int resultCode, Object result) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and finishes the page outright, so back-stack entries added while
        // switching fragments are not popped one at a time.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
               finish();
                break;
            }
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void onStartSearch(String keyword) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // An existing results fragment is reused: it reruns the search with the new keyword
            // and is shown instead of adding another instance.
            if (searchResultFragment != null) {
                    searchResultFragment.startSearch(keyword);
                    ft.show(searchResultFragment);
            } else {
                searchResultFragment = SearchResultFragment.instanceByKeyword(keyword);
                ft.add(R.id.content_frame, searchResultFragment,"SearchResultFragment");
                // Only the first creation is pushed on the back stack; later switches just toggle
                // visibility.
                ft.addToBackStack(null);

            }
           // Hiding instead of removing keeps the history fragment and its state for when
           // showHistory shows it again.
           if (searchHistoryFragment != null) { ft.hide(searchHistoryFragment); }
           ft.commitAllowingStateLoss();
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addHistory(String keyword) {
        // With no history fragment the keyword is silently dropped.
        if (searchHistoryFragment != null) {
            this.searchHistoryFragment.addHistoryRecord(keyword);
        }
    }

    @Override
    public void showHistory(String keyword) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Mirrors onStartSearch: the existing fragment is reused with its search box
            // prefilled, or a new one is created with the keyword and pushed.
            if (searchHistoryFragment != null) {
                searchHistoryFragment.setSearchEidtKeyword(keyword);
                ft.show(searchHistoryFragment);
            } else {
                searchHistoryFragment = SearchHistoryFragment.newInstance(keyword);
                ft.add(R.id.content_frame, searchHistoryFragment,"SearchHistoryFragment");
                ft.addToBackStack(null);
            }
            if (searchResultFragment != null) { ft.hide(searchResultFragment); }
            ft.commitAllowingStateLoss();
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveHistory() {
        // Does nothing when the history fragment was never created.
        if (searchHistoryFragment != null) {
            this.searchHistoryFragment.saveSearchHistoryRecord();
        }
    }
}

/*
 * A screen for composing a vote post in the PostSection passed under EXTRA_SECTION_POST_LIST, with
 * a title, a description, single or multiple choice from MultiCheckBox, and a growing list of
 * option texts. optionList holds the option texts, and the ListView adapter both shows it and
 * writes edits back into it. The launch button validates the form, builds a ReleasePostApi and
 * sends it as request 12929. On success onResponse broadcasts a MommyCirclePublishEvent and opens
 * VoteActivity with the created post.
 */
package com.zenvenia.mami.fragment.mommycircle.vote;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.PostInfoModel;
import com.zenvenia.mami.dataModel.PostOption;
import com.zenvenia.mami.dataModel.PostSection;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.MommyCirclePublishEvent;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.ReleasePostApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LauchVoteActivity extends BaseActivity {

    /**
     * Intent key for the PostSection; onCreate reads it, and the launch handler needs its section
     * code.
     */
    public static String EXTRA_SECTION_POST_LIST = "EXTRA_SECTION_POST_LIST";
    PostSection mPostSection;
    MultiCheckBox multiCheckBox;
    EditText etVoteTitle;
    EditText etVoteDesc;
    ListView voteOptionListView;

    /**
     * One entry per option row, in display order; null and empty entries both fail validation on
     * launch.
     */
    List<String> optionList = new ArrayList<String>();

    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return optionList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // Each call inflates a fresh row rather than reusing convertView and wires it to the entry
        // at position. The delete button removes that entry and refreshes the list, and each text
        // change overwrites the entry, so optionList follows what was typed.
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = mInflater.inflate(R.layout.item_add_vote_item, null);
            class Holder {
                EditText editText;
                View deleteBtn;
            }
            final Holder holder = new Holder();
            holder.editText = (EditText) convertView.findViewById(R.id.et_vote_option);
            holder.deleteBtn = convertView.findViewById(R.id.delete_vote_option);
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionList.remove(position);
                    notifyDataSetChanged();
                }
            });
            // setText runs before the watcher is added, so filling the row does not write back
            // into the list.
            holder.editText.setText(optionList.get(position));
            holder.editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    optionList.set(position, s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            return convertView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lauch_vote);
        mPostSection = (PostSection) getIntent().getSerializableExtra(EXTRA_SECTION_POST_LIST);
        multiCheckBox = (MultiCheckBox) findViewById(R.id.multi_checkbox);
        etVoteTitle = (EditText) findViewById(R.id.et_vote_title);
        etVoteDesc = (EditText) findViewById(R.id.et_product_desc);
        voteOptionListView = (ListView) findViewById(R.id.vote_item_list);
        // Starts with two empty rows, the least number of options that validation accepts.
        optionList.add(null);
        optionList.add(null);
        voteOptionListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        findViewById(R.id.tv_add_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New options start as empty strings and stay invalid until text is typed.
                optionList.add("");
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.cancel_vote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.launch_vote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The busy flag blocks repeat submissions until onResponse clears it.
                if (!mIsBusyNow) {
                    ReleasePostApi postApi = new ReleasePostApi();
                    postApi.serial = LocalDataPersistence.getUserToken(mActivity);
                    // Type code 2 means multiple choice and 1 means single choice, read from the
                    // switch's current state.
                    postApi.postType = (multiCheckBox.isMulti() ? "2" : "1");
                    postApi.postTitle = etVoteTitle.getText().toString();
                    postApi.postDetail = etVoteDesc.getText().toString();
                    postApi.sectionCode = mPostSection.getSectionCode();
                    postApi.serial = LocalDataPersistence.getUserToken(mActivity);

                    // Checks run in order and stop at the first failure with a toast: title, then
                    // description, then at least two options, then each option non-empty. For
                    // options ["A", ""] the loop adds A, reaches the empty entry and returns
                    // without sending.
                    if (TextUtils.isEmpty(postApi.postTitle)) {
                        showToast(R.string.tip_vote_title);
                    } else if (TextUtils.isEmpty(postApi.postDetail)) {
                        showToast(R.string.tip_vote_desc);
                    } else if (optionList.size() >= 2) {
                        for (String s : optionList) {
                            if (TextUtils.isEmpty(s)) {
                                showToast(R.string.tip_vote_option_none);
                                return;
                            }
                            PostOption postOption = new PostOption();
                            postOption.setPostOptionComment(s);
                            postApi.options.add(postOption);
                        }
                        // The busy flag and the progress dialog are set only once the request is
                        // about to be sent.
                        mIsBusyNow = true;
                        showProcessingDialog();
                        request(RequestEntity.post(12929, false, postApi));
                    } else {
                        showToast(R.string.tip_vote_option);
                    }
                }
            }
        });
    }

    @Override
    protected void onResponse(int what, int status, Object object) {

        // Any status except 1003 records the request id in requestActionsDone. The busy flag and
        // the dialog are reset for every response.
        if (status != 1003)
            requestActionsDone |= what;
        mIsBusyNow = false;
        closeProcessingDialog();

        switch (what) {
            case 12929:
                // Status 1001 with a PostInfoModel counts as success: EventBus notifies publish
                // listeners, the new post opens in VoteActivity, and this screen finishes. Any
                // other status that carries a String shows that text.
                if (status == 1001) {
                    if (object != null) {
                        PostInfoModel postInfo = (PostInfoModel) object;
                        showToast(R.string.commit_success);
                        MommyCirclePublishEvent event = new MommyCirclePublishEvent();
                        EventBus.getDefault().post(event);
                        Intent intent = new Intent(this, VoteActivity.class);
                        intent.putExtra(VoteActivity.EXTRA_POST_MODEL, postInfo);
                        startActivity(intent);
                        finish();
                    }
                } else if (object instanceof String) {
                    showToast((String) object);
                }
                break;
        }
    }
}

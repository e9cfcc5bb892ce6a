/*
 * First step of the state setup, where three buttons choose preparing, pregnant or having a baby.
 * Preparing needs no extra data, so it opens StateSelectFinishedActivity with state type "1" at
 * once and closes the host. The other two buttons swap a detail form into R.id.content_frame,
 * which the host layout must provide.
 */
package com.zenvenia.mami.entrance.guidance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvenia.mami.R;

/**
 * 启动页的状态设置
 *
 */
public class StateChooseFragment extends Fragment implements View.OnClickListener {


    /**
     * Factory with no arguments, used by the host.
     */
    public static StateChooseFragment newInstance() {
        StateChooseFragment fragment = new StateChooseFragment();
        return fragment;
    }

    public StateChooseFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_state_choose, container, false);
        view.findViewById(R.id.prepare_pregnant).setOnClickListener(this);
        view.findViewById(R.id.pregnant).setOnClickListener(this);
        view.findViewById(R.id.have_baby).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.prepare_pregnant:
                Intent intent = new Intent(getActivity(), StateSelectFinishedActivity.class);
                // Type 1 carries no date or gender, so the receiving activity sends only
                // pregnantType.
                intent.putExtra(StateSelectFinishedActivity.EXTRA_STATE_TYPE, "1");
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.pregnant:
                FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                ft1.replace(R.id.content_frame, FragmentPregnant.newInstance());
                // Adding the transaction to the back stack lets Back return from the form to this
                // chooser.
                ft1.addToBackStack(null);
                ft1.commit();
                break;
            case R.id.have_baby:
                FragmentTransaction ft2 = getFragmentManager().beginTransaction();
                ft2.replace(R.id.content_frame, FragmentModifyBaby.newInstance());
                ft2.addToBackStack(null);
                ft2.commit();
                break;
        }
    }
}

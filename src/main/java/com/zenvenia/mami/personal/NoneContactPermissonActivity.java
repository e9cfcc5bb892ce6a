/*
 * Asks for READ_CONTACTS when the action button is pressed and records the outcome before closing.
 * onClick starts the system dialog. onRequestPermissionsResult stores the answer in shared
 * preferences, starts a contact sync on a grant, and finishes the activity either way. The back
 * button only closes it.
 */
package com.zenvenia.mami.personal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.zenvenia.mami.ContractService;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;

/**
 * 授权访问通讯录: explains why the acquaintance list needs the contacts and asks for the
 * permission. The answer is kept as USER_FOLLOW_STATE in the "AccessContactsPermission"
 * preferences ("1" allowed, "0" refused), which hides the tip in PersonalAcquaintanceActivity;
 * when allowed, the contacts are synced.
 */
public class NoneContactPermissonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * ignored.
     */
    private static final int REQUEST_READ_CONTACTS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_none_contact_permission);
        findViewById(R.id.btn_go_back).setOnClickListener(this);
        findViewById(R.id.btn_action).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_back:
                finish();
                break;
            case R.id.btn_action:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                        REQUEST_READ_CONTACTS);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ_CONTACTS) {
            return;
        }
        // The system delivers an empty result array when the request is interrupted, and that
        // counts as a refusal here. A "0" is therefore stored whenever the dialog did not end in a
        // grant.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // apply updates the in-memory preferences at once and writes to disk in the background.
        // The next screen sees the answer even if the write is still pending.
        MamiApplication.getApplication().getSharedPreferences("AccessContactsPermission", Context.MODE_PRIVATE)
                .edit().putString("USER_FOLLOW_STATE", granted ? "1" : "0").apply();
        if (granted) {
            ContractService.getInstance().syncContact();
        }
        // Finishing on both outcomes returns to the previous screen whether or not access was
        // granted.
        finish();
    }

    /**
     * No network requests are made here, so there are no responses to handle.
     */
    @Override
    protected void onResponse(int what, int status, Object object) {
    }
}

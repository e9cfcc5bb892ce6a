/*
 * Shows the image settings layout; the screen holds no logic beyond setting that layout as its
 * content.
 */
package com.zenvenia.mami.personal;

import android.app.Activity;
import android.os.Bundle;

import com.zenvenia.mami.R;

public class PersonalSettingImage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_personal_setting_image);
    }
}

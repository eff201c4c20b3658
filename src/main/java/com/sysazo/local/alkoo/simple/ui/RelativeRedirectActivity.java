/*
 * Base for screens that hand off to RelativeActivity: openRelativeActivity starts it and then
 * finishes the current screen, so Back does not return here.
 */
package com.sysazo.local.alkoo.simple.ui;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.sysazo.local.alkoo.simple.ui.intent.RelativeActivity;

/**
 * RelativeActivityを開いて自身を閉じるアクティビティの基底クラス
 */
public abstract class RelativeRedirectActivity extends AppCompatActivity {

    public void openRelativeActivity() {
        Intent intent = new Intent(this, RelativeActivity.class);
        startActivity(intent);
        finish();
    }

}

/*
 * Entry activity: stores its launching intent on the application object, starts
 * ServiceCloseActivity, and finishes right away so it does not stay on the back stack.
 */
package com.sysazo.local.alkoo.simple;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.common.HtmlTextUtil;

import com.sysazo.core.AlkooApplication;
import com.sysazo.local.alkoo.simple.ui.ServiceCloseActivity;

public class NTMainSysazo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlkooApplication application = (AlkooApplication) getApplication();
        application.setLastIntent(getIntent());

        Intent sysazoAppIntent = ServiceCloseActivity.createIntent(this);
        // isMultiWindowSupported is checked first so isInMultiWindowMode is only called when it
        // returns true; in multi-window mode the next activity opens in a new task.
        if (HtmlTextUtil.isMultiWindowSupported() && isInMultiWindowMode()) {
            // マルチウィンドウ表示時は新しいタスクで起動する
            sysazoAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        startActivity(sysazoAppIntent);
        finish();
    }

}

/*
 * Hosts the help screens in R.id.content. Started plainly, it shows the topic list; started with
 * an action naming a HelpTopic, it opens that topic's screen directly, and only OPINION is handled
 * there. Topics picked from the list either push a fragment onto the back stack or open a web page
 * built from the topic's document.
 */
package com.sysazo.local.alkoo.simple.ui.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.webpage.PageUrlBuilder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.BaseNavigationActivity;
import com.sysazo.local.alkoo.simple.ui.help.topic.HelpTopic;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;

public class HelpActivity extends BaseNavigationActivity implements HelpTopFragment.HelpItemListener {

    public static Intent createIntent(Context context) {
        return new Intent(context, HelpActivity.class);
    }

    /**
     * 意見・要望に遷移するIntentを生成する.
     */
    public static Intent createOpinionIntent(Context context) {
        // The action is the enum constant's name, so onCreate can turn it back into a topic with
        // HelpTopic.valueOf.
        return new Intent(context, HelpActivity.class).setAction(HelpTopic.OPINION.name());
    }

    @Override
    public void onHelpItemSelected(HelpTopic topic) {
        switch (topic) {
            case OPINION:
                FragmentUtils.replaceWithBackStack(getSupportFragmentManager(), OpinionFragment.newInstance(), R.id.content);
                break;
            case ABOUT_APP:
                FragmentUtils.replaceWithBackStack(getSupportFragmentManager(), AboutAppFragment.newInstance(), R.id.content);
                break;
            default:
                // Any other topic opens its document URL in the web view, titled with the topic's
                // title; a topic without a document does nothing.
                if (topic.getDocument() != null) {
                    final String documentUrl = new PageUrlBuilder(this, topic.getDocument()).buildUri().toString();
                    startActivity(WebViewActivity.createIntentWithTitle(this, documentUrl, getString(topic.getTitleResId())));
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Fragments are added only on first creation; after recreation the fragment manager
        // restores the existing ones.
        if (savedInstanceState == null) {
            if (getIntent().getAction() != null) {
                // valueOf throws IllegalArgumentException when the action is not the name of a
                // HelpTopic.
                final HelpTopic topic = HelpTopic.valueOf(getIntent().getAction());
                switch (topic) {
                    case OPINION:
                        FragmentUtils.replaceClearingStack(getSupportFragmentManager(), OpinionFragment.newInstance(), R.id.content);
                        break;
                }
            } else {
                FragmentUtils.replaceClearingStack(getSupportFragmentManager(), HelpTopFragment.newInstance(), R.id.content);
            }
        }
    }

}

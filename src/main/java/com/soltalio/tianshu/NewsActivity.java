/*
 * Shows a single NewsPageFragment under a title bar set to 快讯. The activity registers with
 * AppContext on create and unregisters on destroy, and the return area only finishes the activity.
 */
package com.soltalio.tianshu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalio.tianshu.context.AppContext;
import com.soltalio.tianshu.tab.NewsPageFragment;

/**
 * 快讯
 * 
 */
public class NewsActivity extends FragmentActivity {

	private LinearLayout ll_title_return;
	private TextView title_name;
	
	private FragmentManager fm;
	private NewsPageFragment newsPageFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		// Paired with removeActivity in onDestroy.
		AppContext.getInstance().addActivity(this);
		
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("快讯");
		
		fm = getSupportFragmentManager();
		// A recreated activity gets its NewsPageFragment back from the saved state, so one is added
		// only on a fresh start; it is the only content of news_fragment_layout.
		if (savedInstanceState == null) {
			FragmentTransaction ft = fm.beginTransaction();
			newsPageFragment = new NewsPageFragment();
			ft.add(R.id.news_fragment_layout, newsPageFragment).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppContext.getInstance().removeActivity(this);
	}
}

/*
 * Shows a single NaviPageFragment under a title bar set to 景区导航. The activity registers with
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
import com.soltalio.tianshu.tab.NaviPageFragment;

/**
 * 景区导航
 * 
 */
public class NaviActivity extends FragmentActivity {

	private LinearLayout ll_title_return;
	private TextView title_name;
	
	private FragmentManager fm;
	private NaviPageFragment naviPageFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navi);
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
		title_name.setText("景区导航");
		
		fm = getSupportFragmentManager();
		// A recreated activity gets its NaviPageFragment back from the saved state, so one is added
		// only on a fresh start; it is the only content of navi_fragment_layout.
		if (savedInstanceState == null) {
			FragmentTransaction ft = fm.beginTransaction();
			naviPageFragment = new NaviPageFragment();
			ft.add(R.id.navi_fragment_layout, naviPageFragment).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppContext.getInstance().removeActivity(this);
	}
}

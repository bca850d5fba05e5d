/*
 * Lets the user drill down province, city and district from a local SQLite database and returns
 * the chosen district. On first run, openCityDB copies the bundled database from assets into the
 * app's database directory. showLevel reloads cityList and the parallel cityNames shown by the
 * ArrayAdapter. onItemClick moves down a level, and back() (title button and system back) moves
 * up. A district tap ends with RESULT_OK and the City under "city". The database is closed in
 * onDestroy.
 */
package com.soltalio.tianshu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltalio.tianshu.bean.City;
import com.soltalio.tianshu.db.CityDB;
import com.soltalio.tianshu.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：省 -> 市 -> 区县，选中的区县以 "city" 返回
 */
public class SelectCityOneActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private LinearLayout ll_title_return;// 标题上返回
	private TextView title_name;// 标题内容

	private ListView lv_city;// 地区列表

	/**
	 * 省的上级ID（中国）
	 */
	private static final int CHINA_ID = 100000;

	/**
	 * 当前显示的级别：1 省，2 市，3 区县
	 */
	private int levelType = 1;
	/**
	 * Set on a level-1 tap and read by back() at level 3 to reload that province's cities.
	 */
	private City selectProvince;// 选中的省

	private CityDB cityDB;
	/**
	 * cityList and cityNames stay index-aligned: showLevel rebuilds both, and onItemClick uses the
	 * row position to index cityList.
	 */
	private List<City> cityList = new ArrayList<City>();
	private List<String> cityNames = new ArrayList<String>();
	private ArrayAdapter<String> cityAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city_one);

		initView();
		cityDB = openCityDB();
		// This needs both the adapter from initView and cityDB, so it must come after both.
		showLevel(1, CHINA_ID);
	}

	private void initView() {
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(getString(R.string.select_title));

		lv_city = (ListView) findViewById(R.id.lv_city);
		lv_city.setOnItemClickListener(this);
		cityAdapter = new ArrayAdapter<String>(this, R.layout.item_city_list, R.id.tv_city_name, cityNames);
		lv_city.setAdapter(cityAdapter);
	}

	/**
	 * 首次使用时把 assets 中的 city.db 复制到数据库目录，再打开
	 */
	private CityDB openCityDB() {
		// Resolves to the app's private database directory under the name CityDB expects.
		File dbFile = getDatabasePath(CityDB.CITY_DB_NAME);
		if (!dbFile.exists()) {
			try {
				// The copy happens only when the file is absent, so later launches reuse the
				// copied database.
				FileUtil.saveToFile(dbFile.getPath(), getAssets().open(CityDB.CITY_DB_NAME));
			} catch (IOException e) {
				e.printStackTrace();
				// 复制不完整的文件不保留
				dbFile.delete();
			}
		}
		// The database is opened by path, so the file copied above is the one read.
		return new CityDB(this, dbFile.getPath());
	}

	/**
	 * 显示某一级别下属于 parentId 的地区
	 */
	private void showLevel(int level, int parentId) {
		levelType = level;
		cityList.clear();
		// Example: level 2 with a province's id loads that province's cities.
		cityList.addAll(cityDB.getTheLevelCityList(level, parentId));
		cityNames.clear();
		for (City city : cityList) {
			cityNames.add(city.getName());
		}
		cityAdapter.notifyDataSetChanged();
		// Scrolls back to the first row after each level change.
		lv_city.setSelection(0);
	}

	/**
	 * 返回上一级，已在省级时关闭页面
	 */
	private void back() {
		// Level 3 goes to the cities of the remembered province, level 2 to provinces, and level 1
		// closes the screen with no result.
		switch (levelType) {
		case 3:
			showLevel(2, selectProvince.getId());
			break;
		case 2:
			showLevel(1, CHINA_ID);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes cityList directly, which works because cityNames was built from it
		// in the same order.
		City city = cityList.get(position);
		switch (levelType) {
		case 1:
			selectProvince = city;
			showLevel(2, city.getId());
			break;
		case 2:
			showLevel(3, city.getId());
			break;
		default:
			// 选中区县，返回给首页
			Intent data = new Intent();
			// City is Serializable, so it can travel in the result intent.
			data.putExtra("city", city);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_return:
			back();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// System back steps up one level instead of always closing the screen.
		back();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with openCityDB in onCreate.
		cityDB.close();
	}
}

/*
 * Base for tab fragments: onBackPressed returns false, so by default the back key is never
 * consumed.
 */
package com.soltalio.tianshu.tab;

import android.support.v4.app.Fragment;

/**
 * Tab主fragment基类
 * 
 * 
 */
public class BaseFragment extends Fragment {

    /**
     * 监测返回键
     * 
     * @return 是否处理了返回键
     */
    public boolean onBackPressed() {
        return false;
    }
}

package com.example.activity.viewpage;

import android.support.v4.app.FragmentActivity;

/**
 * 带 ViewPager 页面指示器的界面的基类（CheZhuDeFenActivity）
 */
public abstract class BaseSampleActivity extends FragmentActivity {
}

package com.dorromex.kdxt.activity;

/**
 * The send order form: the buy order's form, continuing to the send order's detail screen.
 */
public class DingdanActivity extends YaomaiDingdanActivity {

	@Override
	protected Class<?> getDetailActivityClass() {
		return DingdianDetailActivity.class;
	}
}

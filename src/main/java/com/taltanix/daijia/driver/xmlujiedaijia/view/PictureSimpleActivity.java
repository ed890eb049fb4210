/*
 * Static sample screen that shows the driver how the photo after loading and the delivery note
 * should be taken; it only inflates its layout.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.os.Bundle;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

/**
 * 回单样例：告诉司机装车后照片和发货单该怎么拍
 */
public class PictureSimpleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_simple);
    }
}

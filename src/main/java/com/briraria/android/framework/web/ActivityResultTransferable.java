/*
 * Lets a host forward its onActivityResult to a view that started an activity.
 */
package com.briraria.android.framework.web;

import android.content.Intent;

/**
 * 接收宿主转交的 onActivityResult 结果
 */
public interface ActivityResultTransferable {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

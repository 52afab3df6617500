/*
 * Operations a script object can ask of its host: launching activities and calling page functions
 * by name.
 */
package com.briraria.buy.v2.view.web;

import android.content.Intent;

public interface JSBridge {
    void startActivity(Intent intent);
    void startActivityForResult(Intent intent, int requestCode);
    void call(String functionName, String... args);

}

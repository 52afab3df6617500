// Stand-in for citypicker's com.zaaach.citypicker.CityPickerActivity (not served by any registry):
// a small working replacement. It lists cities; the one tapped is returned with RESULT_OK under
// the key "picked_city". Back returns RESULT_CANCELED.
package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class CityPickerActivity extends Activity {
    private static final String KEY_PICKED_CITY = "picked_city";
    private static final String[] CITIES = {
            "北京", "上海", "广州", "深圳", "天津", "重庆", "杭州", "南京", "苏州", "武汉",
            "成都", "西安", "长沙", "郑州", "济南", "青岛", "沈阳", "大连", "哈尔滨", "长春",
            "福州", "厦门", "合肥", "南昌", "昆明", "贵阳", "南宁", "海口", "太原", "石家庄",
            "呼和浩特", "兰州", "西宁", "银川", "乌鲁木齐", "拉萨", "宁波", "无锡", "东莞", "佛山"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, CITIES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(KEY_PICKED_CITY, CITIES[position]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }
}

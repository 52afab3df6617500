/*
 * Shows a checkout screen for joining one class. The class id comes from the launch intent; when
 * loading starts, the class details and the user's default address are fetched by two independent
 * requests and written into the class and contact views. addressId is the shared state the submit
 * button depends on: it is set from the default-address reply or from the address picker's result,
 * and submitting while it is not positive only shows a toast. A successful join request returns an
 * order whose number is passed to the pay-way screen. A PayMessage with result 1 arriving over
 * EventBus closes this screen.
 */
package com.briraria.buy.childstudy.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.activity.LoadableActivity;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.childstudy.PayMessage;
import com.briraria.buy.childstudy.beans.OrderBean;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.me.activity.AddressManagerActivity;
import com.briraria.buy.me.bean.AddressBean;
import com.briraria.buy.shop.activity.ChoicePayWayActivity;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PayCourseOrderNewActivity extends LoadableActivity implements ChoosePayModeFragment.OnSelectPayModeListener {

    public static final int PAY_MODE_ZHIFUBAO = 1;
    public static final int PAY_MODE_WEIXIN = 2;
    /**
     * Passed to the address manager and compared in onActivityResult, so results from any other
     * launch are ignored.
     */
    public static final int REQ_CODE_DEFAULT_ADDR = 222;

    /**
     * Stores classId under the key "classId", which onCreate reads back. Callers must pass a
     * non-empty id.
     */
    public static void start(Context context, String classId){
        Intent starter = new Intent(context,PayCourseOrderNewActivity.class);
        starter.putExtra("classId",classId);
        context.startActivity(starter);
    }

    /**
     * These fields are filled by the view binder and cleared by its unbind. They are left
     * package-private so the binder can assign them directly.
     */
    @Bind(R.id.tvName)
    TextView tvName; //用户姓名
    @Bind(R.id.tvMobile)
    TextView tvMobile; //用户手机号
    @Bind(R.id.tvAddress)
    TextView tvAddress;
    @Bind(R.id.lytNameInfo)
    LinearLayout lytNameInfo;
    @Bind(R.id.tvNoAddress)
    TextView tvNoAddress;
    @Bind(R.id.tvCourseName)
    TextView tvCourseName;
    @Bind(R.id.tvTeacher)
    TextView tvTeacher;
    @Bind(R.id.tvClassLevel)
    TextView tvClassLevel;
    @Bind(R.id.tvClassLocation)
    TextView tvClassLocation;
    @Bind(R.id.tvClassTime)
    TextView tvClassTime;
    @Bind(R.id.lytClassInfo)
    RelativeLayout lytClassInfo;
    @Bind(R.id.tvCost)
    TextView tvCost;
    @Bind(R.id.btnSubmitOrder)
    Button btnSubmitOrder;
    @Bind(R.id.tvPrice)
    TextView tvPrice;
    @Bind(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @Bind(R.id.lytButtns)
    RelativeLayout lytButtns;
    @Bind(R.id.line2)
    View line2;
    @Bind(R.id.tvUserQuan)
    TextView tvUserQuan;
    @Bind(R.id.tvLeftQuanCount)
    TextView tvLeftQuanCount;
    @Bind(R.id.cbQuan)
    CheckBox cbQuan;

    /**
     * Replaced in onCreate by the intent extra.
     */
    String classId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the extra is missing, and TextUtils.isEmpty treats null
        // and "" alike, so both cases reach the toast and finish.
        classId = getIntent().getStringExtra("classId");
        if(TextUtils.isEmpty(classId)){
            EasyToast.showToast(this,"无效的课程id");
            finish();
        }
        setTitle("支付详情");
        enableBackButton();
        startLoading();
        // Registers so onMessage receives PayMessage events. It is paired with the unregister in
        // onDestroy, so events stop reaching this instance once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * MAIN delivery runs the handler on the UI thread, whatever thread posted the message, so
     * finish is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PayMessage message) {
        // Only result 1 closes the screen. Any other value leaves the order page open.
        if (message.result == 1) {
            finish();
        }
    }

    /**
     * Zero until an address is known. It is set by the default-address reply or by a picker
     * result, and reqJoinClass refuses to submit while it is 0 or negative.
     */
    long addressId;

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the inflated root is returned as this
        // activity's data view.
        return inflater.inflate(R.layout.activity_pay_course_order_new,null);
    }

    @OnClick(R.id.btnSubmitOrder)
    public void onBtnSubmitClicked() {
        reqJoinClass();
    }

    /**
     * The chosen mode is only logged. Every selection opens PaySuccessActivity, whatever the mode.
     */
    @Override
    public void onPayModeSelected(int mode) {
        Log.e("pww", "onPayModeSelected: mode = " + mode);
        PaySuccessActivity.start(this);
    }

    @Override
    public void onStartLoading() {
        // The two requests are independent, and their replies may arrive in either order. The view
        // state changes to DATA from the class-info callbacks and from a failed address request.
        reqClassInfo(classId);
        reqDefAddress();
    }

    public void reqClassInfo(String classId){
        IHttpRequest request = new MyHttpRequest(this);
        // JOIN_CLASS_INFO is a format template that receives classId as its single argument.
        String url = String.format(UrlCenter.JOIN_CLASS_INFO,classId);
        UrlParams params = new UrlParams();
        // The listener is given ClassInfoBean.class so the reply is delivered to onSuccess as that
        // type.
        request.get(url, params, new DataRequestListener<ClassInfoBean>(ClassInfoBean.class) {
            @Override
            public void onSuccess(ClassInfoBean response) {
                super.onSuccess(response);
                updateViews(response);
                // DATA is set on both success and failure, so the screen leaves its loading state
                // either way.
                setState(CompState.DATA);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(PayCourseOrderNewActivity.this,strMsg);
                setState(CompState.DATA);
            }
        });
    }

    public void reqDefAddress(){
        IHttpRequest request = new MyHttpRequest(this);
        UrlParams params = new UrlParams();
        request.get(UrlCenter.DEF_ADDRESS, params, new DataRequestListener<AddressBean>(AddressBean.class) {
            @Override
            public void onSuccess(AddressBean response) {
                super.onSuccess(response);
                // A null reply leaves addressId at 0 and the header untouched. In that case
                // submitting stays blocked until the user picks an address.
                if(response != null){
                    addressId  = response.getId();
                    updateHeadViews(response);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(PayCourseOrderNewActivity.this,strMsg);
                setState(CompState.DATA);
            }
        });
    }

    public void reqJoinClass(){

        // A user with no default address who never used the picker still has addressId 0, so the
        // toast asks for contact details and no request is sent.
        if(addressId <= 0){
            EasyToast.showToast(this,"请填写联系人信息");
            return;
        }

        IHttpRequest request = new MyHttpRequest(this);
        // classId fills the JOIN_CLASS template the same way it fills the class-info URL.
        String url = String.format(UrlCenter.JOIN_CLASS,classId);
        JSONObject jsonObject = new JSONObject();
        try {
            // The concatenation sends the id as a JSON string, so 57 goes out as "57".
            jsonObject.put("address_id",""+addressId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The join request is sent as a PUT with the address id as its body.
        request.put(url, jsonObject, new DataRequestListener<OrderBean>(OrderBean.class) {
            @Override
            public void onSuccess(OrderBean response) {
                super.onSuccess(response);
                // The order number from the reply is handed to the pay-way screen, together with
                // the value 12.
                ChoicePayWayActivity.start(PayCourseOrderNewActivity.this,
                        12,
                        response.getOrder_no());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(PayCourseOrderNewActivity.this,strMsg);
                // The server's message is shown as a toast, and the state returns to DATA so the
                // page stays usable for another try.
                setState(CompState.DATA);
                Log.e("pww", "onFailure: " + strMsg );
            }
        });
    }

    /**
     * The values are written exactly as received. One price string fills three views, each with
     * the same prefix character, so a price of "99" shows identically in tvPrice, tvTotalPrice and
     * tvCost.
     */
    private void updateViews(ClassInfoBean response) {
        tvClassLevel.setText(response.getFormat());
        tvCourseName.setText(response.getCourse_name());
        tvClassLocation.setText(response.getClass_venue());
        tvClassTime.setText(response.getClass_scheduling());
        tvTeacher.setText(response.getTeacher_name());
        tvPrice.setText("\uffe5" + response.getPrice());
        tvTotalPrice.setText("\uffe5" + response.getPrice());
        tvCost.setText("\uffe5" + response.getPrice());
    }

    /**
     * A non-null address fills the header and hides the no-address hint. Province, city and
     * district are joined with no separator, so "A", "B" and "C" display as "ABC". A null address
     * clears all three text views and shows the hint instead.
     */
    private void updateHeadViews(AddressBean response) {
        if(response != null){
            tvName.setText(response.getUsername());
            tvMobile.setText(response.getPhone());
            tvAddress.setText(response.getProvince() + response.getCity() + response.getDistrict());
            tvNoAddress.setVisibility(View.GONE);
        }else{
            tvName.setText("");
            tvMobile.setText("");
            tvAddress.setText("");
            tvNoAddress.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Holds the class-info reply, with snake_case field names. Only format, course_name,
     * class_venue, class_scheduling, teacher_name and price are shown on this screen. Prices and
     * counts are kept as strings, so nothing is parsed or rounded before display.
     */
    public class ClassInfoBean implements Serializable{
        private String id;
        private String course_name;
        private String class_no;
        private String grade;
        private String hours;
        private String teacher_id;
        private String teacher_name;
        private String store_id;
        private String store_name;
        private String price;
        private String student_limit;
        private String student_count;
        private String week_lessons;
        private String class_scheduling;
        private String class_venue;
        private String lowest_price;
        private String format;
        private List<StudentsEntity> students;

        public void setId(String id) {
            this.id = id;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public void setClass_no(String class_no) {
            this.class_no = class_no;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setStudent_limit(String student_limit) {
            this.student_limit = student_limit;
        }

        public void setStudent_count(String student_count) {
            this.student_count = student_count;
        }

        public void setWeek_lessons(String week_lessons) {
            this.week_lessons = week_lessons;
        }

        public void setClass_scheduling(String class_scheduling) {
            this.class_scheduling = class_scheduling;
        }

        public void setClass_venue(String class_venue) {
            this.class_venue = class_venue;
        }

        public void setLowest_price(String lowest_price) {
            this.lowest_price = lowest_price;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setStudents(List<StudentsEntity> students) {
            this.students = students;
        }

        public String getId() {
            return id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getClass_no() {
            return class_no;
        }

        public String getGrade() {
            return grade;
        }

        public String getHours() {
            return hours;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getPrice() {
            return price;
        }

        public String getStudent_limit() {
            return student_limit;
        }

        public String getStudent_count() {
            return student_count;
        }

        public String getWeek_lessons() {
            return week_lessons;
        }

        public String getClass_scheduling() {
            return class_scheduling;
        }

        public String getClass_venue() {
            return class_venue;
        }

        public String getLowest_price() {
            return lowest_price;
        }

        public String getFormat() {
            return format;
        }

        public List<StudentsEntity> getStudents() {
            return students;
        }

        /**
         * One entry in the class's students list. join_date is held as a long. This activity does
         * not read these entries.
         */
        public class StudentsEntity {
            private int user_id;
            private String nick_name;
            private String avatar;
            private String phone;
            private long join_date;

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setJoin_date(long join_date) {
                this.join_date = join_date;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getPhone() {
                return phone;
            }

            public long getJoin_date() {
                return join_date;
            }
        }
    }

    @OnClick(R.id.lytAddressHeader)
    public void onLytAddressHeaderClicked() {
        // REQ_CODE_DEFAULT_ADDR tags the launch so onActivityResult can recognize the returning
        // address.
        AddressManagerActivity.startForResult(this,REQ_CODE_DEFAULT_ADDR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored, so the current address stays in
        // place.
        if(resultCode == RESULT_OK){
            if(requestCode == REQ_CODE_DEFAULT_ADDR){
                // The key "key_address_result" must match the one the address manager uses when
                // returning its result.
                AddressBean addressBean = (AddressBean) data.getSerializableExtra("key_address_result");
                if(addressBean != null){
                    // addressId changes only when a non-null address comes back. updateHeadViews
                    // still runs for null, which shows the no-address hint.
                    addressId = addressBean.getId();
                }
                updateHeadViews(addressBean);
            }
        }
    }
}

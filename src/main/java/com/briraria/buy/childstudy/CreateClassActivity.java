/*
 * Screen for starting a class for a course. It fetches the course's options, then lets the user
 * pick a grade, a store, a teacher and weekly time slots, and submits that choice. Selection
 * cascades through FlexboxChooseControler rows: picking a grade rebuilds the store row, and
 * picking a store rebuilds the teacher row. Picking a teacher sets the class-size limit and prices
 * and rebuilds the slot row, while the selected* fields hold the current pick at each level.
 * Chosen slots exist only as text in the slot item views, and getSelectedDays reads them back.
 * Paying posts a check request, shows the server's label in a dialog, and only on confirmation
 * posts the create request and opens the order payment screen; a PayMessage with result 1 closes
 * this screen.
 */
package com.briraria.buy.childstudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.flexbox.FlexboxLayout;
import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.customviews.NumberControlView;
import com.briraria.android.frameworkbase.dialog.AlertDialogFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.GlideHelper;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.childstudy.beans.CourseDetailBean;
import com.briraria.buy.childstudy.beans.CourseOptionsBean;
import com.briraria.buy.childstudy.pay.PayCourseOrderNewActivity;
import com.briraria.buy.old.common.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起课程/发起课程>支付>提交
 */
public class CreateClassActivity extends BaseActivity {

    @Bind(R.id.ivIcon1)
    ImageView ivIcon1;
    @Bind(R.id.flexTeachers)
    FlexboxLayout flexTeachers;
    @Bind(R.id.flexWeekAmPm)
    FlexboxLayout flexWeekAmPm;
    @Bind(R.id.flexLevel)
    FlexboxLayout flexLevel;
    @Bind(R.id.flexPlace)
    FlexboxLayout flexPlace;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvCost)
    TextView tvCost;

    /**
     * One controller per choice row. Each is replaced whenever its row is rebuilt, after that
     * row's old item views have been removed.
     */
    FlexboxChooseControler levelChooseControler;
    FlexboxChooseControler placeChooseControler;
    FlexboxChooseControler teacherChooseControler;
    FlexboxChooseControler weekChooseControler;

    /**
     * Assigned from the options response in reqClassChoseInfo. updateViews reads its name, so it
     * must not run before that response arrives.
     */
    CourseOptionsBean courseOptionsBean;
    @Bind(R.id.tvCostName)
    TextView tvCostName;
    @Bind(R.id.tvLimitCount)
    TextView tvLimitCount;
    @Bind(R.id.tvCostPrice)
    TextView tvCostPrice;
    @Bind(R.id.btnPay)
    Button btnPay;
    @Bind(R.id.numberControlView)
    NumberControlView numberControlView;
    @Bind(R.id.tvTimeOfWeek)
    TextView tvTimeOfWeek;
    @Bind(R.id.tvMoreTeachers)
    TextView tvMoreTeachers;
    /**
     * courseBean comes from the launching intent. The selected* fields track the current grade,
     * store and teacher and stay null until a choice is made at that level. makeRequestJson
     * refuses to build a body while the store or teacher is still null.
     */
    CourseDetailBean courseBean;
    List<CourseOptionsBean.GradesBean> gradeList;
    CourseOptionsBean.GradesBean selectedGradeBean;
    CourseOptionsBean.GradesBean.StoresBean selectedStoresBean;
    CourseOptionsBean.GradesBean.StoresBean.TeachersBean selectedTeachersBean;

    /**
     * The course travels in the intent under the "courseBean" key, which onCreate reads back with
     * getSerializableExtra and a cast to CourseDetailBean.
     */
    public static void start(Context context, CourseDetailBean courseBean) {
        Intent intent = new Intent(context, CreateClassActivity.class);

        intent.putExtra("courseBean", courseBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // reqClassChoseInfo and updateViews dereference courseBean without a null check, so the
        // activity must be launched with this extra, as start does.
        courseBean = (CourseDetailBean) getIntent().getSerializableExtra("courseBean");

        enableBackButton();

        setTitle("发起课程");


        // The options request starts here. Every choice row stays empty until its success callback
        // runs updateViews.
        reqClassChoseInfo();

        // Paired with the unregister in onDestroy, so the bus stops delivering PayMessage once the
        // activity is destroyed.
        EventBus.getDefault().register(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it may call finish. A result of 1 closes this screen;
     * any other value leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PayMessage payMessage) {
        if (payMessage.result == 1) {
            finish();
        }

    }


    /**
     * Needs courseOptionsBean and gradeList from the options response. The cover skips both
     * Glide's memory cache and its disk cache, so the image is downloaded again on every call.
     */
    private void updateViews() {
        Glide.with(this).load(courseBean.getCover()).
                skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(ivIcon1);

        tvTitle.setText(courseOptionsBean.getName());

        levelChooseControler = new FlexboxChooseControler(this, gradeList.size(), flexLevel,
                R.layout.flexitem_order_course_level, (position, view) -> {
            TextView tvLevel = (TextView) view.findViewById(R.id.tvLevel);
            tvLevel.setText(gradeList.get(position).getLabel());
        });
        // Choosing a grade records it and rebuilds the store row for that grade, which in turn
        // leads to the teacher row and the slot row.
        levelChooseControler.setOnItemSelectedListener((position, view, selected) -> {
            selectedGradeBean = gradeList.get(position);
            udpateStoreUIWithGrade(selectedGradeBean);
        });
        // Selects the first grade, with the selection listener already attached.
        levelChooseControler.select(0);
        levelChooseControler.setMode(FlexboxChooseControler.Mode.Single);


    }


    /**
     * Rebuilds the store row for one grade. Old store items are removed first so the new
     * controller does not add to items left from a previously chosen grade. Each item's label is
     * the store name at its position.
     */
    private void udpateStoreUIWithGrade(CourseOptionsBean.GradesBean gradesBean) {
        flexPlace.removeAllViews();


        placeChooseControler = new FlexboxChooseControler(this, gradesBean.getStores().size(), flexPlace, R.layout.flexitem_order_course_level, (position, view) -> {
            TextView tvLevel = (TextView) view.findViewById(R.id.tvLevel);
            tvLevel.setText(gradesBean.getStores().get(position).getName());
        });
        // Choosing a store records it and rebuilds the teacher row from that store's teachers.
        placeChooseControler.setOnItemSelectedListener((position, view, selected) -> {
            selectedStoresBean = gradesBean.getStores().get(position);
            updateTeacherUI(selectedStoresBean);
        });
        placeChooseControler.setMode(FlexboxChooseControler.Mode.Single);
        placeChooseControler.select(0);

    }


    /**
     * Whether the teacher row is expanded. updateTeacherUI resets it to false because it always
     * rebuilds the row collapsed.
     */
    boolean tvMoreClicked = false;

    /**
     * Toggles between showing every teacher item and only the first four, and switches the link
     * text to match the new state before flipping the flag.
     */
    @OnClick(R.id.tvMoreTeachers)
    public void onTvMoreTeachersClicked() {
        if (tvMoreClicked) {
            hideMoreTeacher();
            tvMoreTeachers.setText("查看更多");
        } else {
            showAllTeachers();
            tvMoreTeachers.setText("收起");
        }
        tvMoreClicked = !tvMoreClicked;


    }


    /**
     * Rebuilds the teacher row for a store. With more than four teachers the expand link is shown;
     * with four or fewer it is made INVISIBLE, which keeps its space in the layout. Example: six
     * teachers give a visible link and six items, and hideMoreTeacher at the end hides the items
     * at indices 4 and 5.
     */
    private void updateTeacherUI(CourseOptionsBean.GradesBean.StoresBean storesBean) {
        tvMoreClicked = false;
        if (storesBean.getTeachers().size() > 4) {
            tvMoreTeachers.setVisibility(View.VISIBLE);
            tvMoreTeachers.setText("查看更多");

        } else {
            tvMoreTeachers.setVisibility(View.INVISIBLE);

        }
        flexTeachers.removeAllViews();


        teacherChooseControler = new FlexboxChooseControler(this, storesBean.getTeachers().size(),
                flexTeachers, R.layout.flexitem_order_course_teacher, (position, view) -> {
            CourseOptionsBean.GradesBean.StoresBean.TeachersBean teachersBean = storesBean.getTeachers().get(position);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            // Each teacher item shows a rounded avatar and a detail button. The button opens that
            // teacher's summary as a dialog fragment built from the same TeachersBean.
            GlideHelper.loadImageWithRound(this, ivIcon, teachersBean.getAvatar());
            Button btnDetail = (Button) view.findViewById(R.id.btnDetail);
            btnDetail.setOnClickListener(v -> {
                TeacherSummaryFragment teacherSummaryFragment = new TeacherSummaryFragment(teachersBean);
                teacherSummaryFragment.show(getSupportFragmentManager());

            });


        });

        // Choosing a teacher drives the rest of the form. The teacher's student limit becomes the
        // maximum of numberControlView and appears in the size label. The total and per-student
        // prices are recomputed, and the slot row is rebuilt.
        teacherChooseControler.setOnItemSelectedListener((position, view, selected) -> {

            selectedTeachersBean = storesBean.getTeachers().get(position);

            CourseOptionsBean.GradesBean.StoresBean.TeachersBean teachersBean = storesBean.getTeachers().get(position);

            // %1$d formats the student limit as a whole number; a limit of 8 puts 8 into the
            // label.
            String limitStr = String.format("班级人数（上限%1$d人）", teachersBean.getStudent_limit());

            tvLimitCount.setText(limitStr);

            numberControlView.setMaximum(teachersBean.getStudent_limit());

            // A new listener replaces the one from any earlier teacher, so later count changes
            // divide this teacher's price. Example: a price of 300 with 4 students gives 1.0f *
            // 300 / 4 = 75.0, shown as ￥75.00.
            numberControlView.setOnNumberChangedListener(new NumberControlView.OnNumberChangedListener() {
                @Override
                public void onNumberChanged(int src, int current) {
                    float price = 1.0f * teachersBean.getPrice() / current;
                    tvCostPrice.setText(String.format("￥%1$.2f", price));
                }
            });

            // Shows the full price and an initial per-student share from the control's current
            // count. This first value is concatenated as-is, while later changes use the
            // two-decimal format of the listener.
            tvCost.setText("￥" + teachersBean.getPrice());
            tvCostPrice.setText("￥" + teachersBean.getPrice() / numberControlView.getNumber());

            // Slots are rebuilt after selectedTeachersBean has been set, because the slot picker
            // offers that teacher's schedulings.
            updateWeekAmpmUI(teachersBean);

        });
        teacherChooseControler.setMode(FlexboxChooseControler.Mode.Single);
        teacherChooseControler.select(0);

        // Collapses the freshly built row to its first four items, matching the tvMoreClicked =
        // false set above.
        hideMoreTeacher();
    }

    /**
     * Hides every teacher item from index 4 onward, leaving indices 0 to 3 visible. With four or
     * fewer children, nothing changes.
     */
    void hideMoreTeacher() {
        for (int i = 0; i < flexTeachers.getChildCount(); i++) {
            if (i > 3) {
                flexTeachers.getChildAt(i).setVisibility(View.GONE);

            }

        }
    }

    /**
     * Makes every teacher item visible again, undoing hideMoreTeacher.
     */
    void showAllTeachers() {
        for (int i = 0; i < flexTeachers.getChildCount(); i++) {

            flexTeachers.getChildAt(i).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Rebuilds the slot row with one item per weekly lesson of the selected grade, so
     * selectedGradeBean must already be set. Example: week_lessons of 2 creates two blank slot
     * items and a label counting 2 per week.
     */
    private void updateWeekAmpmUI(CourseOptionsBean.GradesBean.StoresBean.TeachersBean teachersBean) {
        int lessionTimes = selectedGradeBean.getWeek_lessons();
        tvTimeOfWeek.setText("每周" + lessionTimes + "次");
        flexWeekAmPm.removeAllViews();

        weekChooseControler = new FlexboxChooseControler(this, lessionTimes, flexWeekAmPm,
                R.layout.flexitem_choos_weekday, (position, view) -> {
            LinearLayout lytContainer = (LinearLayout) view.findViewById(R.id.lytContainer);
            TextView tvAmPm = (TextView) view.findViewById(R.id.tvAmPm);
            TextView tvWeek = (TextView) view.findViewById(R.id.tvWeek);


            // A tap offers only the teacher's schedulings that no filled slot already shows. When
            // none remain, no dialog opens and the slot keeps its text.
            lytContainer.setOnClickListener(v -> {
                ArrayList<DayPickerDialog1Fragment.DayBean> dayBeenList = getDayBeanListToSelected();

                if (dayBeenList != null && dayBeenList.size() > 0) {

                    DayPickerDialog1Fragment fragment1 = DayPickerDialog1Fragment.newInstance(dayBeenList);
                    fragment1.show(getSupportFragmentManager());
                    // The picked weekday and period are stored only as display names in this
                    // slot's TextViews, and getSelectedDays maps those names back to numbers.
                    fragment1.setOnSelectedListener((xingqiIndex, amPmIndex) -> {
                        Log.e("pww", "onSelected: " + xingqiIndex + amPmIndex + " + amPmIndex + ");
                        String weekString = DayPickerDialog1Fragment.getWeekdayName(this, xingqiIndex);
                        tvWeek.setText(weekString);

                        String ampmString = DayPickerDialog1Fragment.getDurationName(this, amPmIndex);
                        tvAmPm.setText(ampmString);
                    });
                }
            });
        });
        weekChooseControler.setOnItemSelectedListener((position, view, selected) -> {
        });


        teacherChooseControler.setMode(FlexboxChooseControler.Mode.Single);
    }

    /**
     * Builds the picker choices from the selected teacher's schedulings, skipping any weekday and
     * duration pair already shown in a slot. Returns an empty list when no teacher is selected or
     * the teacher has no schedulings.
     */
    private ArrayList<DayPickerDialog1Fragment.DayBean> getDayBeanListToSelected() {
        ArrayList<DayPickerDialog1Fragment.DayBean> dayBeenList = new ArrayList<>();
        if (selectedTeachersBean != null && selectedTeachersBean.getSchedulings().size() > 0) {


            for (CourseOptionsBean.GradesBean.StoresBean.TeachersBean.SchedulingsBean bean : selectedTeachersBean.getSchedulings()) {

                if (!dayIsAlreadySelected(bean)) {
                    DayPickerDialog1Fragment.DayBean dayBean = new DayPickerDialog1Fragment
                            .DayBean(bean.getDuration(), bean.getWeekday(), bean.getLabel());

                    dayBeenList.add(dayBean);
                }

            }
        }
        return dayBeenList;
    }

    /**
     * A scheduling counts as taken when some filled slot has the same duration and weekday; labels
     * are not compared. Each call rescans all slot views through getSelectedDays.
     */
    boolean dayIsAlreadySelected(CourseOptionsBean.GradesBean.StoresBean.TeachersBean.SchedulingsBean bean) {
        List<DayPickerDialog1Fragment.DayBean> dayBeanList = getSelectedDays();
        if (dayBeanList != null && dayBeanList.size() > 0) {

            for (DayPickerDialog1Fragment.DayBean dayBean : dayBeanList) {
                if (dayBean.duration == bean.getDuration() && dayBean.weekday == bean.getWeekday()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void updateWeekView(TextView tvWeek, int weekday) {
        String[] weekdaysArray = getResources().getStringArray(R.array.weekdays);
        String text = weekdaysArray[weekday - 1];
        tvWeek.setText(text);


    }

    /***
     * @param weekdayStr
     * @return 1开始
     */
    public int getWeekdayId(String weekdayStr) {
        // Names are matched by exact equality. A name not found in the array falls back to 1, the
        // same id the first entry gets.
        String[] weekdaysArray = getResources().getStringArray(R.array.weekdays);


        for (int i = 0; i < weekdaysArray.length; i++) {

            if (weekdaysArray[i].equals(weekdayStr)) {
                return i + 1;
            }


        }
        return 1;
    }


    private void updateAmPmView(TextView tvAmPm, int ampm) {
        String[] ampmArray = getResources().getStringArray(R.array.ampm_array);

        String text = ampmArray[ampm];

        tvAmPm.setText(text);

    }

    /**
     * Returns the 0-based index of the exact match in the ampm array. A name not found gives 0,
     * the same value as the first entry.
     */
    public int getAmPmId(String amPmStr) {
        String[] ampmArray = getResources().getStringArray(R.array.ampm_array);


        for (int i = 0; i < ampmArray.length; i++) {

            if (ampmArray[i].equals(amPmStr)) {
                return i;
            }


        }
        return 0;
    }


    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Supplies the screen's content view, inflated without a parent container.
        return inflater.inflate(R.layout.activity_create_class, null);
    }


    /**
     * The pay button never creates the class directly; it always runs the server check first, and
     * that check's dialog decides whether reqCreateClass runs.
     */
    @OnClick(R.id.btnPay)
    public void onViewClicked() {


        reqCreateClassCheck();

    }


    /**
     * The course id is formatted into the COURSE_OPTIONS url and also sent as the id parameter. On
     * success the response and its grades are stored and the choice rows are built. On failure
     * only the server message is shown, so the rows stay empty.
     */
    public void reqClassChoseInfo() {
        IHttpRequest request = new MyHttpRequest(this);

        String idStr = courseBean.getId() + "";
        String url = String.format(UrlCenter.COURSE_OPTIONS, idStr);
        UrlParams urlParams = new UrlParams();
        urlParams.put("id", idStr);


        request.get(url, urlParams, new DataRequestListener<CourseOptionsBean>(CourseOptionsBean.class) {
            @Override
            public void onSuccess(CourseOptionsBean courseOptionsBean1) {
                super.onSuccess(courseOptionsBean1);

                courseOptionsBean = courseOptionsBean1;
                gradeList = courseOptionsBean.getGrades();
                updateViews();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(CreateClassActivity.this, strMsg);
            }
        });
    }


    /**
     * Returns null after a toast when the store or teacher is unset. Otherwise the body holds the
     * teacher's course item id, the store id, the chosen class size and one schedulings entry per
     * filled slot. On a JSONException the stack trace is printed and the partly filled object is
     * still returned.
     */
    JSONObject makeRequestJson() {
        JSONObject jsonObject = null;

        if (selectedTeachersBean == null
                || selectedStoresBean == null
                || numberControlView == null
                || getSelectedDays() == null) {
            EasyToast.showToast(this, "选择的信息有误~");
        } else {
            jsonObject = new JSONObject();

            try {
                jsonObject.put("course_item_id", selectedTeachersBean.getCourse_item_id());
                jsonObject.put("store_id", selectedStoresBean.getId());

                jsonObject.put("student_limit", numberControlView.getNumber());

                JSONArray jsonArray = new JSONArray();
                List<DayPickerDialog1Fragment.DayBean> beanList = getSelectedDays();
                if (beanList != null && beanList.size() > 0) {
                    for (DayPickerDialog1Fragment.DayBean bean : beanList) {
                        JSONObject weekJson = new JSONObject();


                        // Appending "" sends both values as JSON strings. Example: weekday 3 and
                        // duration 1 become {"weekday":"3","duration":"1"}.
                        weekJson.put("weekday", bean.weekday + "");
                        weekJson.put("duration", bean.duration + "");
                        jsonArray.put(weekJson);


                    }
                }

                jsonObject.put("schedulings", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return jsonObject;
    }

    /**
     * Reads the chosen slots back from the slot item views. Each item whose period and weekday
     * texts are both non-empty becomes a DayBean with numeric ids looked up from those names and a
     * label of weekday, a space, then period. Blank slots are skipped. The result is an empty list
     * when no slot is filled or flexWeekAmPm is unbound.
     */
    List<DayPickerDialog1Fragment.DayBean> getSelectedDays() {

        List<DayPickerDialog1Fragment.DayBean> beanList = new ArrayList<>();
        if (flexWeekAmPm != null) {

            for (int i = 0; i < flexWeekAmPm.getChildCount(); i++) {
                View itemView = flexWeekAmPm.getChildAt(i);

                TextView tvAmPm = (TextView) itemView.findViewById(R.id.tvAmPm);
                TextView tvWeek = (TextView) itemView.findViewById(R.id.tvWeek);
                String durationName = tvAmPm.getText().toString();
                String weekdayName = tvWeek.getText().toString();


                if (!TextUtils.isEmpty(durationName) && !TextUtils.isEmpty(weekdayName)) {
                    int duratin = DayPickerDialog1Fragment.getDurationBy(this, durationName);
                    int weekday = DayPickerDialog1Fragment.getWeekdayBy(this, weekdayName);

                    DayPickerDialog1Fragment.DayBean dayBean = new DayPickerDialog1Fragment.DayBean(duratin, weekday, weekdayName + " " + durationName);
                    beanList.add(dayBean);

                }

            }


        }
        return beanList;
    }

    /**
     * Builds the body again and posts the create request. On success it opens the order payment
     * screen for the new class id, and this screen stays open until a PayMessage with result 1
     * finishes it. On failure it shows the message and sets the base state back to CompState.DATA.
     */
    public void reqCreateClass() {

        IHttpRequest request = new MyHttpRequest(this);
        String url = UrlCenter.CLASS_INFO;

        JSONObject jsonObject = makeRequestJson();


        request.post(url, jsonObject, new DataRequestListener<CreateClassResponseBean>(CreateClassResponseBean.class) {
            @Override
            public void onSuccess(CreateClassResponseBean responseBean) {
                super.onSuccess(responseBean);
                EasyToast.showToast(CreateClassActivity.this, "创建成功");

                PayCourseOrderNewActivity.start(CreateClassActivity.this, responseBean.getId() + "");

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(CreateClassActivity.this, strMsg);
                CreateClassActivity.this.setState(CompState.DATA);

            }
        });

    }


    /**
     * Checks the chosen setup with the server before anything is created, and sends nothing when
     * makeRequestJson returns null. On success the server's label appears in a dialog: the
     * negative button only closes it, and the positive one calls reqCreateClass, which builds its
     * body again from the current views, then closes it.
     */
    public void reqCreateClassCheck() {

        IHttpRequest request = new MyHttpRequest(this);
        String url = UrlCenter.CLASS_INFO_CHECK;

        JSONObject jsonObject = makeRequestJson();
        if (jsonObject != null) {


            request.post(url, jsonObject, new DataRequestListener<CreateClassCheckResponseBean>(CreateClassCheckResponseBean.class) {
                @Override
                public void onSuccess(CreateClassCheckResponseBean responseBean) {
                    super.onSuccess(responseBean);


                    AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
                    alertDialogFragment.setMessage(responseBean.getLabel())
                            .setNegativeButton("时间不合适", v1 -> {
                                alertDialogFragment.dismissAllowingStateLoss();
                            })
                            .setPositiveButton("确认", v1 -> {
                                reqCreateClass();
                                alertDialogFragment.dismissAllowingStateLoss();
                            })
                            .show(getSupportFragmentManager());

                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    EasyToast.showToast(CreateClassActivity.this, strMsg);

                }
            });
        }

    }

    /**
     * Response of the create request. Only getId is read in this screen, to start the payment
     * activity.
     */
    class CreateClassResponseBean {

        private int id;
        private String class_no;
        private int course_id;
        private int course_item_id;
        private String course_name;
        private int grade;
        private int catid;
        private String category_name;
        private int age_range_id;
        private String age_range_label;
        private int lesson_minutes;
        private int week_lessons;
        private int hours;
        private int store_id;
        private String store_name;
        private String address;
        private int teacher_id;
        private String teacher_name;
        private int student_limit;
        private int student_count;
        private int preview;
        private float total_price;
        private float price;
        private double platform_commission;
        private int state;
        private long start_date;
        private long end_date;
        private long create_date;
        private int creator_user_id;
        private String creator_name;
        private String creator_avatar;
        private double teacher_income;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getClass_no() {
            return class_no;
        }

        public void setClass_no(String class_no) {
            this.class_no = class_no;
        }

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public int getCourse_item_id() {
            return course_item_id;
        }

        public void setCourse_item_id(int course_item_id) {
            this.course_item_id = course_item_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public int getCatid() {
            return catid;
        }

        public void setCatid(int catid) {
            this.catid = catid;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public int getAge_range_id() {
            return age_range_id;
        }

        public void setAge_range_id(int age_range_id) {
            this.age_range_id = age_range_id;
        }

        public String getAge_range_label() {
            return age_range_label;
        }

        public void setAge_range_label(String age_range_label) {
            this.age_range_label = age_range_label;
        }

        public int getLesson_minutes() {
            return lesson_minutes;
        }

        public void setLesson_minutes(int lesson_minutes) {
            this.lesson_minutes = lesson_minutes;
        }

        public int getWeek_lessons() {
            return week_lessons;
        }

        public void setWeek_lessons(int week_lessons) {
            this.week_lessons = week_lessons;
        }

        public int getHours() {
            return hours;
        }

        public void setHours(int hours) {
            this.hours = hours;
        }

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(int teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public int getStudent_limit() {
            return student_limit;
        }

        public void setStudent_limit(int student_limit) {
            this.student_limit = student_limit;
        }

        public int getStudent_count() {
            return student_count;
        }

        public void setStudent_count(int student_count) {
            this.student_count = student_count;
        }

        public int getPreview() {
            return preview;
        }

        public void setPreview(int preview) {
            this.preview = preview;
        }

        public float getTotal_price() {
            return total_price;
        }

        public void setTotal_price(float total_price) {
            this.total_price = total_price;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public double getPlatform_commission() {
            return platform_commission;
        }

        public void setPlatform_commission(double platform_commission) {
            this.platform_commission = platform_commission;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public long getStart_date() {
            return start_date;
        }

        public void setStart_date(long start_date) {
            this.start_date = start_date;
        }

        public long getEnd_date() {
            return end_date;
        }

        public void setEnd_date(long end_date) {
            this.end_date = end_date;
        }

        public long getCreate_date() {
            return create_date;
        }

        public void setCreate_date(long create_date) {
            this.create_date = create_date;
        }

        public int getCreator_user_id() {
            return creator_user_id;
        }

        public void setCreator_user_id(int creator_user_id) {
            this.creator_user_id = creator_user_id;
        }

        public String getCreator_name() {
            return creator_name;
        }

        public void setCreator_name(String creator_name) {
            this.creator_name = creator_name;
        }

        public String getCreator_avatar() {
            return creator_avatar;
        }

        public void setCreator_avatar(String creator_avatar) {
            this.creator_avatar = creator_avatar;
        }

        public double getTeacher_income() {
            return teacher_income;
        }

        public void setTeacher_income(double teacher_income) {
            this.teacher_income = teacher_income;
        }
    }


    /**
     * 创建前先检查
     */
    class CreateClassCheckResponseBean {

        /**
         * Of these fields, only label is read in this screen, as the message of the confirmation
         * dialog.
         */
        private String start_date;
        private String end_date;
        private String label;
        private List<SchedulingsBean> schedulings;

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public List<SchedulingsBean> getSchedulings() {
            return schedulings;
        }

        public void setSchedulings(List<SchedulingsBean> schedulings) {
            this.schedulings = schedulings;
        }

        public class SchedulingsBean {

            private String weekday;
            private String class_duration;
            private String work_duration;

            public String getWeekday() {
                return weekday;
            }

            public void setWeekday(String weekday) {
                this.weekday = weekday;
            }

            public String getClass_duration() {
                return class_duration;
            }

            public void setClass_duration(String class_duration) {
                this.class_duration = class_duration;
            }

            public String getWork_duration() {
                return work_duration;
            }

            public void setWork_duration(String work_duration) {
                this.work_duration = work_duration;
            }
        }
    }
}

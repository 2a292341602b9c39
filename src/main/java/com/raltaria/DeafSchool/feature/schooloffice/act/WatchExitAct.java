/*
 * Screen for entering one duty record: the user picks a date, a duty type loaded from the server,
 * one person for the late-study slot and two groups of people, then submits everything as a single
 * JSON request. onCreate binds the views and calls initEvent, which sets up the date picker and
 * the two person grids. Taps open chooser or delete activities under distinct request codes, and
 * onActivityResult merges or replaces the returned people in the shared lists that back the grids.
 * sendOnDuty reads those lists, the chosen date and mIdType, so a type must first be picked
 * through getType's picker or submission is refused.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.DutyType;
import com.raltaria.DeafSchool.bean.DutyTypeBean;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;
import com.raltaria.DeafSchool.feature.schooloffice.ada.PersonAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.utils.TimeUtil;
import com.raltaria.DeafSchool.utils.view.GlideCircle;
import com.raltaria.DeafSchool.widget.NoScrollGridView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WatchExitAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_watch_all)
    TextView mTvWatchAll;
    @BindView(R.id.iv_night)
    ImageView mIvNight;
    @BindView(R.id.tv_night_name)
    TextView mTvNightName;
    @BindView(R.id.gv1)
    NoScrollGridView mGv1;
    @BindView(R.id.gv2)
    NoScrollGridView mGv2;
    @BindView(R.id.ll_onduty_night)
    LinearLayout mLlOndutyNight;
    @BindView(R.id.rl_all_onduty)
    RelativeLayout mRlAllOnduty;
    @BindView(R.id.rl_type)
    RelativeLayout mRlType;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.rl_time)
    RelativeLayout mRlTime;
    /**
     * Created once in initEvent and only shown on tap; its listener writes orderTime, which is the
     * date actually sent.
     */
    private TimePickerView mTimePickerView;

    /**
     * Rebuilt on every getType call, so each tap gets a picker filled from a fresh server
     * response.
     */
    private OptionsPickerView mOptionsPickerView;
    /**
     * People shown in mGv1 and sent as "patron"; filled only from request codes 300 and 400.
     */
    private ArrayList<AllLinkmanBean.DataEntity.MembersEntity> mListEntities1;
    private PersonAdapter mPersonAdapter;
    private PersonAdapter mPersonAdapter1;
    /**
     * People shown in mGv2 and sent as "nightduty"; filled only from request codes 500 and 600.
     */
    private ArrayList<AllLinkmanBean.DataEntity.MembersEntity> mListEntities2;
    /**
     * Date string produced by TimeUtil in YEAR_MONTH_DAY form; stays null until a date is picked.
     */
    private String orderTime;
    /**
     * Last list returned for the first grid; kept only as a temporary between the cast and the
     * merge.
     */
    private ArrayList<AllLinkmanBean.DataEntity.MembersEntity> entities1;
    private ArrayList<AllLinkmanBean.DataEntity.MembersEntity> entities2;
    /**
     * Single person for the "late_study" field, set from request code 200; null means an empty
     * string is sent.
     */
    private AllLinkmanBean.DataEntity.MembersEntity entity1;
    private String mUser_id;
    private AllLinkmanBean.DataEntity.MembersEntity entity;
    /**
     * Server id of the chosen duty type, set only by getType's picker listener; empty or null
     * blocks sendOnDuty.
     */
    private String mIdType;

    /**
     * Display names for the type picker, kept in the same order as the local typeId list so an
     * index chosen in the picker maps straight to an id.
     */
    private ArrayList<String> optionsType = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_watch_exit);
        ButterKnife.bind(this);

        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvTitle.setText("值班录入");
        initEvent();
    }

    private void initEvent() {
        // Shows the logged-in user's name as the overall duty person; sendOnDuty sends mUser_id
        // for that role, not this text.
        mTvWatchAll.setText(UserLoginInfo.getLogin(mContext).getName());

        mListEntities1 = new ArrayList<>();
        mListEntities2 = new ArrayList<>();

        mUser_id = UserLoginInfo.getLogin(this).getUser_id();
        mTimePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        // Limits selectable years to the current year and the ten before it.
        mTimePickerView.setRange(year - 10, year);
        mTimePickerView.setTime(null);
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                orderTime = TimeUtil.getString(date, TimeUtil.Type.YEAR_MONTH_DAY);
                mTvTime.setText(orderTime);
            }
        });
        // Both adapters hold the same list objects as the activity, so changes made in
        // onActivityResult show after notifyDataSetChanged without passing the list again.
        mPersonAdapter = new PersonAdapter(this, mListEntities1);
        mGv1.setAdapter(mPersonAdapter);
        // The value passed to setAddSize is 1 for an empty list and 2 otherwise. This matches the
        // click handler below, which treats position size as the add cell and size + 1 as the
        // delete cell. With three people, position 3 adds and position 4 deletes.
        if (mListEntities1.size() == 0) {
            mPersonAdapter.setAddSize(1);
        } else {
            mPersonAdapter.setAddSize(2);
        }
        mGv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps on people, at positions below size, fall through both branches and do
                // nothing.
                if (i == mListEntities1.size()) {
                    startActivityForResult(new Intent(WatchExitAct.this, ChooseDutyManActivity.class).putExtra("type", 2), 300);
                } else if (i == mListEntities1.size() + 1) {
                    // The whole current list is passed so the delete screen can return the reduced
                    // list, which replaces this one.
                    startActivityForResult(new Intent(WatchExitAct.this, DeleteGroupActivity.class).putExtra("entities", mListEntities1), 400);
                }
            }
        });

        mPersonAdapter1 = new PersonAdapter(this, mListEntities2);
        mGv2.setAdapter(mPersonAdapter1);
        // Sets the extra cell count for the second grid at start-up; the condition reads
        // mListEntities1, which is empty here just like mListEntities2.
        if (mListEntities1.size() == 0) {
            mPersonAdapter1.setAddSize(1);
        } else {
            mPersonAdapter1.setAddSize(2);
        }
        mGv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same add/delete cell layout as the first grid, but uses request codes 500 and
                // 600 so onActivityResult routes results to mListEntities2.
                if (i == mListEntities2.size()) {
                    startActivityForResult(new Intent(WatchExitAct.this, ChooseDutyManActivity.class).putExtra("type", 2), 500);
                } else if (i == mListEntities2.size() + 1) {
                    startActivityForResult(new Intent(WatchExitAct.this, DeleteGroupActivity.class).putExtra("entities", mListEntities2), 600);
                }
            }
        });
    }

    /**
     * iv_night is bound here but falls to the default branch, so tapping it does nothing.
     */
    @OnClick({R.id.rl_type, R.id.btn_send, R.id.rl_time, R.id.ll_onduty_night, R.id.iv_night})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_type:
                getType();
                break;
            case R.id.btn_send:
                sendOnDuty();
                break;
            case R.id.rl_time:
                mTimePickerView.show();
                break;
            case R.id.ll_onduty_night:
                // Type 1 asks the chooser for a single person, handled as request code 200; the
                // grids use type 2 and receive a list.
                startActivityForResult(new Intent(WatchExitAct.this, ChooseDutyManActivity.class).putExtra("type", 1), 200);
                break;
            default:
                break;
        }
    }

    /**
     * 录入值班
     */
    private void sendOnDuty() {
        String tvTime = mTvTime.getText().toString().trim();
        String watchAll = mTvWatchAll.getText().toString().trim();

        // "请选择" is the placeholder text the layout shows before a value is picked. Matching it is
        // how an untouched field is detected.
        if (tvTime.equals("请选择")) {
            showToast("请选择值班日期");
            return;
        } else if (watchAll.equals("请选择")) {
            showToast("请选择总值班");
            return;
        } else if (TextUtils.isEmpty(mIdType)) {
            showToast("请选择值班类型");
            return;
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("reqCode", "edu00021");

            // Field values go into a nested "data" map under the "reqCode" envelope, and Gson
            // turns the pair into the request body string.
            Map<String, String> childMap = new HashMap<>();
            childMap.put("user_id", mUser_id);
            childMap.put("date", orderTime);
            childMap.put("num", mIdType);
            childMap.put("todalduty", mUser_id);
            // An unset late-study person is sent as an empty string rather than being left out.
            if (entity1 == null) {
                childMap.put("late_study", "");
            } else {
                childMap.put("late_study", entity1.getUser_name());
            }
            if (mListEntities1 == null || mListEntities1.size() == 0) {
                childMap.put("patron", "");
            } else {
                // Joins user ids with commas and then wraps the result in commas on both ends. For
                // ids 7 and 9 the builder gives "7,9" and the field becomes ",7,9,". An empty list
                // sends "".
                StringBuilder builder1 = new StringBuilder();
                for (int i = 0; i < mListEntities1.size(); i++) {
                    if (i == mListEntities1.size() - 1) {
                        builder1.append(mListEntities1.get(i).getUser_id());
                    } else {
                        builder1.append(mListEntities1.get(i).getUser_id() + ",");
                    }
                }
                String patron = builder1.toString();
                childMap.put("patron", "," + patron + ",");
            }

            if (mListEntities2 == null || mListEntities2.size() == 0) {
                childMap.put("nightduty", "");
            } else {
                StringBuilder builder2 = new StringBuilder();
                for (int i = 0; i < mListEntities2.size(); i++) {
                    if (i == mListEntities2.size() - 1) {
                        builder2.append(mListEntities2.get(i).getUser_id());
                    } else {
                        builder2.append(mListEntities2.get(i).getUser_id() + ",");
                    }
                }
                String nightduty = builder2.toString();
                childMap.put("nightduty", "," + nightduty + ",");
            }

            // An empty onduty_id is sent with every request.
            childMap.put("onduty_id", "");
            map.put("data", childMap);
            String json = new Gson().toJson(map);
            Log.e("TAG", json);
            // The loading state is switched on before subscribing, and no path in this method
            // switches it off.
            setLoading(true);
            addSub().add(RestApi.get().getonDutyEntry(new Gson().toJson(map))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<DutyType>(this) {
                        @Override
                        public void onNext(DutyType dutyType) {
                            // A status of "1" counts as success. The screen closes and Event(99)
                            // is posted on the shared EventBus for other subscribers. Any other
                            // status shows the server's message and leaves the form as it is.
                            if (dutyType.getStatus().equals("1")) {
                                showToast("录入成功!");
                                finish();
                                EventBus.getDefault().post(new Event(99));
                            } else {
                                showToast("" + dutyType.getMsg());
                            }
                        }
                    }));
        }
    }

    /**
     * Requests the list of duty types for the current user and, on success, shows them in a new
     * options picker. Each tap issues a fresh request.
     */
    private void getType() {
        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00032");
        Map<String, String> childMap = new HashMap<>();
        childMap.put("user_id", mUser_id);
        map.put("data", childMap);
        setLoading(true);
        mOptionsPickerView = new OptionsPickerView<>(this);
        addSub().add(
                RestApi.get().getonDutyType(new Gson().toJson(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<DutyTypeBean>(WatchExitAct.this) {
                            @Override
                            public void onNext(DutyTypeBean dutyTypeBean) {
                                if (dutyTypeBean.getStatus().equals("1")) {
                                    // optionsType is cleared before refilling so repeated taps
                                    // don't pile up duplicate names. typeId is local and rebuilt
                                    // with it, keeping both lists index-aligned.
                                    optionsType.clear();
                                    List<DutyTypeBean.DataBean> data = dutyTypeBean.getData();
                                    final List<String> typeId = new ArrayList<>();
                                    for (int i = 0; i < data.size(); i++) {
                                        typeId.add(i, data.get(i).getId());
                                        optionsType.add(data.get(i).getName());
                                    }
                                    mOptionsPickerView.show();
                                    mOptionsPickerView.setPicker(optionsType);
                                    mOptionsPickerView.setCyclic(false);
                                    mOptionsPickerView.setTitle("值班类型");
                                    // The first entry is preselected, but nothing is stored until
                                    // the user confirms, because only the listener sets mIdType.
                                    mOptionsPickerView.setSelectOptions(0);
                                    mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                                        @Override
                                        public void onOptionsSelect(int options1, int option2, int options3) {
                                            // options1 is the index in both optionsType and
                                            // typeId; the name is shown and the id is kept for
                                            // submission.
                                            String s = optionsType.get(options1);
                                            mIdType = typeId.get(options1);
                                            mTvType.setText(s);

                                        }
                                    });
                                } else {
                                    showToast(dutyTypeBean.getMsg());
                                }
                            }
                        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 100 carries a choice. The single-person pick updates the name and avatar,
        // with the default avatar used when the entity has none.
        if (requestCode == 200 && resultCode == 100) {
            entity1 = (AllLinkmanBean.DataEntity.MembersEntity) data.getSerializableExtra("entity");
            if (entity1 != null) {
                mTvNightName.setText(entity1.getUser_name());
                Glide.with(this).load(entity1.getAvatar() != null ? entity1.getAvatar() : R.mipmap.icon_user_avatar)
                        .placeholder(R.mipmap.icon_user_avatar)
                        .transform(new GlideCircle(this)).into(mIvNight);
            }
        } else if (requestCode == 300 && resultCode == 100) {
            // Adding to the first grid merges rather than replaces. When the grid already has
            // people, each returned entry is added only if contains finds no equal entry already
            // present. With an empty grid, the whole returned list is appended.
            entities1 = (ArrayList<AllLinkmanBean.DataEntity.MembersEntity>) data.getSerializableExtra("entities");
            if (mListEntities1 != null && mListEntities1.size() > 0) {
                if (entities1 != null && entities1.size() > 0) {
                    for (int i = 0; i < entities1.size(); i++) {
                        if (!mListEntities1.contains(entities1.get(i))) {
                            mListEntities1.add(entities1.get(i));
                        }
                    }
                }
            } else {
                if (entities1 != null && entities1.size() > 0) {
                    mListEntities1.addAll(entities1);
                }
            }

            // The extra cell count is recomputed after every change so an emptied grid drops back
            // to only the add cell.
            if (mListEntities1.size() == 0) {
                mPersonAdapter.setAddSize(1);
            } else {
                mPersonAdapter.setAddSize(2);
            }
            mPersonAdapter.notifyDataSetChanged();
        } else if (requestCode == 400 && resultCode == 100) {
            // For the delete screen the returned list is the full new content, so the current list
            // is cleared and refilled. The list object itself is kept because the adapter holds
            // it.
            mListEntities1.clear();
            entities1 = (ArrayList<AllLinkmanBean.DataEntity.MembersEntity>) data.getSerializableExtra("entities");

            mListEntities1.addAll(entities1);
            if (mListEntities1.size() == 0) {
                mPersonAdapter.setAddSize(1);
            } else {
                mPersonAdapter.setAddSize(2);
            }
            mPersonAdapter.notifyDataSetChanged();
        }

        // Starts a separate if chain because the second grid's codes are checked independently of
        // the first grid's.
        if (requestCode == 500 && resultCode == 100) {
            // Same merge rule as request code 300, applied to the second grid.
            entities2 = (ArrayList<AllLinkmanBean.DataEntity.MembersEntity>) data.getSerializableExtra("entities");
            if (mListEntities2 != null && mListEntities2.size() > 0) {
                if (entities2 != null && entities2.size() > 0) {
                    for (int i = 0; i < entities2.size(); i++) {
                        if (!mListEntities2.contains(entities2.get(i))) {
                            mListEntities2.add(entities2.get(i));
                        }
                    }
                }
            } else {
                if (entities2 != null && entities2.size() > 0) {
                    mListEntities2.addAll(entities2);
                }
            }

            if (mListEntities2.size() == 0) {
                mPersonAdapter1.setAddSize(1);
            } else {
                mPersonAdapter1.setAddSize(2);
            }
            mPersonAdapter1.notifyDataSetChanged();
        } else if (requestCode == 600 && resultCode == 100) {
            // Same replacement rule as request code 400, applied to the second grid.
            mListEntities2.clear();
            entities2 = (ArrayList<AllLinkmanBean.DataEntity.MembersEntity>) data.getSerializableExtra("entities");

            mListEntities2.addAll(entities2);
            if (mListEntities2.size() == 0) {
                mPersonAdapter1.setAddSize(1);
            } else {
                mPersonAdapter1.setAddSize(2);
            }
            mPersonAdapter1.notifyDataSetChanged();
        }

        // The delete screen may also answer with result code 200. That is handled exactly like
        // result code 100, by replacing the list with the returned one.
        if (requestCode == 400 && resultCode == 200) {
            mListEntities1.clear();
            entities1 = (ArrayList<AllLinkmanBean.DataEntity.MembersEntity>) data.getSerializableExtra("entities");

            mListEntities1.addAll(entities1);
            if (mListEntities1.size() == 0) {
                mPersonAdapter.setAddSize(1);
            } else {
                mPersonAdapter.setAddSize(2);
            }
            mPersonAdapter.notifyDataSetChanged();
        } else if (requestCode == 600 && resultCode == 200) {
            mListEntities2.clear();
            entities2 = (ArrayList<AllLinkmanBean.DataEntity.MembersEntity>) data.getSerializableExtra("entities");

            mListEntities2.addAll(entities2);
            if (mListEntities2.size() == 0) {
                mPersonAdapter1.setAddSize(1);
            } else {
                mPersonAdapter1.setAddSize(2);
            }
            mPersonAdapter1.notifyDataSetChanged();
        }
    }
}

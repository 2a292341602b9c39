/*
 * Composes a group text message and sends it to a set of recipients through RestApi2, using the
 * logged-in user's id as the sender. The boolean "type" extra picks the mode: false takes
 * recipients from a serializable "entities" list of MembersEntity, and true (send again) takes
 * them from the comma-separated "ids" and "names" extras. Pressing Enter in the content box hides
 * the keyboard and sends. On return code "200" it shows a toast, posts Event 105 on EventBus and
 * closes; any other code shows the server message.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateMassTextingAct extends BaseActivity {


    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_mass_content)
    EditText etMassContent;
    @BindView(R.id.tv_people)
    TextView mTvPeople;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private List<String> mData;
    /**
     * Recipients in the new-message mode; it stays empty in send-again mode, which uses the "ids"
     * extra instead.
     */
    private ArrayList<AllLinkmanBean.DataEntity.MembersEntity> entities;
    /**
     * True means send-again mode, false means a new group message.
     */
    private boolean mType;
    private Intent mIntent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_mass_texting);
        ButterKnife.bind(this);
        entities = new ArrayList<>();
        mIntent = getIntent();
        mType = mIntent.getBooleanExtra("type", false);
        initView();
        initEvent();
    }

    private void request() {
        // Collects user ids in list order; an empty list gives an empty array.
        String[] memberIds = new String[entities.size()];
        for (int i = 0; i < entities.size(); i++) {
            memberIds[i] = entities.get(i).getUser_id();
        }
        String content = etMassContent.getText().toString();
        // Empty content stops here, before the loading state is set, so no request is made.
        if (TextUtils.isEmpty(content)) {
            showToast("群发内容不能为空");
            return;
        }
        setLoading(true);
        addSub().add(RestApi2.get()
                .groupMessageSend(memberIds, content, UserLoginInfo.getLogin(mContext).getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        // Only return code "200" counts as success.
                        if (bean.getReturnCode().equals("200")) {
                            showToast("消息已发送");
                            // Event 105 is posted before finish so that listeners learn the
                            // message was sent.
                            EventBus.getDefault().post(new Event(105));
                            finish();
                        } else {
                            showToast(bean.getMsg().toString());
                        }
                    }
                }));
    }

    /**
     * Sends to recipients the caller has already worked out and checks only the server reply;
     * content must be checked beforehand, as sendAgain does.
     */
    private void sendMessageRequest(String[] memberIds, String content) {
        setLoading(true);
        addSub().add(RestApi2.get()
                .groupMessageSend(memberIds, content, UserLoginInfo.getLogin(mContext).getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean.getReturnCode().equals("200")) {
                            showToast("消息已发送");
                            EventBus.getDefault().post(new Event(105));
                            finish();
                        } else {
                            showToast(bean.getMsg().toString());
                        }
                    }
                }));
    }


    private void initEvent() {
        etMassContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // The mode decides where recipients come from: the "ids" extra for send again,
                    // the entities list otherwise.
                    if (mType) {
                        sendAgain();
                    } else {
                        request();
                    }
                }
                return false;
            }
        });

    }

    private void sendAgain() {
        String content = etMassContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("群发内容不能为空");
            return;
        }
        // The extra must be present. "a,b" splits into {"a","b"}, and a value with no comma
        // becomes a one-element array.
        String ids = mIntent.getStringExtra("ids");
        String[] memberIds;
        if (ids.contains(",")) {
            memberIds = ids.split(",");
        } else {
            memberIds = new String[]{ids};
        }

        sendMessageRequest(memberIds, content);


    }

    private void initView() {


        // The title follows the mode, "再发一条" for send again and "新建群发" for a new message.
        if (mType) {
            tvTitle.setText("再发一条");
        } else {
            tvTitle.setText("新建群发");
        }

        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // initData runs after the title is set and fills the recipient label for the current mode.
        initData();

    }

    private void initData() {
        if (mType) {
            String names = mIntent.getStringExtra("names");
            String[] name;
            // Same splitting rule as the ids, so each name lines up with the id at the same
            // position.
            if (names.contains(",")) {
                name = names.split(",");
            } else {
                name = new String[]{names};
            }
            mData = new ArrayList<>();
            for (int i = 0; i < name.length; i++) {
                mData.add(name[i]);
            }
            // List.toString shows the names in brackets, for example "[Li, Wang]".
            mTvPeople.setText(mData.toString());
            mTvPeople.setText(mData.toString().substring(0, mData.toString().length()));

        } else {
            // The caller must supply "entities"; the list is appended to the one created in
            // onCreate.
            entities.addAll((ArrayList) mIntent.getSerializableExtra("entities"));
            mData = new ArrayList<>();
            for (int i = 0; i < entities.size(); i++) {
                // The label uses each member's user name, while request sends their user ids.
                mData.add(entities.get(i).getUser_name());
            }
            mTvPeople.setText(mData.toString().substring(0, mData.toString().length()));
        }
    }
}

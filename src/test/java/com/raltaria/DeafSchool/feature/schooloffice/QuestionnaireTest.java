/*
 * Drives the questionnaire list screen as a teacher and checks its rows, search and paging against
 * the server's seeded data. Each test calls openList first, because it sets the shared mAct and
 * mList fields that search, rowText and the click steps read. A row click is followed through
 * nextStarted to an intent, which loadedUrl checks against the expected screen class, starts, and
 * turns into the URL its web view loaded. The tests therefore check both which screen a row opens
 * and which NewsID and user_id reach the page.
 */
package com.raltaria.DeafSchool.feature.schooloffice;

import static com.raltaria.DeafSchool.feature.schooloffice.SalaryTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.act.QuestionnaireAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.QuestionnaireDetailAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.QuestionnaireResultAct;

import org.junit.Test;

import java.time.Duration;

public class QuestionnaireTest extends AppTestBase {

    /**
     * Null until openList runs, so search and every row check depend on that call coming first.
     */
    private QuestionnaireAct mAct;
    private RecyclerView mList;

    private void openList() {
        loginAs("teacher");
        mAct = start(QuestionnaireAct.class);
        mList = mAct.findViewById(R.id.recyclerview);
        // Moves the main looper's clock past 350 ms so that work posted with that delay has run
        // before the row count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        // Ten rows is the first page, and loadingMoreAddsTheLastPage builds on this count.
        waitUntil(() -> mList.getAdapter().getItemCount() == 10);
    }

    private void search(String keyword) {
        EditText search = mAct.findViewById(R.id.et_search);
        search.setText(keyword);
        // The field is made the activity's current focus before the enter key-up is dispatched to
        // it; this is how a search is submitted here.
        shadowOf(mAct).setCurrentFocus(search);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static String loadedUrl(Class<? extends Activity> cls, Intent intent) {
        // Fails with a clear mismatch if the row opened a different screen, before that screen is
        // started.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The cast assumes the started screen holds a WebView under R.id.webview.
        return shadowOf((WebView) start(cls, intent).findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void listSearchAndOpenQuestionnairesToAnswerOrSeeResults() {
        openList();
        assertEquals("期末教学评价", rowText(mList, 0, R.id.tv_questionnaire_title));
        assertEquals("0", rowText(mList, 0, R.id.tv_questionnaire_num));
        assertEquals("结束时间：2030-06-30 17:00", rowText(mList, 0, R.id.tv_questionnaire_time));
        assertEquals("填写问卷", rowText(mList, 0, R.id.tv_questionnaire_status));
        // Row 0 shows the status for filling in the questionnaire, so its click is expected to
        // open the detail screen and carry the title extra.
        mList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent answer = nextStarted(mAct);
        assertEquals("期末教学评价", answer.getStringExtra("title"));
        assertEquals("http://app.school.example/html/questionnaire.html?NewsID=12&user_id=1", loadedUrl(QuestionnaireDetailAct.class, answer));

        search("教师培训");
        waitUntil(() -> mList.getAdapter().getItemCount() == 1);
        assertEquals("查看结果", rowText(mList, 0, R.id.tv_questionnaire_status));
        mList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A row showing the results status opens the result screen, with the same query shape but
        // a different page and NewsID.
        assertEquals("http://app.school.example/html/result.html?NewsID=5&user_id=1", loadedUrl(QuestionnaireResultAct.class, nextStarted(mAct)));
    }

    @Test
    public void aClosedQuestionnaireShowsResultsAndAnEmptyKeywordIsRefused() {
        openList();
        search("满意度");
        waitUntil(() -> mList.getAdapter().getItemCount() == 2);
        assertEquals("宿舍管理满意度调查", rowText(mList, 0, R.id.tv_questionnaire_title));
        assertEquals("查看结果", rowText(mList, 0, R.id.tv_questionnaire_status));
        assertEquals("1", rowText(mList, 0, R.id.tv_questionnaire_num));

        // An empty keyword is refused with a toast. A keyword with no match shows the empty-data
        // view instead.
        search("");
        waitForToast("请输入关键字");
        search("没有这个问卷");
        waitUntil(() -> mAct.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void loadingMoreAddsTheLastPage() {
        openList();
        // Scrolling to the last of the ten rows loads the next page. Its two rows give 12, and the
        // toast confirms that no further page exists.
        mList.smoothScrollToPosition(9);
        waitUntil(() -> mList.getAdapter().getItemCount() == 12);
        waitForToast("没有更多数据了");
    }
}

/*
 * Robolectric tests of the marketing tab and the mass-SMS screens against the test backend. Each
 * test logs in a user of its own, seeds customers through `ManageApi.saveSearch` and templates
 * through `MarketHttpApi`, then opens screens directly. A started activity is only recorded, so a
 * test reads the recorded intent with `nextStarted`, checks its target and opens that activity
 * itself, passing extras through `open`. The Screens helpers do the clicks and read texts, colours
 * and popups, and `TestApp.waitFor` polls for the asynchronous backend answers. The tests cover
 * the month counts on the dashboard, sending and recalling tasks, the template life cycle, the
 * editor's modes and the member gate.
 */
package com.jallara.jueke.market;

import static com.jallara.jueke.market.Screens.click;
import static com.jallara.jueke.market.Screens.color;
import static com.jallara.jueke.market.Screens.host;
import static com.jallara.jueke.market.Screens.loadMore;
import static com.jallara.jueke.market.Screens.nextStarted;
import static com.jallara.jueke.market.Screens.popupText;
import static com.jallara.jueke.market.Screens.row;
import static com.jallara.jueke.market.Screens.rows;
import static com.jallara.jueke.market.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.view.PickerWheel;
import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.backend.Backend;
import com.jallara.jueke.backend.ManageApi;
import com.jallara.jueke.home.activity.DistributionListActivity;
import com.jallara.jueke.home.activity.TheTourismManagementDetailsActivity;
import com.jallara.jueke.market.activity.GroupSendingShortMessageActivity;
import com.jallara.jueke.market.activity.MassTaskActivity;
import com.jallara.jueke.market.activity.MessageListActivity;
import com.jallara.jueke.market.activity.MessageTemplateActivity;
import com.jallara.jueke.market.activity.TheNewTemplateActivity;
import com.jallara.jueke.market.adapter.MassTaskListAdapter;
import com.jallara.jueke.market.api.MarketHttpApi;
import com.jallara.jueke.market.bean.MsgListInfo;
import com.jallara.jueke.market.fragment.MarketingFragment;
import com.jallara.jueke.market.fragment.MassTaskDetailsFragment;
import com.jallara.jueke.webview.WebActivity;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.http.back.NMStringCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The marketing tab, composing mass SMS tasks, templates; the modes, colours and gates. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    /**
     * Long enough to count as two SMS per recipient: with 4 recipients the dashboard test expects
     * a total of 8.
     */
    private static final String LONG_TEXT = "周年庆活动开始啦，全场商品八折起，会员再享九五折，到店消费满两百元即送精美礼品一份，数量有限送完即止，欢迎新老顾客光临选购。回T退订";

    /**
     * Each `setUp` takes the next number, so the first login is 13700001000 and the next is
     * 13700001001.
     */
    private static int nextMobile = 1000;

    private Backend.User user;

    @Before
    public void setUp() {
        TestApp.backend();
        // a user of its own for each test: templates and tasks are kept per user
        user = TestApp.login("1370000" + (nextMobile++));
        // Consumes any intent already recorded, so the later `nextStarted` checks, including
        // `assertNull`, see only what this test starts.
        nextStarted();
    }

    /**
     * With null extras the screen starts as from a plain launch. Otherwise the extras of a
     * recorded intent are copied in, which stands in for following that intent.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View root(Activity activity) {
        // The decor view is used so that lookups reach the whole window, the toolbar included.
        return activity.getWindow().getDecorView();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static Map<String, Object> found(String name, String tel) {
        // A LinkedHashMap keeps the keys in insertion order; each found customer has a name, a
        // phone and one shared address.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("tel", tel);
        m.put("address", "广州市天河区");
        return m;
    }

    /** Customers the user collected (三个手机号, 一个座机), as a source search saves them. */
    private int collectCustomers() {
        // The order matters to later tests: records 0, 2 and 3 are the mobiles, and record 1 is
        // the landline the SMS screens leave out. The returned id is later passed as the "id"
        // extra of the records screen.
        List<Map<String, Object>> found = new ArrayList<>();
        found.add(found("粤味轩酒家", "13912340001"));
        found.add(found("珠江小厨", "020-38881002"));
        found.add(found("老西关茶楼", "13912340003"));
        found.add(found("陶陶居", "13912340004"));
        return ManageApi.saveSearch(user, 1, "美食", found);
    }

    /** Submits a template the way the editor does; returns the header message. */
    private static String submitTemplate(String content, String sign) {
        // The callback writes the message and the polling lambda reads it. A failure is stored
        // with a prefix so that an assertion on the result shows the server's text.
        AtomicReference<String> message = new AtomicReference<>();
        MarketHttpApi.commitMsgTemp(RuntimeEnvironment.getApplication(), content, sign, 0, new NMStringCallBack() {
            @Override
            public void onSuccess(int code, String data, String msg, String extra) {
                message.set(msg);
            }

            @Override
            public void onFailure(int status, int code, String msg, String data) {
                message.set("failed: " + msg);
            }
        });
        TestApp.waitFor(() -> message.get() != null);
        return message.get();
    }

    /** Picks the template of the row in the template list the composer opened. */
    private static void pickTemplate(GroupSendingShortMessageActivity composer, int row) {
        // The composer's tap is only recorded; the test checks the target and opens
        // MessageListActivity itself. It then waits for enough rows, taps the wanted one and waits
        // for the list to finish.
        click(root(composer), R.id.tv_go_select);
        Intent next = nextStarted();
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
        MessageListActivity templates = open(MessageListActivity.class, null);
        TestApp.waitFor(() -> rows(list(templates)) > row);
        row(list(templates), row).performClick();
        TestApp.waitFor(templates::isFinishing);
    }

    private static String popup() {
        // The text under `R.id.content` in the latest popup, which is where the screens show their
        // messages.
        return popupText(R.id.content);
    }

    // ---- the marketing tab ----

    @Test
    public void dashboardShowsTheMonthsCountsTheRecommendedCustomersAndGatesMassSms() {
        collectCustomers();
        submitTemplate(LONG_TEXT, "小店");
        // one task sent this month: 4 recipients, 3 of them mobiles, 2 SMS each (over 60 characters)
        AtomicReference<String> sent = new AtomicReference<>();
        // The send is nested in `onSuccess`, so it goes out only after the template list has
        // arrived. It uses that list's first template and every saved record as recipients.
        MarketHttpApi.getMsgList(RuntimeEnvironment.getApplication(), MsgListInfo.class,
                new NMCommonCallBack<List<MsgListInfo>>() {
                    @Override
                    public void onSuccess(int code, List<MsgListInfo> data, String msg, String raw) {
                        MarketHttpApi.sendMsg(RuntimeEnvironment.getApplication(), "周年庆", ids(), data.get(0).getId(), 0, null, 1,
                                new NMStringCallBack() {
                                    @Override
                                    public void onSuccess(int c, String d, String m, String r) {
                                        sent.set(m);
                                    }
                                });
                    }

                    @Override
                    public void onIntercept(int a, int b, String c, String d) {
                    }

                    @Override
                    public void onFailure(int a, int b, String c, String d) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // This waits for the send to be confirmed, so the dashboard opened next already counts the
        // task.
        TestApp.waitFor(() -> "发送成功".equals(sent.get()));

        MarketingFragment tab = new MarketingFragment();
        FragmentActivity shown = host(tab);
        View root = tab.getView();
        // Worked numbers: 4 recipients × 2 SMS = 8 in total. 3 succeeded, one per mobile, and the
        // landline did not. 4 recipients were asked for. Waiting on the total first means the
        // other fields are loaded too.
        TestApp.waitFor(() -> "8".equals(text(root, R.id.tv_all_sum)));
        assertEquals("营销", text(root, R.id.toolbar_title));
        assertEquals("3", text(root, R.id.tv_send_success));
        assertEquals("4", text(root, R.id.tv_send_all_num));

        // last month: the task every user has from the first of last month
        click(root, R.id.tv_last_month);
        // Last month shows only the fixture task: 4 SMS in all, 3 successful and 4 recipients.
        TestApp.waitFor(() -> "4".equals(text(root, R.id.tv_all_sum)));
        assertEquals("3", text(root, R.id.tv_send_success));
        assertEquals("4", text(root, R.id.tv_send_all_num));
        // The chosen month label takes the first colour and the other label the second; the click
        // back to this month restores the total of 8.
        assertEquals(Color.parseColor("#ff418cff"), color(root, R.id.tv_last_month));
        assertEquals(Color.parseColor("#ffffffff"), color(root, R.id.tv_month));
        click(root, R.id.tv_month);
        TestApp.waitFor(() -> "8".equals(text(root, R.id.tv_all_sum)));

        // the recommended customers page on with a pull-up
        RecyclerView recommended = root.findViewById(R.id.recyclerView);
        // Pages hold 10 rows; one pull-up appends the second page, giving 20.
        TestApp.waitFor(() -> rows(recommended) == 10);
        loadMore(root.findViewById(R.id.refresh_view));
        TestApp.waitFor(() -> rows(recommended) == 20);
        // back on the tab while the network drops: the list keeps the rows it shows
        Screens.offline(() -> {
            // Lowering the fragment to STARTED and raising it to RESUMED replays its resume.
            // Idling runs the reload it posts, and that reload fails while the network is off.
            shown.getSupportFragmentManager().beginTransaction().setMaxLifecycle(tab, Lifecycle.State.STARTED).commitNow();
            shown.getSupportFragmentManager().beginTransaction().setMaxLifecycle(tab, Lifecycle.State.RESUMED).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertEquals(20, rows(recommended));

        // unpaid: 群发短信 opens the member dialog, whose right button opens the purchase page
        click(root, R.id.ll_broadcast_Messages);
        assertEquals("温馨提示", popupText(R.id.title));
        // The dialog is shown before anything starts, so no intent is recorded until its button is
        // pressed.
        assertNull(nextStarted());
        Screens.popup().getContentView().findViewById(R.id.ll_right).performClick();
        Intent buy = Screens.awaitStarted();
        assertEquals(WebActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("开通会员", buy.getStringExtra("title"));

        // the other entries
        click(root, R.id.ll_mass_task);
        assertEquals(MassTaskActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(root, R.id.ll_message_template);
        assertEquals(MessageListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private String ids() {
        // Joins the record ids with commas and no leading comma; for ids 5, 6, 7 and 8 it gives
        // "5,6,7,8".
        StringBuilder ids = new StringBuilder();
        for (Map<String, Object> r : recordsOf(user)) {
            ids.append(ids.length() == 0 ? "" : ",").append(r.get("id"));
        }
        return ids.toString();
    }

    /** The records the user's searches saved (each saved search keeps its own). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> recordsOf(Backend.User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        // The cast expects "source.conditions" to hold a list of maps, each with a "records" list.
        // Since each test saves one search, this yields that search's 4 records.
        for (Map<String, Object> c : (List<Map<String, Object>>) u.data.get("source.conditions")) {
            out.addAll((List<Map<String, Object>>) c.get("records"));
        }
        return out;
    }

    // ---- composing mass SMS tasks ----

    @Test
    public void composeSendsToTheChosenCustomersAndTheTaskShowsItsCounts() {
        int collected = collectCustomers();
        // The two texts differ only in their ending. The first is approved and the second waits
        // for review, so the template list holds one of each, newest first.
        assertEquals("提交成功,模板已审核通过", submitTemplate("会员日全场八折，欢迎光临！回T退订", "小店"));
        assertEquals("提交成功,请等待审核", submitTemplate("会员日全场八折", "小店"));

        GroupSendingShortMessageActivity composer = open(GroupSendingShortMessageActivity.class, null);
        View root = root(composer);
        assertEquals("短信群发", text(root, R.id.toolbar_title));

        // the code's own messages; nothing is sent
        click(root, R.id.tv_local_send);
        assertEquals("任务标题不能为空", popup());
        ((EditText) composer.findViewById(R.id.ed_title)).setText("会员日通知");
        click(root, R.id.tv_local_send);
        assertEquals("群发对象不能为空", popup());
        assertNull(nextStarted());

        // recipients from 选择群发
        click(root, R.id.ll_go_next);
        assertEquals(DistributionListActivity.class.getName(), nextStarted().getComponent().getClassName());
        DistributionListActivity choose = open(DistributionListActivity.class, null);
        // it lists the mobile numbers only
        TestApp.waitFor(() -> rows(list(choose)) == 3);
        click(root(choose), R.id.ll_all_select);
        click(root(choose), R.id.tv_local_send);
        TestApp.waitFor(choose::isFinishing);
        // The three mobiles in record order; the landline is never listed, so it cannot be chosen.
        assertEquals("13912340001,13912340003,13912340004", text(root, R.id.tv_add));

        click(root, R.id.tv_local_send);
        assertEquals("请选择短信模板", popup());

        // the approved template (the list shows the newest first: the pending one, then it)
        pickTemplate(composer, 1);
        assertEquals("【小店】会员日全场八折，欢迎光临！回T退订", text(root, R.id.tv_content));

        click(root, R.id.tv_local_send);
        TestApp.waitFor(() -> "发送成功".equals(popup()));
        // Advancing the clock 3 seconds lets the composer's delayed move run: it starts the task
        // list and finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MassTaskActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(composer.isFinishing());

        MassTaskActivity tasks = open(MassTaskActivity.class, null);
        // Two tasks: the one just sent, first as the newest, and the user's fixture task from last
        // month.
        TestApp.waitFor(() -> rows(list(tasks)) == 2);
        assertEquals("群发任务列表", text(root(tasks), R.id.toolbar_title));
        View task = row(list(tasks), 0);
        assertEquals("会员日通知", text(task, R.id.tv_task_name));
        assertEquals("已完成", text(task, R.id.tv_task_state));
        assertEquals(Color.parseColor("#1D8B3B"), color(task, R.id.tv_task_state));
        // Shown as successful over total: all 3 mobiles succeeded. The recall button is hidden for
        // a completed task.
        assertEquals("(3/3)", text(task, R.id.tv_msg_sum));
        assertEquals(View.GONE, task.findViewById(R.id.tv_recall).getVisibility());

        // its details: the counts in the bottom sheet
        task.findViewById(R.id.tv_details).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = null;
        // The sheet is found by type among the task list's fragments; if there were several, the
        // last one found is kept.
        for (Fragment f : tasks.getSupportFragmentManager().getFragments()) {
            if (f instanceof MassTaskDetailsFragment) {
                sheet = (DialogFragment) f;
            }
        }
        View details = sheet.getDialog().getWindow().getDecorView();
        assertEquals("3", text(details, R.id.tv_all_sum));
        assertEquals("3", text(details, R.id.tv_success));
        assertEquals("0", text(details, R.id.tv_failed));
        assertEquals("已完成", text(details, R.id.tv_task_state));

        // the 未发短信 filter leaves out the three it went to
        TheTourismManagementDetailsActivity records = open(TheTourismManagementDetailsActivity.class, new Intent().putExtra("id", collected));
        // The search collected 4 records. The filter leaves only the record no SMS went to, which
        // is the landline.
        TestApp.waitFor(() -> rows(list(records)) == 4);
        click(root(records), R.id.tv_msg);
        TestApp.waitFor(() -> rows(list(records)) == 1);
        assertEquals("020-38881002", text(row(list(records), 0), R.id.tv_phone));
    }

    @Test
    public void aScheduledTaskCanBeRecalledAndReopensInTheComposer() {
        collectCustomers();
        submitTemplate("周末到店有礼，欢迎光临！回T退订", "小店");
        // Records 0 and 2 are the first two mobiles, so these ids match the two phones passed
        // beside them.
        List<Map<String, Object>> records = recordsOf(user);
        // the customer screens hand the chosen ids and phones over as extras
        GroupSendingShortMessageActivity composer = open(GroupSendingShortMessageActivity.class, new Intent()
                .putExtra("ids", records.get(0).get("id") + "," + records.get(2).get("id"))
                .putExtra("tel", "13912340001,13912340003"));
        View root = root(composer);
        assertEquals("13912340001,13912340003", text(root, R.id.tv_add));
        ((EditText) composer.findViewById(R.id.ed_title)).setText("周末活动");
        pickTemplate(composer, 0);

        // send at a time: next year, picked on the time picker
        ((Switch) composer.findViewById(R.id.sw_switch)).setChecked(true);
        assertEquals(View.VISIBLE, composer.findViewById(R.id.rl_time).getVisibility());
        click(root, R.id.rl_data);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((PickerWheel) picker.findViewById(R.id.pickerview_year)).setValue(1);
        picker.findViewById(R.id.pickerview_btnSubmit).performClick();
        String when = text(root, R.id.tv_time);
        assertTrue(when, when.startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1)));
        click(root, R.id.tv_local_send);
        TestApp.waitFor(() -> "定时任务已创建".equals(popup()));

        MassTaskActivity tasks = open(MassTaskActivity.class, null);
        // Again the new task plus last month's fixture task. The scheduled one has sent nothing
        // yet, so it shows 0 of its 2 recipients.
        TestApp.waitFor(() -> rows(list(tasks)) == 2);
        View task = row(list(tasks), 0);
        assertEquals("待发送", text(task, R.id.tv_task_state));
        assertEquals(Color.parseColor("#FF760D"), color(task, R.id.tv_task_state));
        assertEquals("(0/2)", text(task, R.id.tv_msg_sum));

        // recall: confirm, and the list shows it recalled
        task.findViewById(R.id.tv_recall).performClick();
        // `ll_right` is the confirming button of the recall popup; the list then refreshes the row
        // to the recalled state.
        Screens.popup().getContentView().findViewById(R.id.ll_right).performClick();
        TestApp.waitFor(() -> "已撤回".equals(text(row(list(tasks), 0), R.id.tv_task_state)));
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        View recalled = row(list(tasks), 0);
        assertEquals(Color.parseColor("#999999"), color(recalled, R.id.tv_task_state));
        assertEquals(View.GONE, recalled.findViewById(R.id.tv_recall).getVisibility());

        // edit: the composer again, filled from the task
        recalled.findViewById(R.id.tv_edit).performClick();
        // Editing a recalled task starts the composer with extras that name the task; opening it
        // with that intent fills the fields from the backend.
        Intent edit = nextStarted();
        assertEquals(GroupSendingShortMessageActivity.class.getName(), edit.getComponent().getClassName());
        GroupSendingShortMessageActivity again = open(GroupSendingShortMessageActivity.class, edit);
        TestApp.waitFor(() -> "周末活动".equals(text(root(again), R.id.ed_title)));
        assertEquals("13912340001,13912340003", text(root(again), R.id.tv_add));
        assertEquals("【小店】周末到店有礼，欢迎光临！回T退订", text(root(again), R.id.tv_content));
        assertTrue(((Switch) again.findViewById(R.id.sw_switch)).isChecked());

        // last month's task went out at once: it opens with the schedule off
        int sentAtOnce = ((MassTaskListAdapter) list(tasks).getAdapter()).getData().get(1).getId();
        GroupSendingShortMessageActivity sent = open(GroupSendingShortMessageActivity.class, new Intent().putExtra("id", sentAtOnce));
        TestApp.waitFor(() -> "上月活动通知".equals(text(root(sent), R.id.ed_title)));
        assertFalse(((Switch) sent.findViewById(R.id.sw_switch)).isChecked());
        assertEquals(View.INVISIBLE, sent.findViewById(R.id.rl_time).getVisibility());
    }

    @Test
    public void theComposerChecksTheRecipientsAndTheTimeItShows() {
        collectCustomers();
        submitTemplate("周末到店有礼，欢迎光临！回T退订", "小店");
        GroupSendingShortMessageActivity composer = open(GroupSendingShortMessageActivity.class, null);
        View root = root(composer);
        ((EditText) composer.findViewById(R.id.ed_title)).setText("周末活动");
        // Ticking every customer gives the three mobiles, the same result as choosing them by hand
        // in the other test.
        chooseAll(composer, true);
        assertEquals("13912340001,13912340003,13912340004", text(root, R.id.tv_add));

        // the user clears the choice: there is nobody to send to
        chooseAll(composer, false);
        click(root, R.id.tv_local_send);
        assertEquals("群发对象不能为空", popup());

        // scheduled at the time the label shows, without opening the picker
        chooseAll(composer, true);
        // The switch is turned on without touching the picker, so the task is sent with whatever
        // time the label already shows.
        pickTemplate(composer, 0);
        ((Switch) composer.findViewById(R.id.sw_switch)).setChecked(true);
        click(root, R.id.tv_local_send);
        TestApp.waitFor(() -> "定时任务已创建".equals(popup()));
    }

    /** Confirms 选择群发 with every customer ticked, or with none. */
    private static void chooseAll(GroupSendingShortMessageActivity composer, boolean all) {
        // The recorded intent is consumed and DistributionListActivity is opened directly. With
        // `all` false the choice is confirmed with nothing ticked, which clears the composer's
        // recipients.
        click(root(composer), R.id.ll_go_next);
        nextStarted();
        DistributionListActivity choose = open(DistributionListActivity.class, null);
        TestApp.waitFor(() -> rows(list(choose)) == 3);
        if (all) {
            click(root(choose), R.id.ll_all_select);
        }
        click(root(choose), R.id.tv_local_send);
    }

    // ---- templates ----

    private static TheNewTemplateActivity editor(Intent extras) {
        return open(TheNewTemplateActivity.class, extras);
    }

    private static void write(TheNewTemplateActivity editor, String sign, String content) {
        ((EditText) editor.findViewById(R.id.ed_key_word)).setText(sign);
        ((EditText) editor.findViewById(R.id.ed_content)).setText(content);
    }

    @Test
    public void templatesAreCreatedDraftedRevokedDeletedAndPicked() {
        MessageListActivity templates = open(MessageListActivity.class, null);
        // A fresh user has no templates, so the list shows its empty view first.
        TestApp.waitFor(() -> templates.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("短信模板列表", text(root(templates), R.id.toolbar_title));

        // 新增模板: submitted, it waits for review
        click(root(templates), R.id.tv_local_send);
        Intent add = nextStarted();
        // The add button passes type 10 to the editor; the same intent is reused below for the
        // link and draft cases.
        assertEquals(10, add.getIntExtra("type", 0));
        TheNewTemplateActivity created = editor(add);
        assertEquals("新增模板", text(root(created), R.id.toolbar_title));
        write(created, "小店", "本周新品到店，欢迎选购");
        // The body "本周新品到店，欢迎选购" has 11 characters, and 120 is the counter's limit; the sign is
        // not counted.
        assertEquals("11/120", text(root(created), R.id.tv_num));
        click(root(created), R.id.tv_commit);
        TestApp.waitFor(created::isFinishing);
        assertEquals("提交成功,请等待审核", popup());

        // one with a link is rejected; one saved as a draft
        TheNewTemplateActivity linked = editor(add);
        // The submission is accepted and the editor closes, but the template is stored as rejected
        // with a reason.
        write(linked, "小店", "点击 http://a.cn 领取优惠");
        click(root(linked), R.id.tv_commit);
        TestApp.waitFor(linked::isFinishing);
        TheNewTemplateActivity drafted = editor(add);
        write(drafted, "小店", "还没想好的草稿");
        // `tv_right` saves without submitting, which is what makes this template a draft.
        click(root(drafted), R.id.tv_right);
        TestApp.waitFor(drafted::isFinishing);
        assertEquals("保存成功", popup());

        // the list: each status's text and colour, the reason of the rejected one
        MessageListActivity list = open(MessageListActivity.class, null);
        // Newest first: the draft, the rejected template, then the pending one.
        TestApp.waitFor(() -> rows(list(list)) == 3);
        View draft = row(list(list), 0);
        assertEquals("【小店】还没想好的草稿", text(draft, R.id.tv_content));
        assertEquals("草稿", text(draft, R.id.tv_loading));
        assertEquals(Color.parseColor("#3988FF"), color(draft, R.id.tv_loading));
        View rejected = row(list(list), 1);
        assertEquals("未通过", text(rejected, R.id.tv_loading));
        assertEquals(Color.parseColor("#FF3737"), color(rejected, R.id.tv_loading));
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.rl_reason).getVisibility());
        assertEquals("短信内容不能包含链接", text(rejected, R.id.tv_failed_reason));
        View pending = row(list(list), 2);
        assertEquals("审核中", text(pending, R.id.tv_loading));
        assertEquals(Color.parseColor("#FE6D19"), color(pending, R.id.tv_loading));
        assertEquals(View.GONE, pending.findViewById(R.id.rl_reason).getVisibility());

        // a tap on a pending one only says so
        pending.performClick();
        assertEquals("审核中", popup());
        assertFalse(list.isFinishing());

        // revoke the pending one: it is a draft again
        pending.findViewById(R.id.ll_edit).performClick();
        // The editor for a pending template offers to withdraw it; withdrawing turns it back into
        // a draft.
        TheNewTemplateActivity revoke = editor(nextStarted());
        assertEquals("审核中", text(root(revoke), R.id.toolbar_title));
        click(root(revoke), R.id.tv_commit);
        TestApp.waitFor(revoke::isFinishing);
        assertEquals("撤回成功", popup());

        // delete the first draft
        MessageListActivity after = open(MessageListActivity.class, null);
        // After the withdrawal there are still 3 rows, and the oldest one, at position 2, is now a
        // draft. The draft at row 0 is the one deleted.
        TestApp.waitFor(() -> rows(list(after)) == 3 && "草稿".equals(text(row(list(after), 2), R.id.tv_loading)));
        row(list(after), 0).findViewById(R.id.ll_edit).performClick();
        TheNewTemplateActivity delete = editor(nextStarted());
        assertEquals("编辑模板", text(root(delete), R.id.toolbar_title));
        click(root(delete), R.id.view_delete);
        TestApp.waitFor(delete::isFinishing);
        assertEquals("删除成功", popup());

        // 模板参考: the examples with their tags; one opens the editor with its text, submitted it is approved
        MessageListActivity two = open(MessageListActivity.class, null);
        // After the deletion, 2 templates are left.
        TestApp.waitFor(() -> rows(list(two)) == 2);
        click(root(two), R.id.tv_right);
        assertEquals(MessageTemplateActivity.class.getName(), nextStarted().getComponent().getClassName());
        MessageTemplateActivity examples = open(MessageTemplateActivity.class, null);
        // The examples list holds 4 entries; the first carries two tags, and the fourth shows no
        // reason row.
        TestApp.waitFor(() -> rows(list(examples)) == 4);
        View first = row(list(examples), 0);
        RecyclerView tags = first.findViewById(R.id.recyclerView);
        assertEquals(2, rows(tags));
        assertEquals("新品", text(row(tags, 0), R.id.tv_tag));
        assertEquals("促销", text(row(tags, 1), R.id.tv_tag));
        assertEquals(View.GONE, row(list(examples), 3).findViewById(R.id.rl_reason).getVisibility());
        first.findViewById(R.id.ll_edit).performClick();
        Intent use = nextStarted();
        // The "tag" extra marks the intent as coming from an example. It makes the editor a new
        // template whatever the type, as the mode test shows.
        assertEquals("tag", use.getStringExtra("tag"));
        TheNewTemplateActivity fromExample = editor(use);
        assertEquals("新增模板", text(root(fromExample), R.id.toolbar_title));
        assertEquals("尊敬的客户您好，本店新品上市，全场八折优惠，欢迎到店选购！回T退订", text(root(fromExample), R.id.ed_content));
        ((EditText) fromExample.findViewById(R.id.ed_key_word)).setText("小店");
        click(root(fromExample), R.id.tv_commit);
        TestApp.waitFor(fromExample::isFinishing);
        assertEquals("提交成功,模板已审核通过", popup());
        // Submitting from an example also closes the examples screen.
        assertTrue(examples.isFinishing());

        // the approved one is picked: the screen closes
        MessageListActivity pick = open(MessageListActivity.class, null);
        // The approved template is the newest, so it sits at row 0 above the two from before.
        TestApp.waitFor(() -> rows(list(pick)) == 3);
        View approved = row(list(pick), 0);
        assertEquals("审核通过", text(approved, R.id.tv_loading));
        assertEquals(Color.parseColor("#3988FF"), color(approved, R.id.tv_loading));
        approved.performClick();
        TestApp.waitFor(pick::isFinishing);
    }

    // ---- rules ----

    @Test
    public void theEditorsModeFollowsTheTemplatesType() {
        // `new Intent(base)` copies these extras, so each editor below gets its own intent and
        // only the type, or the tag, differs.
        Intent base = new Intent().putExtra("content", "会员日全场八折").putExtra("sign", "小店").putExtra("id", 7);

        TheNewTemplateActivity pending = editor(new Intent(base).putExtra("type", 0));
        assertEquals("审核中", text(root(pending), R.id.toolbar_title));
        assertEquals("撤回审核", text(root(pending), R.id.tv_commit));
        assertFalse(pending.findViewById(R.id.ed_content).isEnabled());
        assertEquals(View.GONE, pending.findViewById(R.id.tv_right).getVisibility());

        TheNewTemplateActivity approved = editor(new Intent(base).putExtra("type", 1));
        assertEquals("审核通过", text(root(approved), R.id.toolbar_title));
        assertEquals("删除", text(root(approved), R.id.tv_commit));
        assertEquals(Color.parseColor("#FF3737"), color(root(approved), R.id.tv_commit));
        assertFalse(approved.findViewById(R.id.ed_key_word).isEnabled());

        // Types 2 and 5 both open the editable mode, with a pre-save action and a delete button.
        for (int type : new int[]{2, 5}) {
            TheNewTemplateActivity edit = editor(new Intent(base).putExtra("type", type));
            assertEquals("编辑模板", text(root(edit), R.id.toolbar_title));
            assertEquals("预保存", text(root(edit), R.id.tv_right));
            assertEquals(View.VISIBLE, edit.findViewById(R.id.view_delete).getVisibility());
            assertTrue(edit.findViewById(R.id.ed_content).isEnabled());
        }

        // an example's text (tag set) is a new template whatever the type
        TheNewTemplateActivity example = editor(new Intent(base).putExtra("type", 0).putExtra("tag", "tag"));
        assertEquals("新增模板", text(root(example), R.id.toolbar_title));
        assertTrue(example.findViewById(R.id.ed_content).isEnabled());
    }

    @Test
    public void aPaidMemberWithBatchSmsReachesTheComposer() {
        // `makeMember` sets the user up as a paid member before the tab loads, so the gate checked
        // below lets the composer open.
        Screens.makeMember(user);
        MarketingFragment tab = new MarketingFragment();
        host(tab);
        View root = tab.getView();
        // the membership answer comes with the other loads: once it is in, 群发短信 opens the composer
        TestApp.waitFor(() -> {
            // The tap is retried on each poll until the membership answer has arrived and the tap
            // starts the composer.
            click(root, R.id.ll_broadcast_Messages);
            Intent next = nextStarted();
            return next != null && GroupSendingShortMessageActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}

/*
 * Exercises the customer-source screens against the test backend under Robolectric. Each test logs
 * in its own user, seeds saved searches through ManageApi and opens an activity. It waits with
 * TestApp.waitFor until the list matches, then checks both the screen and the user's data on the
 * backend. SourceScreens supplies the helpers that read rows, texts and popups, and the local
 * click helpers idle the main looper so the posted work settles before an assertion. record,
 * conditionsOf and recordsOf read back what a screen action changed on the backend.
 */
package com.jallara.jueke.home.activity;

import static com.jallara.jueke.home.activity.SourceScreens.latestPopup;
import static com.jallara.jueke.home.activity.SourceScreens.pick;
import static com.jallara.jueke.home.activity.SourceScreens.popupText;
import static com.jallara.jueke.home.activity.SourceScreens.row;
import static com.jallara.jueke.home.activity.SourceScreens.rows;
import static com.jallara.jueke.home.activity.SourceScreens.runUntil;
import static com.jallara.jueke.home.activity.SourceScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jallara.jueke.R;
import com.jallara.jueke.TestApp;
import com.jallara.jueke.backend.Backend;
import com.jallara.jueke.backend.ManageApi;
import com.jallara.jueke.market.activity.GroupSendingShortMessageActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 客源管理, 记录详情, 我的客户 and 选择群发, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CustomerManagementTest {

    /**
     * Resets the static app state carried between tests and mounts external storage, because the
     * export writes its file there.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.backend();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the external storage root it first saw; each test has its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Builds one found record in the shape saveSearch takes; the LinkedHashMap keeps the key order
     * name, tel, address.
     */
    private static Map<String, Object> found(String name, String tel, String address) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("tel", tel);
        m.put("address", address);
        return m;
    }

    /** A saved search of 全国客源 with three mobile numbers and one landline. */
    private static int saveFourRecords(Backend.User user) {
        // The second record's landline and the fourth record's empty name are what the mobile
        // filter and export checks rely on. The search is saved under source 1 with keyword 美食,
        // and its id is returned.
        List<Map<String, Object>> found = new ArrayList<>();
        found.add(found("粤味轩酒家", "13912340001", "广州市天河区体育西路1号"));
        found.add(found("珠江小厨", "020-38881002", "广州市天河区天河路2号"));
        found.add(found("老西关茶楼", "13912340003", "广州市天河区林和西路3号"));
        found.add(found("", "13912340004", "广州市天河区中山大道4号"));
        return ManageApi.saveSearch(user, 1, "美食", found);
    }

    /** What a member has, set the way only a test may (the stand-in answers unpaid). */
    private static void makeMember(Backend.User user) {
        // The flags change only the backend's stored data, so only screens opened afterwards see
        // them, which is why tests open the details screen again after makeMember.
        user.data.put(ManageApi.IS_MEMBER, 1);
        user.data.put(ManageApi.IS_BATCH_SEND_SMS, 1);
    }

    private static TheTourismManagementDetailsActivity openDetails(int conditionId, int expectedRows) {
        // tabId 1 mirrors what the list screen passes when it opens a search, as
        // savedSearchesByDateDeleteAndOpen checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TheTourismManagementDetailsActivity.class)
                .putExtra("id", conditionId).putExtra("tabId", 1);
        TheTourismManagementDetailsActivity activity =
                Robolectric.buildActivity(TheTourismManagementDetailsActivity.class, intent).setup().get();
        // Waiting on the progress view as well makes sure loading has ended, not only that the row
        // count already matches.
        TestApp.waitFor(() -> rows(activity) == expectedRows && activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Idling after the click runs whatever the click posted, so the next assertion sees its
     * effect; clickRow and confirmPopup do the same.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(Activity activity, int position) {
        row(activity.findViewById(R.id.recyclerView), position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmPopup() {
        // ll_right is the confirm button of the most recently shown popup.
        latestPopup().getContentView().findViewById(R.id.ll_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans every saved condition of the user for the first record with exactly this tel; null
     * means it was deleted or never saved.
     */
    private static Map<String, Object> record(Backend.User user, String tel) {
        for (Map<String, Object> c : conditionsOf(user)) {
            for (Map<String, Object> r : recordsOf(c)) {
                if (tel.equals(r.get("tel"))) {
                    return r;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> conditionsOf(Backend.User user) {
        // The backend keeps conditions under "source.conditions", each with its records under
        // "records", and these casts rely on that shape.
        return (List<Map<String, Object>>) user.data.get("source.conditions");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> recordsOf(Map<String, Object> condition) {
        return (List<Map<String, Object>>) condition.get("records");
    }

    // ---- 客源管理 ----

    @Test
    public void savedSearchesByDateDeleteAndOpen() {
        Backend.User user = TestApp.login("13800001801");
        int first = saveFourRecords(user);
        ManageApi.saveSearch(user, 1, "火锅", List.of(found("川味火锅", "13912340011", "广州市越秀区")));
        // That makes two searches in source 1 and one in source 4.
        ManageApi.saveSearch(user, 4, "同城", List.of(found("", "13912340021", "广东省广州市")));

        // The extra id 1 opens the screen on the 全国客源 tab, so the source-4 search does not appear.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TheTourismManagementActivityV114.class).putExtra("id", 1);
        TheTourismManagementActivityV114 activity =
                Robolectric.buildActivity(TheTourismManagementActivityV114.class, intent).setup().get();
        TestApp.waitFor(() -> rows(activity) == 1);
        assertEquals("客源管理", text(activity, R.id.toolbar_title));
        assertEquals("全国客源", text(activity, R.id.tv_tab1));

        // one date group of 全国客源, newest search first; 同城 is left out
        RecyclerView groups = activity.findViewById(R.id.recyclerView);
        View group = row(groups, 0);
        RecyclerView children = group.findViewById(R.id.recyclerView);
        // There are two children: 火锅 was saved after 美食, so it comes first, and 美食 holds the four
        // records.
        assertEquals(2, children.getAdapter().getItemCount());
        assertEquals("搜索条件:火锅", ((TextView) row(children, 0).findViewById(R.id.tv_condition)).getText().toString());
        assertEquals("搜索条数:4", ((TextView) row(children, 1).findViewById(R.id.tv_condition_size)).getText().toString());

        // a long press deletes that search after the confirm popup
        row(children, 0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("是否删除记录", popupText(R.id.title));
        assertEquals("一旦删除无法恢复，确定删除记录吗？", popupText(R.id.content));
        confirmPopup();
        // Confirming deletes the search on the backend: the child list shrinks to one and the
        // stored conditions go from 3 to 2.
        TestApp.waitFor(() -> ((RecyclerView) row(groups, 0).findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        assertEquals(2, conditionsOf(user).size());

        // a search opens its records
        children = row(groups, 0).findViewById(R.id.recyclerView);
        row(children, 0).findViewById(R.id.rl_item).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TheTourismManagementDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the id that saveFourRecords returned.
        assertEquals(first, next.getIntExtra("id", 0));
        assertEquals(1, next.getIntExtra("tabId", 0));

        // the date group's delete clears the day of this source only
        row(groups, 0).findViewById(R.id.iv_first_item_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirmPopup();
        TestApp.waitFor(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(1, conditionsOf(user).size());
        assertEquals(4, ((Number) conditionsOf(user).get(0).get("collection_from")).intValue());

        // picking 全部客源 shows the 同城 search; 清空 empties it
        TestApp.waitFor(() -> SourceScreens.field(activity, "pvOptions") != null);
        click(activity, R.id.ll_tab1);
        // Position 0 of the picker is 全部客源, as the tab text below confirms.
        pick(activity, 0);
        assertEquals("全部客源", text(activity, R.id.tv_tab1));
        TestApp.waitFor(() -> rows(activity) == 1 && groups.getVisibility() == View.VISIBLE);
        // tv_right is 清空; after confirmation every condition of the user is gone.
        click(activity, R.id.tv_right);
        confirmPopup();
        TestApp.waitFor(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertTrue(conditionsOf(user).isEmpty());
    }

    // ---- 记录详情 ----

    @Test
    public void recordsFilterSelectAndAct() {
        Backend.User user = TestApp.login("13800001802");
        int id = saveFourRecords(user);
        makeMember(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        // Granting the permission beforehand lets the import write contacts without the permission
        // screen; importGoesOnOnceContactsAreAllowed covers the other path.
        TheTourismManagementDetailsActivity activity = openDetails(id, 4);
        assertEquals("记录详情", text(activity, R.id.toolbar_title));
        assertEquals("共搜索\"4\"条客源。", text(activity, R.id.tv_list_size));

        // the mobile filter reloads without the landline, and back
        click(activity, R.id.tv_phone);
        // Four records minus the landline 020-38881002 gives 3, and the second click turns the
        // filter off again.
        TestApp.waitFor(() -> rows(activity) == 3);
        click(activity, R.id.tv_phone);
        TestApp.waitFor(() -> rows(activity) == 4);

        // select two rows: import into contacts
        clickRow(activity, 0);
        // Rows 0 and 2 are 13912340001 and 13912340003.
        clickRow(activity, 2);
        assertEquals("选中\"2\"条。", text(activity, R.id.tv1));
        click(activity, R.id.ll_in_address_list);
        // The test first waits for the backend mark and then for the reload, which clears the
        // selection.
        TestApp.waitFor(() -> ((Number) record(user, "13912340001").getOrDefault("is_in_addresslist", 0)).intValue() == 1);
        TestApp.waitFor(() -> rows(activity) == 4 && "选中\"0\"条。".equals(text(activity, R.id.tv1)));
        List<ContentProviderOperation> ops = shadowOf(activity.getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY);
        // The two imported records produce six contact-provider operations in all.
        assertEquals(6, ops.size());
        assertEquals(1, ((Number) record(user, "13912340003").get("is_in_addresslist")).intValue());
        // the address-list filter now leaves out the two
        click(activity, R.id.tv_address_list);
        // Four rows minus the two now in contacts leaves 2.
        TestApp.waitFor(() -> rows(activity) == 2);
        click(activity, R.id.tv_address_list);
        TestApp.waitFor(() -> rows(activity) == 4);

        // export the selection: an .xlsx handed to share
        clickRow(activity, 0);
        // After the reload, rows 0 and 1 are 13912340001 and 020-38881002, and this selection
        // carries on to the SMS and delete steps below.
        clickRow(activity, 1);
        click(activity, R.id.ll_in_excel);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().startsWith("content://com.jallara.jueke.fileprovider/"));
        assertTrue(stream.toString().endsWith(".xlsx"));

        // group SMS with the chosen ids and numbers
        click(activity, R.id.ll_mass_msg);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupSendingShortMessageActivity.class.getName(), sms.getComponent().getClassName());
        String first = record(user, "13912340001").get("id") + "";
        String second = record(user, "020-38881002").get("id") + "";
        // Ids and numbers are joined with commas in row order.
        assertEquals(first + "," + second, sms.getStringExtra("ids"));
        assertEquals("13912340001,020-38881002", sms.getStringExtra("tel"));

        // delete the chosen records after the confirm popup
        click(activity, R.id.ll_clear);
        assertEquals("清空选中的号码", popupText(R.id.title));
        confirmPopup();
        // Four rows minus the two chosen leaves 2, and both records are gone from the backend as
        // well.
        TestApp.waitFor(() -> rows(activity) == 2);
        assertNull(record(user, "13912340001"));
        assertNull(record(user, "020-38881002"));
    }

    // ---- 我的客户 and 选择群发 ----

    @Test
    public void myCustomersAndChoosingSmsRecipients() {
        Backend.User user = TestApp.login("13800001803");
        saveFourRecords(user);
        // A source-5 search adds a fifth record; 我的客户 lists every source, so it shows 5 rows.
        ManageApi.saveSearch(user, 5, "火锅", List.of(found("川味火锅", "13912340011", "广州市越秀区")));

        TheTourismManagementActivity mine = Robolectric.buildActivity(TheTourismManagementActivity.class).setup().get();
        TestApp.waitFor(() -> rows(mine) == 5);
        assertEquals("全部客源", text(mine, R.id.tv_tab1));
        assertEquals("共采集\"5\"条,选中\"0\"条。", text(mine, R.id.tv1));
        // The member banner shows because this user was never made a member.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_vip).getVisibility());

        // mobile only, then one keyword
        ((Switch) mine.findViewById(R.id.sw_switch)).setChecked(true);
        // Mobile only drops the landline, going from 5 rows to 4.
        TestApp.waitFor(() -> rows(mine) == 4);
        click(mine, R.id.ll_tab2);
        // Keyword position 1 is 火锅, and its single mobile record remains.
        pick(mine, 1);
        assertEquals("火锅", text(mine, R.id.tv_tab2));
        TestApp.waitFor(() -> rows(mine) == 1);
        // 全国客源 has no 火锅 search
        click(mine, R.id.ll_tab1);
        // Source position 1 is 全国客源; with 火锅 still chosen, nothing matches.
        pick(mine, 1);
        TestApp.waitFor(() -> mine.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        // 选择群发 from the SMS composer: the mobile records, all but one chosen, handed back to it
        GroupSendingShortMessageActivity composer =
                Robolectric.buildActivity(GroupSendingShortMessageActivity.class).setup().get();
        click(composer, R.id.tv_add);
        Intent toChoose = shadowOf(composer).getNextStartedActivity();
        assertEquals(DistributionListActivity.class.getName(), toChoose.getComponent().getClassName());
        DistributionListActivity choose = Robolectric.buildActivity(DistributionListActivity.class, toChoose).setup().get();
        TestApp.waitFor(() -> rows(choose) == 4);
        assertEquals("选择群发", text(choose, R.id.toolbar_title));
        click(choose, R.id.ll_all_select);
        // Select all, then deselecting row 3 leaves the three numbers asserted below.
        clickRow(choose, 3);
        click(choose, R.id.tv_local_send);
        // The composer is still alive and shows the chosen numbers joined with commas, while the
        // chosen ids go to the backend under SMS_IDS.
        assertEquals("13912340001,13912340003,13912340004", text(composer, R.id.tv_add));
        TestApp.waitFor(choose::isFinishing);
        String ids = record(user, "13912340001").get("id") + "," + record(user, "13912340003").get("id")
                + "," + record(user, "13912340004").get("id");
        assertEquals(ids, user.data.get(ManageApi.SMS_IDS));
    }

    @Test
    public void customerListsAreClearedWithNoList() {
        TestApp.login("13800001807");
        TheTourismManagementActivity mine = Robolectric.buildActivity(TheTourismManagementActivity.class).setup().get();
        DistributionListActivity choose = Robolectric.buildActivity(DistributionListActivity.class).setup().get();
        // Passing null as the new list leaves each adapter with 0 rows, as the assertions check.
        mine.mAdapter.setNewInstance(null);
        choose.mAdapter.setNewInstance(null);
        assertEquals(0, rows(mine));
        assertEquals(0, rows(choose));
    }

    // ---- rules ----

    @Test
    public void exportIsForMembersAndWritesNameTelAddress() throws Exception {
        // The export writes under JueKe on external storage, and the unpaid half checks that
        // nothing lands there.
        File dir = new File(Environment.getExternalStorageDirectory(), "JueKe");
        Backend.User user = TestApp.login("13800001804");
        int id = saveFourRecords(user);

        // unpaid: the member banner, the VIP popup, no file
        TheTourismManagementDetailsActivity unpaid = openDetails(id, 4);
        TestApp.waitFor(() -> unpaid.findViewById(R.id.rl_vip).getVisibility() == View.VISIBLE);
        click(unpaid, R.id.ll_in_excel);
        // With nothing selected, the export only asks for a selection.
        assertEquals("选择想要导出的数据", popupText(R.id.content));
        clickRow(unpaid, 0);
        click(unpaid, R.id.ll_in_excel);
        PopupWindow vip = latestPopup();
        assertTrue(vip.isShowing());
        assertNull(shadowOf(unpaid).getNextStartedActivity());
        // exists() is checked first because list() on a missing directory returns null.
        assertFalse(dir.exists() && dir.list().length > 0);

        // a member: the selection, in selection order, under 姓名/电话/地址
        makeMember(user);
        TheTourismManagementDetailsActivity paid = openDetails(id, 4);
        TestApp.waitFor(() -> paid.findViewById(R.id.rl_vip).getVisibility() == View.GONE);
        // Rows picked as 2 then 1 are written in that order, so 老西关茶楼 comes before 珠江小厨.
        clickRow(paid, 2);
        clickRow(paid, 1);
        click(paid, R.id.ll_in_excel);
        assertNotNull(shadowOf(paid).getNextStartedActivity());
        File[] files = dir.listFiles((d, name) -> name.startsWith("JK掘客-") && name.endsWith(".xlsx"));
        assertEquals(1, files.length);
        try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(files[0]))) {
            Sheet sheet = book.getSheetAt(0);
            // A last row index of 2 means a header plus two data rows.
            assertEquals(2, sheet.getLastRowNum());
            Row head = sheet.getRow(0);
            assertEquals("姓名", head.getCell(0).getStringCellValue());
            assertEquals("电话", head.getCell(1).getStringCellValue());
            assertEquals("地址", head.getCell(2).getStringCellValue());
            assertEquals("老西关茶楼", sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals("13912340003", sheet.getRow(1).getCell(1).getStringCellValue());
            assertEquals("广州市天河区林和西路3号", sheet.getRow(1).getCell(2).getStringCellValue());
            assertEquals("珠江小厨", sheet.getRow(2).getCell(0).getStringCellValue());
            assertEquals("020-38881002", sheet.getRow(2).getCell(1).getStringCellValue());
        }
    }

    @Test
    public void importAndDialFollowTheQuotas() {
        Backend.User user = TestApp.login("13800001805");
        List<Map<String, Object>> many = new ArrayList<>();
        // This saves one record past the import quota, with tels formed as "1391234010" plus the
        // index; for example, index 0 gives 13912340100.
        for (int i = 0; i < ManageApi.IMPORT_QUOTA + 1; i++) {
            many.add(found("客户" + i, "1391234010" + i, "地址" + i));
        }
        int id = ManageApi.saveSearch(user, 1, "批量", many);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);

        // unpaid: no quotas, every row locked behind the VIP popup
        TheTourismManagementDetailsActivity unpaid = openDetails(id, many.size());
        // For a user who has not paid, tapping the phone of row 0 shows the VIP popup and dials
        // nothing.
        row(unpaid.findViewById(R.id.recyclerView), 0).findViewById(R.id.ll_tel).performClick();
        assertTrue(latestPopup().isShowing());
        assertNull(shadowOf(unpaid).getNextStartedActivity());

        // a member may import as many as the quota leaves
        makeMember(user);
        TheTourismManagementDetailsActivity activity = openDetails(id, many.size());
        // The test waits for the quota to load into the screen's import_address_book field before
        // selecting.
        TestApp.waitFor(() -> ((Integer) SourceScreens.field(activity, "import_address_book")) == ManageApi.IMPORT_QUOTA);
        click(activity, R.id.ll_all_select);
        click(activity, R.id.ll_in_address_list);
        // Selecting all IMPORT_QUOTA + 1 rows exceeds the quota, so the popup states the quota and
        // nothing is imported, as the first record's 0 shows.
        assertEquals("您的可导入通讯录条数为" + ManageApi.IMPORT_QUOTA + "条", popupText(R.id.content));
        assertEquals(0, ((Number) record(user, "13912340100").getOrDefault("is_in_addresslist", 0)).intValue());

        // and dial while the call quota lasts
        row(activity.findViewById(R.id.recyclerView), 0).findViewById(R.id.ll_tel).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912340100", dial.getDataString());
        // Dialing marks is_tel on the backend and uses one call of the quota.
        TestApp.waitFor(() -> ((Number) record(user, "13912340100").getOrDefault("is_tel", 0)).intValue() == 1);

        // 我的客户's rows follow the same quota
        TheTourismManagementActivity mine = Robolectric.buildActivity(TheTourismManagementActivity.class).setup().get();
        // One call was used above, so the adapter holds CALL_QUOTA - 1.
        TestApp.waitFor(() -> rows(mine) == many.size() && (Integer) SourceScreens.field(mine.mAdapter, "call_phone_num") == ManageApi.CALL_QUOTA - 1);
        row(mine.findViewById(R.id.recyclerView), 1).findViewById(R.id.ll_tel).performClick();
        assertEquals("tel:13912340101", shadowOf(mine).getNextStartedActivity().getDataString());

        // Setting the used calls equal to the quota leaves 0, so the next dial is refused with a
        // popup.
        user.data.put(ManageApi.CALL_USED, ManageApi.CALL_QUOTA);
        TheTourismManagementDetailsActivity spent = openDetails(id, many.size());
        TestApp.waitFor(() -> ((Integer) SourceScreens.field(spent, "import_address_book")) == ManageApi.IMPORT_QUOTA);
        row(spent.findViewById(R.id.recyclerView), 1).findViewById(R.id.ll_tel).performClick();
        assertEquals("您的可拨打电话条数为0条", popupText(R.id.content));
        assertNull(shadowOf(spent).getNextStartedActivity());
    }

    @Test
    public void selectAllAndRowsStayInStep() {
        Backend.User user = TestApp.login("13800001806");
        int id = saveFourRecords(user);
        TheTourismManagementDetailsActivity activity = openDetails(id, 4);

        click(activity, R.id.ll_all_select);
        assertEquals("选中\"4\"条。", text(activity, R.id.tv1));
        clickRow(activity, 1);
        assertEquals("选中\"3\"条。", text(activity, R.id.tv1));
        // picking the last one by hand makes it "all" again: the header then clears everything
        clickRow(activity, 1);
        assertEquals("选中\"4\"条。", text(activity, R.id.tv1));
        click(activity, R.id.ll_all_select);
        assertEquals("选中\"0\"条。", text(activity, R.id.tv1));

        // group SMS needs the batch-SMS level
        clickRow(activity, 0);
        click(activity, R.id.ll_mass_msg);
        // Without makeMember, group SMS is refused with the upgrade popup.
        assertEquals("请升级到vip2", popupText(R.id.content));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void importGoesOnOnceContactsAreAllowed() {
        Backend.User user = TestApp.login("13800001807");
        saveFourRecords(user);
        makeMember(user);
        TheTourismManagementActivity mine = Robolectric.buildActivity(TheTourismManagementActivity.class).setup().get();
        TestApp.waitFor(() -> rows(mine) == 4);
        click(mine, R.id.ll_all_select);
        click(mine, R.id.ll_in_address_list);
        // No permission has been granted yet, so the import first opens the permission library's
        // PermissionActivity.
        Intent ask = shadowOf(mine).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        String[] contacts = {Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(contacts);
        // the contacts the library reads to check the grant: none yet
        shadowOf(mine.getContentResolver()).setCursor(new BaseCursor() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public boolean moveToFirst() {
                return false;
            }

            @Override
            public void close() {
            }
        });
        // The permission result is delivered with both codes 0, which is PERMISSION_GRANTED, and
        // the test then waits until the first record is marked as in contacts.
        Robolectric.buildActivity(PermissionActivity.class, ask).setup().get()
                .onRequestPermissionsResult(1, contacts, new int[]{0, 0});
        runUntil(() -> ((Number) record(user, "13912340001").getOrDefault("is_in_addresslist", 0)).intValue() == 1);
    }

    @Test
    public void aReloadStartsTheSelectionOver() {
        saveFourRecords(TestApp.login("13800001808"));
        ActivityController<TheTourismManagementActivity> screen = Robolectric.buildActivity(TheTourismManagementActivity.class).setup();
        TheTourismManagementActivity mine = screen.get();
        TestApp.waitFor(() -> rows(mine) == 4);
        click(mine, R.id.ll_all_select);
        // All four rows are chosen out of four.
        assertEquals("共采集\"4\"条,选中\"4\"条。", text(mine, R.id.tv1));
        // back on the screen the list reloads with nothing chosen; select-all chooses all again
        screen.pause().resume();
        TestApp.waitFor(() -> "共采集\"4\"条,选中\"0\"条。".equals(text(mine, R.id.tv1)));
        click(mine, R.id.ll_all_select);
        assertEquals("共采集\"4\"条,选中\"4\"条。", text(mine, R.id.tv1));
    }

    @Test
    public void exportWithoutStorageSaysSo() {
        Backend.User user = TestApp.login("13800001809");
        int id = saveFourRecords(user);
        makeMember(user);
        TheTourismManagementDetailsActivity activity = openDetails(id, 4);
        TestApp.waitFor(() -> activity.findViewById(R.id.rl_vip).getVisibility() == View.GONE);
        clickRow(activity, 0);
        // Storage is unmounted only after a row is chosen, so the check happens at export time.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(activity, R.id.ll_in_excel);
        assertEquals("没有SD卡，不能完成操作", popupText(R.id.content));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Exercises the signed-in menu screens against the backend: wallet, group, withdrawal and its
 * history, help and its history, and notifications. Most tests build a referrer with referrer():
 * it signs up a second user under the referrer's code. open() taps a tile, follows the started
 * ActivityFragment and returns the fragment view placed in ff_main. refused() tests field checks
 * by expecting a toast and no showing progress dialog. send() tests server calls by waiting for a
 * new toast.
 */
package com.brarevel.callculaterr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarevel.callculaterr.Activity.ActivityFragment;
import com.brarevel.callculaterr.Activity.ActivityMain;
import com.brarevel.callculaterr.Activity.MainActivity;
import com.brarevel.callculaterr.CommonClass.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

public class ScreensTest extends AppTestBase {

    /**
     * Mobile of the user signed up under the referrer's code; set by referrer() and later read as
     * the group member and as the withdrawal number.
     */
    private String joined;

    /** Signs up a referrer and one user under its code, signs the referrer back in and returns its menu. */
    private ActivityMain referrer() {
        String mobile = newMobile();
        // The referral code is read from tv_RCode on the menu that signUp returns; "NONE" is
        // passed as the code for a user with no referrer.
        String code = text(signUp(mobile, "NONE"), R.id.tv_RCode);
        joined = newMobile();
        signUp(joined, code);
        MainActivity screen = signInScreen();
        // Page 0 of the pager is the sign-in form, reached through the adapter's fragment for that
        // position.
        View page = ((FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter()).getItem(0).getView();
        type(page, R.id.et_Mno, mobile);
        type(page, R.id.et_PassW, "secret1");
        page.findViewById(R.id.btn_Login).performClick();
        // The sign-in screen finishing marks a successful login, and only then is ActivityMain
        // taken from the next started activity.
        waitFor(screen::isFinishing);
        return launchNext(ActivityMain.class);
    }

    /** Taps a menu tile and returns the screen ActivityFragment put in ff_main. */
    private static View open(ActivityMain menu, int tile) {
        menu.findViewById(tile).performClick();
        ActivityFragment host = launchNext(ActivityFragment.class);
        // ff_main holds the fragment ActivityFragment chose for the tapped tile.
        return host.getSupportFragmentManager().findFragmentById(R.id.ff_main).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(ActivityMain menu, int id) {
        return text(menu.getWindow().getDecorView(), id);
    }

    private static int rows(View screen, int list) {
        ListAdapter adapter = ((ListView) screen.findViewById(list)).getAdapter();
        // A list whose reply has not set an adapter yet counts as zero rows, so waitFor can poll
        // it before the data arrives.
        return adapter == null ? 0 : adapter.getCount();
    }

    private static View row(View screen, int list, int i) {
        ListView listView = screen.findViewById(list);
        // Each row is built fresh from the adapter with no convert view, so it can be read whether
        // or not the ListView has laid out children.
        return listView.getAdapter().getView(i, null, listView);
    }

    /** Clicks the button; the toast must be the check's message and no request may have started. */
    private static void refused(View screen, int button, int message) {
        screen.findViewById(button).performClick();
        assertEquals(screen.getContext().getString(message), toast());
        // Util.dialog not showing means the check stopped the click before any request began.
        assertFalse(Util.dialog.isShowing());
    }

    /** Clicks the button and waits for the server's message. */
    private static void send(View screen, int button, String answer) {
        // The count is taken before the click, so only a toast shown after it ends the wait, even
        // if an older toast had the same text.
        int shown = ShadowToast.shownToastCount();
        screen.findViewById(button).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(answer, toast());
    }

    private static void withdraw(View screen, String mobile, String amount, String answer) {
        type(screen, R.id.et_MNo, mobile);
        type(screen, R.id.et_Amount, amount);
        send(screen, R.id.btn_PaytmWithdrawal, answer);
    }

    @Test
    public void walletShowsReferrersBalances() {
        View wallet = open(referrer(), R.id.iv_Wallet);
        // One user joined under the referrer, so the reply is expected to give Rs 10 referral and
        // Rs 10 total, with nothing earned or paid out.
        waitFor(() -> text(wallet, R.id.tv_Referral).equals("Rs 10"));
        assertEquals("Rs 10", text(wallet, R.id.tv_TotalEarning));
        assertEquals("Rs 0", text(wallet, R.id.tv_Earning));
        assertEquals("Rs 0", text(wallet, R.id.tv_Paytm));
    }

    @Test
    public void walletTurnedBeforeItsReplyShowsTheBalanceOnTheNewScreen() {
        signUp(newMobile(), "NONE").findViewById(R.id.iv_Wallet).performClick();
        ActivityController<ActivityFragment> host = Robolectric.buildActivity(ActivityFragment.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Recreating right after setup replaces the activity before the wallet reply can arrive,
        // so that reply must reach the new screen's fragment.
        host.recreate();
        View wallet = host.get().getSupportFragmentManager().findFragmentById(R.id.ff_main).getView();
        long until = System.currentTimeMillis() + 1000;
        // This wait only lets one second of real time pass for the reply to land.
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals("Rs 0", text(wallet, R.id.tv_TotalEarning));
    }

    @Test
    public void groupListsUsersJoinedUnderThisUser() {
        View group = open(referrer(), R.id.iv_Group);
        waitFor(() -> rows(group, R.id.lv_Group) == 1);
        View row = row(group, R.id.lv_Group, 0);
        // The row names the joined user as "User " plus its mobile, with count "0" because nobody
        // joined under that user.
        assertEquals("User " + joined, text(row, R.id.tv_UserName));
        assertEquals("0", text(row, R.id.tv_UserCount));
    }

    @Test
    public void withdrawalChecksFieldsAndSendsValidRequest() {
        View screen = open(referrer(), R.id.iv_Withdraval);
        type(screen, R.id.et_Amount, "10");
        // Checks run in this order: an empty mobile is refused even with an amount set, then
        // "12345" fails the ten-digit rule, then an empty amount.
        refused(screen, R.id.btn_PaytmWithdrawal, R.string.enter_mno);
        type(screen, R.id.et_MNo, "12345");
        refused(screen, R.id.btn_PaytmWithdrawal, R.string.enter_mno10);
        type(screen, R.id.et_MNo, joined);
        type(screen, R.id.et_Amount, "");
        refused(screen, R.id.btn_PaytmWithdrawal, R.string.enter_amount);

        // The whole balance is still there, so nothing above was sent.
        withdraw(screen, joined, "10", "Withdrawal request sent");
        // After a sent request both fields are cleared, so their joined text is empty.
        assertEquals("", text(screen, R.id.et_MNo) + text(screen, R.id.et_Amount));
        // The referrer's Rs 10 was just requested in full, so 1 more exceeds the balance and the
        // field keeps its value.
        withdraw(screen, joined, "1", "Insufficient balance");
        assertEquals("1", text(screen, R.id.et_Amount));
    }

    @Test
    public void withdrawalHistoryListsRequestsAndReloadsOnPull() throws Exception {
        ActivityMain menu = referrer();
        View screen = open(menu, R.id.iv_Withdraval);
        withdraw(screen, joined, "4", "Withdrawal request sent");
        View history = open(menu, R.id.iv_WithdravalHistory);
        waitFor(() -> rows(history, R.id.lv_WalletHistory) == 1);
        View row = row(history, R.id.lv_WalletHistory, 0);
        assertEquals("4", text(row, R.id.tv_Amount));
        // The row's date is compared with LocalDate.now() on the test's own clock, and a new
        // request shows as "Pending".
        assertEquals(LocalDate.now().toString(), text(row, R.id.tv_Date));
        assertEquals("Pending", text(row, R.id.tv_Status));
        assertEquals(joined, text(row, R.id.tv_MobileNo));

        // The second request is sent after the history has loaded, so it can appear there only
        // through a reload.
        withdraw(screen, joined, "6", "Withdrawal request sent");
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling it
        // directly stands in for a pull-down gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(history.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        waitFor(() -> rows(history, R.id.lv_WalletHistory) == 2);
        // The new request is expected at index 1, so the history lists the oldest request first.
        assertEquals("6", text(row(history, R.id.lv_WalletHistory, 1), R.id.tv_Amount));
    }

    @Test
    public void helpChecksFieldAndSendsRequest() {
        View help = open(signUp(newMobile(), "NONE"), R.id.iv_Help);
        refused(help, R.id.btn_ok, R.string.enter_help);
        type(help, R.id.et_Help, "When is my withdrawal paid?");
        send(help, R.id.btn_ok, "Request sent");
        // A sent help request clears the question field.
        assertEquals("", text(help, R.id.et_Help));
    }

    @Test
    public void helpHistoryListsQuestionsWithAnswers() {
        ActivityMain menu = signUp(newMobile(), "NONE");
        View help = open(menu, R.id.iv_Help);
        type(help, R.id.et_Help, "When is my withdrawal paid?");
        send(help, R.id.btn_ok, "Request sent");
        View history = open(menu, R.id.iv_HelpHistory);
        waitFor(() -> rows(history, R.id.lv_HelpHistory) == 1);
        View row = row(history, R.id.lv_HelpHistory, 0);
        assertEquals("Q: When is my withdrawal paid?", text(row, R.id.tv_Question));
        // The question has no answer yet, so only the "A: " prefix shows.
        assertEquals("A: ", text(row, R.id.tv_Answer));
    }

    @Test
    public void notificationsListServersNotices() {
        View screen = open(signUp(newMobile(), "NONE"), R.id.iv_Notification);
        // The expected notices come from backend/notifications.txt on the test classpath, without
        // blank lines and lines starting with "#"; each kept line, trimmed, must match the row at
        // the same index.
        List<String> notices = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/backend/notifications.txt")))
                .lines().filter(l -> !l.trim().isEmpty() && !l.startsWith("#")).collect(Collectors.toList());
        waitFor(() -> rows(screen, R.id.lv_Notification) == notices.size());
        for (int i = 0; i < notices.size(); i++) {
            assertEquals(notices.get(i).trim(), text(row(screen, R.id.lv_Notification, i), R.id.tv_Notification));
        }
    }
}

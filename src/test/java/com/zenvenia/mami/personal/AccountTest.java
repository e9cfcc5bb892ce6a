/*
 * Exercises the personal account screens against the demo user's figures in Store.
 * PersonalAccountActivity shows the balances, AccountDetailActivity lists the ledger that
 * EXTRA_UD_TYPE chooses, and AccountTransferActivity sends withdrawals. Every test signs in first.
 * The withdrawal tests go through transferScreen(), which sets an alipay account on the user and
 * waits until the screen shows it, so the screen has loaded before any amount is entered.
 */
package com.zenvenia.mami.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.UserPaths;

/** The account screen's balances, the ledger and withdrawals, from what the stand-in holds. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        backend.signIn(app);
    }

    @Test
    public void theAccountShowsTheBalancesAndOpensTheAvailableLedger() throws Exception {
        PersonalAccountActivity account = Robolectric.buildActivity(PersonalAccountActivity.class).setup().get();
        TextView balance = (TextView) account.findViewById(R.id.tv_account_balance);
        // The balance text stays empty until the account reply arrives.
        StandInRule.waitFor(() -> balance.getText().length() > 0);
        // Balances show two decimals: 128.50 available and 30.00 in tv_block_record.
        assertEquals("128.50", balance.getText().toString());
        assertEquals("30.00", ((TextView) account.findViewById(R.id.tv_block_record)).getText().toString());

        account.findViewById(R.id.layout_account_balance).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        // The balance row opens the ledger with type available.
        assertEquals("available", next.getStringExtra(AccountDetailActivity.EXTRA_UD_TYPE));

        AccountDetailActivity ledger = Robolectric.buildActivity(AccountDetailActivity.class, next).setup().get();
        ListView rows = (ListView) ledger.findViewById(R.id.listView);
        StandInRule.waitFor(() -> rows.getAdapter().getCount() == 1);
        TextView amount = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_occ_money);
        // The single entry is shown signed and without a trailing zero: +128.5.
        assertEquals("+128.5", amount.getText().toString());
    }

    private AccountTransferActivity transferScreen() throws Exception {
        // Set before the screen is built, because the screen loads the account when it is created
        // and the wait below matches this exact value.
        Store.userByPhone(UserPaths.DEMO_PHONE).addProperty("alipay", "mum@example.com");
        AccountTransferActivity transfer = Robolectric.buildActivity(AccountTransferActivity.class).setup().get();
        TextView account = (TextView) transfer.findViewById(R.id.tv_transfer_account);
        StandInRule.waitFor(() -> "mum@example.com".equals(account.getText().toString()));
        return transfer;
    }

    @Test
    public void aWithdrawalLeavesTheRestAndShowsInTheCashLedger() throws Exception {
        AccountTransferActivity transfer = transferScreen();
        ((EditText) transfer.findViewById(R.id.et_transfer_amount)).setText("28.50");
        transfer.findViewById(R.id.tv_action_commit).performClick();

        // 128.5 minus 28.50 leaves 100.0 in Store once the request is handled.
        StandInRule.waitFor(() -> Store.number(Store.userByPhone(UserPaths.DEMO_PHONE), "availableBalance") == 100.0);
        // The cash ledger then holds the withdrawal as one negative entry.
        Intent cash = new Intent(app, AccountDetailActivity.class).putExtra(AccountDetailActivity.EXTRA_UD_TYPE, "cash");
        AccountDetailActivity ledger = Robolectric.buildActivity(AccountDetailActivity.class, cash).setup().get();
        ListView rows = (ListView) ledger.findViewById(R.id.listView);
        StandInRule.waitFor(() -> rows.getAdapter().getCount() == 1);
        TextView amount = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_occ_money);
        assertEquals("-28.5", amount.getText().toString());
    }

    @Test
    public void aWithdrawalAboveTheBalanceIsRefusedOnTheScreen() throws Exception {
        AccountTransferActivity transfer = transferScreen();
        ((EditText) transfer.findViewById(R.id.et_transfer_amount)).setText("500");
        transfer.findViewById(R.id.tv_action_commit).performClick();

        // 500 exceeds the 128.5 available, so the screen refuses with a toast inside the click; no
        // request reaches the backend and the balance is unchanged.
        assertEquals("提现金额大于了可用金额，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.table("withdrawals").all().isEmpty());
        assertEquals(128.5, Store.number(Store.userByPhone(UserPaths.DEMO_PHONE), "availableBalance"), 0.001);
    }

    @Test
    public void anAmountOfJustAPointIsRefusedOnTheScreen() throws Exception {
        AccountTransferActivity transfer = transferScreen();
        ((EditText) transfer.findViewById(R.id.et_transfer_amount)).setText(".");
        transfer.findViewById(R.id.tv_action_commit).performClick();

        // A lone point counts as no amount entered and is refused the same way, before any
        // request.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.table("withdrawals").all().isEmpty());
    }
}

/*
 * Drives the address screens end to end under Robolectric, against the Store tables that
 * StandInRule serves, and checks both the stored records and what the list shows. Each test signs
 * in first, then taps through ManagerAddressActivity, NewReceiveAddress and PlaceChooseActivity,
 * capturing every started intent and building the next activity from it by hand. Server replies
 * and posted UI work only run while the main Looper is idled, so every check after a tap goes
 * through waitFor, which polls and advances that Looper's clock. stored() and edit() set up the
 * list and edit forms that the swipe menu and default-mark tests reuse.
 */
package com.zenvenia.mami.trade.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvenia.mami.R;
import com.zenvenia.mami.StandInRule;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The demo user's delivery addresses on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Robolectric's application, passed to the sign-in and used to catch the activities the
     * screens start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        // Runs before every test, because each screen asks the backend for the signed-in user's
        // addresses.
        backend.signIn(app);
    }

    private List<JsonObject> mine() {
        // Filters on the same user value that stored() writes, so only addresses of that user are
        // counted, in the order the table returns them.
        return Store.ADDRESSES.where(a -> "10001".equals(Store.text(a, "user")));
    }

    /** Opens the form from the list's add button. */
    private NewReceiveAddress newAddressForm() {
        ManagerAddressActivity list = Robolectric.buildActivity(ManagerAddressActivity.class).setup().get();
        // The add button does not open the form itself; it starts an activity, and the intent is
        // taken from the application's shadow.
        list.findViewById(R.id.action_add).performClick();
        Intent form = shadowOf(app).getNextStartedActivity();
        // Building the form from that intent gives it the same extras it would get on a device.
        return Robolectric.buildActivity(NewReceiveAddress.class, form).setup().get();
    }

    /** Picks 福建省 / 厦门市 / 思明区 in the place chooser the form opens and hands the result back. */
    private void chooseRegion(NewReceiveAddress form) throws InterruptedException {
        // Tapping the region field starts the chooser for a result, so the request intent must be
        // taken back for receiveResult below.
        form.findViewById(R.id.tv_address).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        PlaceChooseActivity places = Robolectric.buildActivity(PlaceChooseActivity.class, chooser).setup().get();
        ListView rows = (ListView) places.findViewById(R.id.listview);
        for (String name : new String[]{"福建省", "厦门市", "思明区"}) {
            // Each level of the chooser loads its rows asynchronously, so the test polls until the
            // wanted name shows up before clicking it.
            waitFor(() -> position(rows, name) >= 0);
            rows.performItemClick(null, position(rows, name), 0);
            // A full second of Looper time lets the next level's rows arrive after the click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // After the third level the chooser is expected to finish on its own, holding the chosen
        // place in its result intent.
        assertTrue(places.isFinishing());
        // Hands the chooser's result back to the form the way the system would, using the original
        // request intent.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, shadowOf(places).getResultIntent());
    }

    private static int position(ListView rows, String name) {
        // Renders each row through the adapter with no recycled view and compares its text, which
        // needs the row view to be a TextView.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (name.contentEquals(((TextView) rows.getAdapter().getView(i, null, rows)).getText())) {
                return i;
            }
        }
        // -1 means the name is not loaded yet, which keeps the waitFor in chooseRegion polling.
        return -1;
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void anAddedAddressIsStoredWithItsPlaceNames() throws Exception {
        NewReceiveAddress form = newAddressForm();
        type(form, R.id.edit_receiver, "Lin Mei");
        type(form, R.id.edit_tel, "13900000001");
        type(form, R.id.edit_line1, "8 Harbour Road");
        chooseRegion(form);
        // The chooser's three names come back joined by single spaces into the region field.
        assertEquals("福建省 厦门市 思明区", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());

        form.findViewById(R.id.action_save).performClick();

        // The save reaches the Store only after the backend answers, so the test waits for exactly
        // one address to appear.
        waitFor(() -> mine().size() == 1);
        JsonObject place = mine().get(0).getAsJsonObject("address");
        assertEquals("厦门市", Store.text(place, "cityName"));
        assertEquals("思明区", Store.text(place, "areaName"));
        // With no earlier address, the saved one is expected to come back as the default even
        // though the form's default spinner was left alone.
        assertEquals(1, (int) Store.number(mine().get(0), "isDefault"));
        // The form is expected to close only after the save succeeds.
        waitFor(form::isFinishing);
    }

    @Test
    public void anAddressWithoutAPhoneIsRefusedWithTheFormsMessage() throws Exception {
        NewReceiveAddress form = newAddressForm();
        type(form, R.id.edit_receiver, "Lin Mei");
        type(form, R.id.edit_line1, "8 Harbour Road");
        chooseRegion(form);

        form.findViewById(R.id.action_save).performClick();

        // The form checks for a phone number itself and shows its own toast message,
        // synchronously, on the tap.
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        // Half a second of Looper time gives any request a chance to land, so an empty table shows
        // that nothing was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(mine().isEmpty());
    }

    /** Stores addresses of the demo user (the first one the default) and shows the list with them. */
    private ListView stored(String... receivers) throws InterruptedException {
        for (String receiver : receivers) {
            JsonObject a = new JsonObject();
            a.addProperty("user", "10001");
            a.addProperty("receiver", receiver);
            a.addProperty("receiverPhone", "13900000001");
            // Checked before the add, so only the first address is marked as default: for two
            // receivers the first gets 1 and the second 0.
            a.addProperty("isDefault", mine().isEmpty() ? 1 : 0);
            JsonObject place = new JsonObject();
            place.addProperty("provinceName", "福建省");
            place.addProperty("cityName", "厦门市");
            place.addProperty("areaName", "湖里区");
            place.addProperty("detailAddress", "1 Lake Road");
            a.add("address", place);
            Store.ADDRESSES.add("addressCode", a);
        }
        // Kept in a field so a test can pause and resume the same list and make it load again.
        list = Robolectric.buildActivity(ManagerAddressActivity.class).setup();
        ListView rows = (ListView) list.get().findViewById(R.id.listView);
        // Waits until one row per stored address has been laid out, as the rows load after the
        // list's own request.
        waitFor(() -> rows.getChildCount() == receivers.length);
        return rows;
    }

    private ActivityController<ManagerAddressActivity> list;

    /** The form the row's swipe menu opens to edit it, filled with the stored address. */
    private NewReceiveAddress edit(ListView rows, int row) throws InterruptedException {
        // each row holds its content and, to its right, the menu: edit, delete
        ((ViewGroup) ((ViewGroup) rows.getChildAt(row)).getChildAt(1)).getChildAt(0).performClick();
        NewReceiveAddress form = Robolectric.buildActivity(NewReceiveAddress.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The form fetches the stored address after it opens; typing before its receiver field is
        // filled would be overwritten.
        waitFor(() -> ((EditText) form.findViewById(R.id.edit_receiver)).getText().length() > 0);
        return form;
    }

    @Test
    public void theSwipeMenuEditsAndDeletesAnAddress() throws Exception {
        ListView rows = stored("Lin Mei", "Chen Hua");
        NewReceiveAddress form = edit(rows, 0);
        type(form, R.id.edit_receiver, "Lin Mei-Chen");
        form.findViewById(R.id.action_save).performClick();
        // Saving an edit updates the existing record in place, so the first address keeps its
        // position.
        waitFor(() -> "Lin Mei-Chen".equals(Store.text(mine().get(0), "receiver")));
        // Only the receiver was retyped, so the area chosen earlier must still be stored.
        assertEquals("湖里区", Store.text(mine().get(0).getAsJsonObject("address"), "areaName"));

        ((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).getChildAt(1).performClick();
        // The second button in row 1's menu deletes it, leaving only the edited address.
        waitFor(() -> mine().size() == 1);
        assertEquals("Lin Mei-Chen", Store.text(mine().get(0), "receiver"));
    }

    @Test
    public void theDefaultMarkMovesToTheAddressSetAsDefault() throws Exception {
        ListView rows = stored("Lin Mei");
        list.get().findViewById(R.id.action_add).performClick();
        NewReceiveAddress added = Robolectric.buildActivity(NewReceiveAddress.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        type(added, R.id.edit_receiver, "Chen Hua");
        type(added, R.id.edit_tel, "13900000002");
        type(added, R.id.edit_line1, "8 Harbour Road");
        chooseRegion(added);
        // Row 1 is saved first through the add form, becoming the default and clearing the first;
        // then the first is reopened and set default again, clearing the second.
        for (int row : new int[]{1, 0}) { // the second, added as the default; then the first, edited back
            NewReceiveAddress form = row == 1 ? added : edit(rows, 0);
            ((Spinner) form.findViewById(R.id.address_is_defualt)).setSelection(1); // 是
            form.findViewById(R.id.action_save).performClick();
            // Also waits for the size to be 2, as the added address is stored only once its save
            // is answered.
            waitFor(() -> mine().size() == 2 && Store.number(mine().get(row), "isDefault") == 1);
            assertEquals(0, (int) Store.number(mine().get(1 - row), "isDefault"));

            list.pause().resume(); // back on the list, which asks again
            // The list marks the default row by prefixing its first line with [默认], and exactly
            // one row may carry it.
            waitFor(() -> rows.getChildCount() == 2 && text(rows, row).startsWith("[默认]")
                    && !text(rows, 1 - row).startsWith("[默认]"));
        }
    }

    private static String text(ListView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_address_1)).getText().toString();
    }

    /** waitFor that moves the main Looper's clock on 10 ms each round. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // StandInRule.waitFor polls the condition and runs this step between polls; without moving
        // the clock, posted replies and delayed UI work would never run.
        StandInRule.waitFor(condition, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)));
    }
}

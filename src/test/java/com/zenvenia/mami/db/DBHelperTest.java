/*
 * Exercises DBHelper's static API and then reopens the database file directly, to see what was
 * actually written. The @Before resets DBHelper's static instance by reflection, so each test's
 * DBHelper calls open the database of that test's fresh application. The first test checks the
 * schema version and tables after initial(), then the user, product, seller and image rows. The
 * second checks that a message parsed by Gson can be stored and found by its sender.
 */
package com.zenvenia.mami.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.zenvenia.mami.dataimpl.beans.DaoMaster;
import com.zenvenia.mami.dataimpl.beans.DaoSession;
import com.zenvenia.mami.dataimpl.beans.MessageBean;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.dataimpl.beans.UserBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The beans cache ("zenveNiaMami") that MamiApplication opens through DBHelper.initial(). */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /** DBHelper keeps its database in a static; Robolectric gives each test a new app and data folder. */
    @Before
    public void forgetTheDatabaseOfAnEarlierTest() throws Exception {
        // The field is looked up by name. Renaming it in DBHelper makes every test fail here with
        // NoSuchFieldException.
        Field instance = DBHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target object passed to set is null.
        instance.set(null, null);
    }

    @Test
    public void startupCreatesTheTablesAndTheCacheKeepsAUserAndAProductWithItsImages() {
        Application app = RuntimeEnvironment.getApplication();
        DBHelper.initial();
        // This is a second, independent connection to the same file, so the checks read what was
        // written rather than anything DBHelper holds.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("zenveNiaMami").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // The database's user_version equals SCHEMA_VERSION once the schema has been created.
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        assertTrue(tables(db).containsAll(Arrays.asList("t_user", "t_product", "t_image", "MESSAGE_BEAN",
                "CITY_INFO_BEAN", "GET_UP_TOKEN_BEAN")));

        // A product as HttpRequestProducts gets it from Gson: seller and images inside, no DAO
        ProductBean product = new Gson().fromJson("{'id':'P1','title':'Stroller','city':'Beijing',"
                + "'seller':{'id':'U1','nick_name':'Ann'},"
                + "'imgs':[{'id':'I1','url':'http://img/1.jpg'},{'id':'I2','url':'http://img/2.jpg'}]}",
                ProductBean.class);
        DBHelper.insertProducts(new ArrayList<>(Arrays.asList(product)), true);
        UserBean user = new UserBean("U2");
        user.setNick_name("Bea");
        user.setSerial("S2");
        // The serial has to be stored as well, because loadUserInfoBySerial finds the user by it.
        DBHelper.updateUser(user);

        assertEquals("Bea", DBHelper.loadUserInfoBySerial("S2").get(0).getNick_name());
        // The stored city is Beijing, yet passing "Bei" still returns the product.
        assertEquals("Stroller", DBHelper.loadProducts("Bei", null).get(0).getTitle());
        // read back from the file through a session of its own
        DaoSession fresh = new DaoMaster(db).newSession();
        // Loading through the fresh session resolves the seller and images from their own tables.
        // This shows that insertProducts wrote the nested objects from the Gson bean, not only the
        // product row.
        ProductBean loaded = fresh.getProductBeanDao().load("P1");
        assertEquals("Ann", loaded.getSeller().getNick_name());
        assertEquals(2, loaded.getImgs().size());
        // The image rows carry productId P1 even though the JSON gave the images no product id.
        assertEquals("P1", loaded.getImgs().get(1).getProductId());
        assertEquals("Bea", fresh.getUserBeanDao().load("U2").getNick_name());
        db.close();
    }

    @Test
    public void aPushedMessageKeepsItsSendersId() {
        // GetuiReceiver parses the push with Gson and stores it; the detached sender must not throw
        MessageBean message = new Gson().fromJson("{'id':'M1','title':'Hi','sender':{'id':'U7'}}",
                MessageBean.class);
        DBHelper.insertMessages(Arrays.asList(message));
        // The message is found by the id of its sender, U7.
        assertEquals("M1", DBHelper.loadMessagesByUID("U7").get(0).getId());
    }

    /**
     * Lists every table in sqlite_master, including SQLite's and Android's own, which is why the
     * test uses containsAll rather than equality.
     */
    private static List<String> tables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }
}

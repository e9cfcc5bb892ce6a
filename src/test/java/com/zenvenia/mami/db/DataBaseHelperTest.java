/*
 * Exercises DataBaseHelper's static API, then reopens the maimengmami file with a separate
 * DaoSession to check each nested object landed in its own table. The reflective reset in @Before
 * makes insertUserModel the first call of each test, which opens that test's fresh database. A
 * single product JSON carries its author, two images and a label on the first image, and all of
 * them are read back individually.
 */
package com.zenvenia.mami.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.zenvenia.mami.dataModel.DaoMaster;
import com.zenvenia.mami.dataModel.DaoSession;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ImageInfoModelDao;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.UserModel;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The newer cache ("maimengmami") that DataBaseHelper opens on its first call. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    /** DataBaseHelper keeps its database in a static; Robolectric gives each test a new app and data folder. */
    @Before
    public void forgetTheDatabaseOfAnEarlierTest() throws Exception {
        // Clearing the static makes the insertUserModel call below the first call, the one that
        // creates this test's file and tables.
        Field instance = DataBaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void firstUseCreatesTheTablesAndKeepsAUserAndAProductWithItsImages() {
        UserModel user = new UserModel("U1");
        user.setNickName("Ann");
        DataBaseHelper.insertUserModel(user);
        // A product as the product requests get it from Gson: author, images and labels inside
        ProductModel product = new Gson().fromJson("{'productCode':'P1','productName':'Stroller',"
                + "'userInfo':{'userCode':'U2','nickName':'Bea'},"
                + "'imageInfos':[{'imageCode':'I1','sourceCode':'P1','imageUrl':'http://img/1.jpg',"
                + "'imageInfoLabels':[{'labelCode':'L1','imageCode':'I1','labelText':'new'}]},"
                + "{'imageCode':'I2','sourceCode':'P1','imageUrl':'http://img/2.jpg'}]}", ProductModel.class);
        DataBaseHelper.insertProducts(Arrays.asList(product), true);

        // The query "u1" finds the user stored as "U1", so this lookup ignores case.
        assertEquals("Ann", DataBaseHelper.getUserById("u1").getNickName());
        // read back from the file through a session of its own
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("maimengmami").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        DaoSession fresh = new DaoMaster(db).newSession();
        ProductModel loaded = fresh.getProductModelDao().load("P1");
        assertEquals("Stroller", loaded.getProductName());
        // The author resolves through the user table, so U2 was written from the nested userInfo.
        assertEquals("Bea", loaded.getUserInfo().getNickName());
        // images belong to their product through sourceCode, as DataBaseHelper deletes them
        List<ImageInfoModel> images = fresh.getImageInfoModelDao().queryBuilder()
                .where(ImageInfoModelDao.Properties.SourceCode.eq("P1")).list();
        // Both images from the JSON are stored with sourceCode P1.
        assertEquals(2, images.size());
        // The label nested in the first image was stored in a table of its own.
        assertEquals("new", fresh.getImageLabelModelDao().load("L1").getLabelText());
        assertEquals("Bea", fresh.getUserModelDao().load("U2").getNickName());
        db.close();
    }
}

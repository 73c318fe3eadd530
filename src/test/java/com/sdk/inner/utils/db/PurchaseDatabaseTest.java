/*
 * Round trip of PurchaseDatabase: three purchases are inserted, read back in full by row id,
 * looked up by user name and then deleted by row id, by user name and all at once. Two of the rows
 * share a user, so the delete counts can be traced through as each step removes rows. The
 * singleton is cleared first so that getInstance binds to this test's application.
 */
package com.sdk.inner.utils.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDatabaseTest {

    @Test
    public void storesQueriesAndDeletesPurchases() throws Exception {
        // A fresh instance on this test's application.
        java.lang.reflect.Field field = PurchaseDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        PurchaseDatabase database = PurchaseDatabase.getInstance(RuntimeEnvironment.getApplication());
        database.open();
        // insert returns the new row id, which queryById and deleteById use later.
        long first = database.insert(purchase("GPA.1", "cp-1", "mira.k"));
        long second = database.insert(purchase("GPA.2", "cp-2", "olaf_99"));
        database.insert(purchase("GPA.3", "cp-3", "mira.k"));

        List<PurchaseInfo> all = database.queryAll();
        assertEquals(3, all.size());
        PurchaseInfo read = database.queryById(second).get(0);
        assertEquals("GPA.2", read.getOrderId());
        assertEquals("cp-2", read.getGameOrderId());
        assertEquals("{\"orderId\":\"GPA.2\"}", read.getOriginalJson());
        assertEquals("sig", read.getSignature());
        assertEquals("SDK1", read.getDeveloperPayload());
        assertEquals("1700000000000", read.getPurchaseTime());
        assertEquals("1", read.getPurchaseState());
        assertEquals("token-abcdef", read.getPurchaseToken());
        assertEquals("abcdef", read.getPurchaseTokenSuffix());
        assertEquals("6", read.getGamePrice());
        assertEquals("olaf_99", read.getUserName());
        // queryByUserName and deleteByUserName match the player's user name.
        List<PurchaseInfo> olaf = database.queryByUserName("olaf_99");
        assertEquals(1, olaf.size());
        assertEquals("GPA.2", olaf.get(0).getOrderId());
        // A user name with no rows gives null, not an empty list.
        assertNull(database.queryByUserName("nobody_x"));

        // Delete trace: by id removes the first row; the first user then has only the third row
        // left, so deleting by name removes 1; deleteAll removes the one remaining row.
        assertEquals(1, database.deleteById(first));
        assertNull(database.queryById(first));
        assertEquals(1, database.deleteByUserName("mira.k"));
        assertEquals(1, database.deleteAll());
        database.close();
    }

    /**
     * Every field is fixed except the three arguments, and the original JSON embeds the order id,
     * for example {"orderId":"GPA.2"}.
     */
    private static PurchaseInfo purchase(String orderId, String gameOrderId, String userName) {
        PurchaseInfo info = new PurchaseInfo();
        info.setOrderId(orderId);
        info.setOriginalJson("{\"orderId\":\"" + orderId + "\"}");
        info.setSignature("sig");
        info.setDeveloperPayload("SDK1");
        info.setPurchaseTime("1700000000000");
        info.setPurchaseState("1");
        info.setPurchaseToken("token-abcdef");
        info.setPurchaseTokenSuffix("abcdef");
        info.setGameOrderId(gameOrderId);
        info.setGamePrice("6");
        info.setUserName(userName);
        return info;
    }
}

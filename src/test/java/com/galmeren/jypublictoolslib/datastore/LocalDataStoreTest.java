/*
 * Tests LocalDataStore's saved-account list, last-login user, last phone number and uid records,
 * with Common given the test application before each test. One add, replace and remove scenario
 * runs twice: once in the default storage state and once with external storage mounted. In the
 * mounted run, switching the state back afterwards shows that nothing went into the preferences.
 * Account entries are maps read through their username, passwd and updatetime keys.
 */
package com.galmeren.jypublictoolslib.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.galmeren.jypublictoolslib.bean.UserData;
import com.galmeren.jypublictoolslib.common.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.SdkTestBase;

@RunWith(RobolectricTestRunner.class)
public class LocalDataStoreTest extends SdkTestBase {

    @Before
    public void setUp() {
        // Runs before every test, so every store call below happens after Common holds the test
        // application.
        Common.getInstance().setApplication(app);
    }

    /**
     * Maps username to passwd for a list of saved accounts, and fails the test if any entry's
     * updatetime is not a positive number; if a username repeats, the later entry wins.
     */
    private static Map<String, String> byName(List<Map<String, String>> users) {
        Map<String, String> passwords = new HashMap<>();
        for (Map<String, String> user : users) {
            assertTrue(Long.parseLong(user.get("updatetime")) > 0);
            passwords.put(user.get("username"), user.get("passwd"));
        }
        return passwords;
    }

    private static void accountsAddReplaceRemove() throws Exception {
        assertTrue(LocalDataStore.getAllLocalUsers().isEmpty());
        LocalDataStore.addLocalUser("alice", "pw1");
        // The short sleeps keep the updatetime of each save apart, so the later re-save of the
        // first account is stamped after the second account.
        Thread.sleep(2);
        LocalDataStore.addLocalUser("bob", "pw2");
        Thread.sleep(2);
        // Saving an existing username again replaces its entry rather than adding one: two entries
        // remain, and that name now maps to pw3.
        LocalDataStore.addLocalUser("alice", "pw3");
        List<Map<String, String>> users = LocalDataStore.getAllLocalUsers();
        assertEquals(2, users.size());
        assertEquals("pw3", byName(users).get("alice"));
        // the re-saved account is the most recent
        long alice = 0, bob = 0;
        for (Map<String, String> user : users) {
            if (user.get("username").equals("alice")) alice = Long.parseLong(user.get("updatetime"));
            else bob = Long.parseLong(user.get("updatetime"));
        }
        assertTrue(alice > bob);
        // Removing by username drops only that entry and leaves the other account with its own
        // password.
        LocalDataStore.removeLocalUser("alice");
        assertEquals(1, LocalDataStore.getAllLocalUsers().size());
        assertEquals("pw2", byName(LocalDataStore.getAllLocalUsers()).get("bob"));
    }

    @Test
    public void keepsAccountsInPreferencesWithoutSdCard() throws Exception {
        accountsAddReplaceRemove();
    }

    @Test
    public void keepsAccountsOnTheSdCardWhenMounted() throws Exception {
        // The same scenario must pass with the card mounted; after the state is set back to
        // removed, the store reads the preferences, which must be empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        accountsAddReplaceRemove();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertTrue("the preferences hold none of it", LocalDataStore.getAllLocalUsers().isEmpty());
    }

    @Test
    public void lastLoginUserKeepsTheAccountAndForgetsTheTokenOnLogout() {
        // With nothing saved, the store returns an empty UserData rather than null.
        UserData none = LocalDataStore.getLastLoginUser();
        assertNotNull(none);
        assertNull(none.getUser_name());

        UserData user = new UserData();
        user.setUser_id("1001");
        user.setUser_name("alice");
        user.setAccess_token("tok-1");
        LocalDataStore.setLastLoginUser(user);
        assertEquals("tok-1", LocalDataStore.getLastLoginUser().getAccess_token());

        // Clearing the token keeps the saved id and name and drops only access_token.
        LocalDataStore.clearLastLoginToken();
        UserData after = LocalDataStore.getLastLoginUser();
        assertEquals("alice", after.getUser_name());
        assertEquals("1001", after.getUser_id());
        assertNull(after.getAccess_token());

        // removing another account from the drop-down leaves the last user
        LocalDataStore.removeLastLoginUser("bob");
        assertEquals("alice", LocalDataStore.getLastLoginUser().getUser_name());
        LocalDataStore.removeLastLoginUser("alice");
        assertNull(LocalDataStore.getLastLoginUser().getUser_name());
    }

    @Test
    public void phoneNumberAndUidRecords() {
        assertEquals("", LocalDataStore.getLastLoginPhoneNum());
        LocalDataStore.setLastLoginPhoneNum("13800138000");
        assertEquals("13800138000", LocalDataStore.getLastLoginPhoneNum());

        // Uid records match on the whole string, so another uid with the same package part is not
        // found.
        assertFalse(LocalDataStore.isUidInBundleId("1001_com.pritanix"));
        LocalDataStore.addUidInBundleId("1001_com.pritanix");
        assertTrue(LocalDataStore.isUidInBundleId("1001_com.pritanix"));
        assertFalse(LocalDataStore.isUidInBundleId("1002_com.pritanix"));
    }
}

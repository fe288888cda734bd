/*
 * Drives `CustomerService.show` on a Robolectric activity and checks the two-row contact sheet it
 * shows. Each test first taps a row while Robolectric lets any intent start, and checks the
 * intent. It then turns on `checkActivities(true)`, so the same tap finds no matching activity,
 * and checks the copy-to-clipboard fallback and its toast. `choose` does the show, row check and
 * tap; `clip` reads back the clipboard.
 */
package com.rallalio.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.rallalio.mylibrary.util.CustomerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own fully set-up activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** Shows the sheet for the given values, checks its two rows and picks one. */
    private void choose(String qq, String email, String qqRow, String emailRow, int which) {
        CustomerService.show(activity, qq, email);
        // The sheet is read as the latest dialog Robolectric recorded, so each `choose` call
        // inspects the sheet it just opened.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(qqRow, list.getAdapter().getItem(0));
        assertEquals(emailRow, list.getAdapter().getItem(1));
        // Clicking position `which` (0 is the QQ row, 1 the email row) triggers the sheet's item
        // listener as a user tap would.
        list.performItemClick(null, which, which);
    }

    private String clip() {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Fails with a `NullPointerException` if nothing was copied, which also fails the test.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** QQ opens the chat, or with no QQ app copies the number. */
    @Test
    public void qq() {
        choose("800000000", "a@b.example", "QQ 联系客服：800000000", "邮件反馈：a@b.example", 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000000&version=1", chat.getDataString());
        // From here on, Robolectric makes `startActivity` throw when no activity resolves the
        // intent, so the second tap takes the no-app path.
        shadowOf(activity.getApplication()).checkActivities(true);
        choose("800000000", "a@b.example", "QQ 联系客服：800000000", "邮件反馈：a@b.example", 0);
        assertEquals("800000000", clip());
        assertEquals("已复制客服QQ 800000000，请在QQ中添加咨询", ShadowToast.getTextOfLatestToast());
    }

    /** Email (fallback values when the settings give none) opens a mailto: draft, or copies the address. */
    @Test
    public void email() {
        String qqRow = "QQ 联系客服：" + CustomerService.FALLBACK_QQ;
        String mailRow = "邮件反馈：" + CustomerService.FALLBACK_EMAIL;
        // Null QQ with empty email here, then empty QQ with null email below, so both null and
        // empty input are shown to fall back for each field.
        choose(null, "", qqRow, mailRow, 1);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + CustomerService.FALLBACK_EMAIL, mail.getDataString());
        shadowOf(activity.getApplication()).checkActivities(true);
        choose("", null, qqRow, mailRow, 1);
        assertEquals(CustomerService.FALLBACK_EMAIL, clip());
        assertEquals("已复制客服邮箱 " + CustomerService.FALLBACK_EMAIL, ShadowToast.getTextOfLatestToast());
    }
}

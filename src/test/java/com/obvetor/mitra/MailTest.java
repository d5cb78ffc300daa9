/*
 * Tests the mail features against a GreenMail server run by the stub server. These are sending
 * over SMTP through UED_Mail, the mail login page, the accounts list and the composer. Delivery is
 * checked by reading the recipient's inbox on that server, and navigation by the class of the next
 * started intent. A mail account saved in Preferences changes where the home mail item leads, so
 * tests that need an account save one first and the others start with none.
 */
package com.obvetor.mitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.K9EmailLoginPage;
import com.obvetor.mitra.Utils.UED_Functions.UED_Mail;
import com.obvetor.mitra.Utils.UED_Functions.UED_Models.UED_Mail_Model;
import com.obvetor.mitra.activity.Accounts;
import com.obvetor.mitra.activity.compose.MessageActions;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.util.GreenMail;

import jakarta.mail.Message;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import stubserver.MitraServer;

public class MailTest extends AppTest {
    /**
     * Sender and recipient addresses; both have inboxes on the test mail server.
     */
    private static final String ME = "rk.sharma@mitra.local", OTHER = "a.menon@mitra.local";

    /** The messages in that person's inbox on the mail server. */
    private static MimeMessage[] mailbox(String address) throws Exception {
        // Finds the user by email in GreenMail's user manager and reads their inbox through the
        // IMAP host manager, mapping each stored message to its MIME message.
        GreenMail gm = MitraServer.mail();
        return gm.getManagers().getImapHostManager().getInbox(gm.getUserManager().getUserByEmail(address)).getMessages()
                .stream().map(StoredMessage::getMimeMessage).toArray(MimeMessage[]::new);
    }

    /**
     * Calls the activity's menu handler with the mail item, as a tap in the drawer would, without
     * opening the drawer.
     */
    private static void homeMailItem(Home home) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_mail));
    }

    private static Account saveAccount() {
        // Saves an account for ME with the password the mail server accepts, so later screens find
        // a default account.
        return Preferences.getPreferences(context()).saveAccount(new Account(ME, "pass123"));
    }

    @Test
    public void sendGovNicInMailSendsOverSmtp() throws Exception {
        UED_Mail_Model model = new UED_Mail_Model();
        model.setName("R K Sharma");
        model.setUsername(ME);
        model.setPassword("pass123");
        model.setSendTo(OTHER);
        // The CC list holds one real address and one empty entry; the test expects only the real
        // address to get a copy and to head the CC header.
        model.setReceipentsCC(new ArrayList<>(Arrays.asList("vs.rathore@mitra.local", "")));
        model.setSubject("Node transfer");
        model.setMessage("You are the main notifier now");
        new UED_Mail().sendGovNicInMail(context(), model);
        // Waits up to ten seconds for one message to reach the server, since the send may complete
        // after sendGovNicInMail returns.
        assertTrue(MitraServer.mail().waitForIncomingEmail(10000, 1));
        MimeMessage m = mailbox(OTHER)[0];
        assertEquals("Node transfer", m.getSubject());
        // The body is plain text and is trimmed before comparison, so trailing line breaks do not
        // matter.
        assertEquals("You are the main notifier now", ((String) m.getContent()).trim());
        // The display name set on the model appears as the personal part of the From address.
        assertEquals("R K Sharma", ((InternetAddress) m.getFrom()[0]).getPersonal());
        assertEquals("vs.rathore@mitra.local", m.getRecipients(Message.RecipientType.CC)[0].toString());
        assertEquals(1, mailbox("vs.rathore@mitra.local").length);
    }

    @Test
    public void homeMailOpensLoginPageUntilAnAccountIsSetUpThenAccounts() throws Exception {
        signIn("01001-K", "pass123");
        Home home = start(Home.class, null);
        homeMailItem(home);
        Intent next = nextStarted();
        assertEquals(K9EmailLoginPage.class.getName(), next.getComponent().getClassName());
        // The login page is told through the type extra that it was opened from home.
        assertEquals("home", next.getStringExtra("type"));
        K9EmailLoginPage login = start(K9EmailLoginPage.class, next);
        type(login, R.id.et_mail_email, ME);
        type(login, R.id.et_mail_password, "pass123");
        click(login, R.id.btn_mail_login);
        // A good login finishes the page, saves the account as the default and opens Accounts.
        waitFor(login::isFinishing);
        assertEquals(Accounts.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(ME, Preferences.getPreferences(context()).getDefaultAccount().getEmail());
        // With an account saved, the same menu item goes straight to Accounts.
        homeMailItem(home);
        assertEquals(Accounts.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginRefusals() throws Exception {
        // The refusals are checked in order: a malformed address, then a password of one space,
        // which counts as empty, then a password the server rejects.
        K9EmailLoginPage login = start(K9EmailLoginPage.class, new Intent().putExtra("type", "home"));
        type(login, R.id.et_mail_email, "rk.sharma");
        type(login, R.id.et_mail_password, "pass123");
        click(login, R.id.btn_mail_login);
        waitForToast("Enter a valid email address");
        type(login, R.id.et_mail_email, ME);
        type(login, R.id.et_mail_password, " ");
        click(login, R.id.btn_mail_login);
        waitForToast("Password cannot be empty");
        type(login, R.id.et_mail_password, "wrong");
        click(login, R.id.btn_mail_login);
        waitForToast("Wrong Email or Password");
        // No refusal saves an account or starts any screen.
        assertNull(Preferences.getPreferences(context()).getDefaultAccount());
        assertNull(nextStarted());
    }

    @Test
    public void accountsTapComposesAndSendDeliversToTheMailbox() throws Exception {
        saveAccount();
        Accounts accounts = start(Accounts.class, null);
        ListView list = accounts.findViewById(R.id.lv_accounts);
        // Tapping the first account starts the composer for it.
        shadowOf(list).performItemClick(0);
        MessageActions compose = start(MessageActions.class, nextStarted());
        click(compose, R.id.btn_mail_send);
        // Sending with no recipient is refused at once with a toast and nothing is sent.
        assertEquals("Enter a valid recipient", ShadowToast.getTextOfLatestToast());
        type(compose, R.id.et_mail_to, OTHER);
        type(compose, R.id.et_mail_subject, "Hello");
        type(compose, R.id.et_mail_body, "From the app");
        click(compose, R.id.btn_mail_send);
        waitForToast("Mail Sent");
        MimeMessage m = mailbox(OTHER)[0];
        assertEquals("Hello", m.getSubject());
        // The From address is the saved account's address.
        assertEquals(ME, ((InternetAddress) m.getFrom()[0]).getAddress());
    }
}

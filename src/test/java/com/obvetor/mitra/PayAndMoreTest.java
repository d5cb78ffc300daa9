/*
 * Walks the pay-and-allowance area and the screens around it, checking that each card starts the
 * expected screen with the expected title and parent extras, and that lists opened in Home_Details
 * show what the stub server holds. Documents are followed to the end: the view intent's URL is
 * fetched over HTTP and the first text line of the PDF is compared with its title. Pickers are
 * driven through their dialogs: list dialogs by item position, and date pickers by setting a date,
 * pressing the positive button and idling the main looper so that the choice is applied.
 */
package com.obvetor.mitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.obvetor.mitra.Activities.Analytics;
import com.obvetor.mitra.Activities.Home_Details;
import com.obvetor.mitra.Activities.Misc;
import com.obvetor.mitra.Activities.Nomination;
import com.obvetor.mitra.Activities.PayAndAllowances.CGBAActivity;
import com.obvetor.mitra.Activities.PayAndAllowances.Form16;
import com.obvetor.mitra.Activities.PayAndAllowances.PayAndAllowance;
import com.obvetor.mitra.Activities.SOE;
import com.obvetor.mitra.Activities.Search.SearchByName;
import com.obvetor.mitra.Utils.AppConstants;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.MitraServer;

/** Pay and allowances, CGBA, SOE, Form16, nomination, miscellany and analytics, with their Home_Details modes. */
public class PayAndMoreTest extends AppTest {

    /** The file is one the server serves, a PDF whose first line is the title. */
    static void assertServedPdf(Intent view, String title) throws Exception {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent's data string is a live URL on the stub server; anything other than 200
        // fails here.
        HttpURLConnection c = (HttpURLConnection) new URL(view.getDataString()).openConnection();
        assertEquals(200, c.getResponseCode());
        // The whole body is read before parsing, and try-with-resources closes both the stream and
        // the document.
        try (InputStream in = c.getInputStream(); PDDocument pdf = Loader.loadPDF(in.readAllBytes())) {
            // \R splits on any line break, so the first element is the first extracted line.
            assertEquals(title, new PDFTextStripper().getText(pdf).split("\\R")[0]);
        }
    }

    static Home_Details details(Intent intent, String shown) throws Exception {
        Home_Details d = start(Home_Details.class, intent);
        // Waits until the text shows anywhere in the window, meaning the server's reply has been
        // bound.
        waitFor(() -> visibleTexts(d.getWindow().getDecorView()).contains(shown));
        return d;
    }

    /** Once the screen's loader is gone, taps the field and picks a row of the list dialog it opens. */
    static void pick(Activity a, int field, int row) throws Exception {
        // The field's list opens only once the loader dialog is closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(a, field);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).performItemClick(null, row, row);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void payAndAllowanceCardsOpenTheirScreens() throws Exception {
        signIn("01001-K", "pass123");
        PayAndAllowance p = start(PayAndAllowance.class, new Intent().putExtra("title", "Pay And Allowance"));
        // Cards and titles are paired by index; i keeps the last card's intent, TADA, which is
        // then opened.
        int[] cards = {R.id.cv_impress, R.id.cv_stores, R.id.cv_ngis, R.id.cv_loan_grant, R.id.cv_ta_da};
        List<String> titles = Arrays.asList("Impress", "Stores", "NGIS Progress", "Loan Grant", "TADA");
        Intent i = null;
        for (int k = 0; k < cards.length; k++) {
            click(p, cards[k]);
            i = nextStarted();
            assertEquals(Home_Details.class.getName(), i.getComponent().getClassName());
            assertEquals("Pay And Allowance", i.getStringExtra("parent"));
            assertEquals(titles.get(k), i.getStringExtra("title"));
        }
        // The TADA list must show a journey from the server.
        details(i, "Delhi - Mumbai - Delhi");
        click(p, R.id.cv_cgba);
        assertEquals(CGBAActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(p, R.id.cv_soe);
        assertEquals(SOE.class.getName(), nextStarted().getComponent().getClassName());
        click(p, R.id.cv_form16);
        assertEquals(Form16.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void cgbaOpensTheServedDocumentAndTheApplicationStatus() throws Exception {
        signIn("01001-K", "pass123");
        CGBAActivity c = start(CGBAActivity.class, new Intent().putExtra("title", "CGBA"));
        click(c, R.id.cv_agm2017);
        Intent doc = nextStarted();
        // The document is the app's fixed CGBA address, and it is served by the stub.
        assertEquals(AppConstants.CGBA_PDF_URL, doc.getDataString());
        assertServedPdf(doc, "CGBA Annual General Meeting 2017");
        click(c, R.id.cv_application_status);
        details(nextStarted(), "Education Grant");
    }

    @Test
    public void soeNeedsYearAndMonthThenOpensTheServedStatement() throws Exception {
        signIn("01001-K", "pass123");
        SOE s = start(SOE.class, new Intent().putExtra("title", "SOE"));
        click(s, R.id.btn_download);
        assertEquals("Select Year and Month !!", ShadowToast.getTextOfLatestToast());
        // Rows are zero-based: year row 0 gives "2024", month row 1 gives "February".
        pick(s, R.id.et_year, 0);
        assertEquals("2024", text(s, R.id.et_year));
        pick(s, R.id.et_month, 1);
        assertEquals("February", text(s, R.id.et_month));
        // Picking a new year clears the chosen month, so download is refused again.
        pick(s, R.id.et_year, 1);
        assertEquals("", text(s, R.id.et_month));
        click(s, R.id.btn_download);
        assertEquals("Select Year and Month !!", ShadowToast.getTextOfLatestToast());
        // Month row 11 is December, and year row 1 is 2023, so the file name ends
        // "_2023_December.pdf".
        pick(s, R.id.et_month, 11);
        click(s, R.id.btn_download);
        Intent file = opened();
        assertTrue(file.getDataString().endsWith("_2023_December.pdf"));
        assertServedPdf(file, "Statement of Expenses - December 2023");
    }

    @Test
    public void form16NeedsYearThenOpensTheServedForm() throws Exception {
        signIn("01001-K", "pass123");
        Form16 f = start(Form16.class, null);
        click(f, R.id.btn_download);
        assertEquals("Select Year !!", ShadowToast.getTextOfLatestToast());
        // Year row 1 here is the financial year 2022-2023.
        pick(f, R.id.et_year, 1);
        click(f, R.id.btn_download);
        Intent file = opened();
        assertTrue(file.getDataString().endsWith("_2022-2023.pdf"));
        assertServedPdf(file, "Form 16 - Financial Year 2022-2023");
    }

    @Test
    public void nominationCardsOpenTheirRecordsTitledByTheCard() throws Exception {
        signIn("01001-K", "pass123");
        Nomination n = start(Nomination.class, new Intent().putExtra("title", "Nomination").putExtra("parent", "home"));
        int[] cards = {R.id.cv_gpf, R.id.cv_dcrg, R.id.cv_family, R.id.cv_kindered_roll, R.id.cv_ngis, R.id.cv_will, R.id.cv_marriage};
        List<String> titles = Arrays.asList("GPF", "DCRG", "Family", "Kindered Roll", "NGIS", "Will", "Marriage");
        Intent family = null, gpf = null;
        for (int k = 0; k < cards.length; k++) {
            click(n, cards[k]);
            Intent i = nextStarted();
            assertEquals("nomination", i.getStringExtra("parent"));
            assertEquals(titles.get(k), i.getStringExtra("title"));
            // Only the GPF (index 0) and Family (index 2) intents are kept for the checks below.
            if (k == 2) family = i;
            if (k == 0) gpf = i;
        }
        // sections of unequal size: each table holds its own rows
        List<String> shown = visibleTexts(details(family, "Child 2").getWindow().getDecorView());
        // Each child's heading is directly followed by its own name field and value, so one table
        // does not borrow another's rows.
        assertEquals(Arrays.asList("Child 1", "Name", "Aman Sharma"), shown.subList(shown.indexOf("Child 1"), shown.indexOf("Child 1") + 3));
        assertEquals(Arrays.asList("Child 2", "Name", "Riya Sharma"), shown.subList(shown.indexOf("Child 2"), shown.indexOf("Child 2") + 3));
        // several records: one scrolled away and back shows its tables once
        JsonArray records = MitraServer.store().seed.getAsJsonObject("nominations").getAsJsonObject("10001").getAsJsonArray("GPF");
        // Five copies of the first GPF record are added so that the list scrolls and rows are
        // reused.
        for (int k = 0; k < 5; k++) records.add(records.get(0).deepCopy());
        RecyclerView rv = details(gpf, "Nominee 1").findViewById(R.id.rv_home_details);
        // Scrolls down and back, idling after each step, so that row 0 is bound again; its tables
        // must appear once, not be appended a second time.
        for (int p : new int[]{1, 2, 3, 4, 5, 4, 3, 2, 1, 0}) {
            rv.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, Collections.frequency(visibleTexts(rv.findViewHolderForAdapterPosition(0).itemView), "Nominee 1"));
    }

    @Test
    public void miscLooksUpTheLaptopsAndTheirFileOpens() throws Exception {
        signIn("01001-K", "pass123");
        Misc m = start(Misc.class, null);
        waitFor(() -> m.findViewById(R.id.ll_list).getVisibility() == View.VISIBLE);
        click(m, R.id.cv_laptop);
        Home_Details d = details(nextStarted(), "ThinkPad E14");
        assertTrue(visibleTexts(d.getWindow().getDecorView()).contains("Laptop Issue Voucher"));
        click(d, R.id.tv_fileUrl);
        assertServedPdf(nextStarted(), "Laptop Issue Voucher");

        // This person has no laptop, so the not-found view shows.
        signIn("01002-M", "pass123");
        Misc none = start(Misc.class, null);
        waitFor(() -> none.findViewById(R.id.ll_not_found).getVisibility() == View.VISIBLE);
    }

    static void pickDate(Activity a, int field, LocalDate day) {
        click(a, field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence the minus one.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void analyticsNeedsDatesAndShowsTheServersCounts() throws Exception {
        signIn("01001-K", "pass123");
        SearchByName search = start(SearchByName.class, new Intent().putExtra("name", "Sharma").putExtra("parent", "search"));
        // A search is finished first so that it counts in today's figures.
        waitFor(() -> search.findViewById(R.id.ll_progress).getVisibility() == View.GONE);
        Analytics a = start(Analytics.class, null);
        click(a, R.id.btn_view);
        assertEquals("Select Dates First", ShadowToast.getTextOfLatestToast());
        click(a, R.id.et_to);
        // The end date is refused before a start date is set.
        assertEquals("Select starting date first", ShadowToast.getTextOfLatestToast());
        LocalDate from = LocalDate.now().minusDays(3);
        pickDate(a, R.id.et_from, from);
        pickDate(a, R.id.et_to, LocalDate.now());
        click(a, R.id.btn_view);
        waitFor(() -> text(a, R.id.tv_login_count).length() > 0);
        // seeded for the last three days, plus this test's sign-in and search
        assertEquals("18", text(a, R.id.tv_login_count));
        assertEquals("27", text(a, R.id.tv_search_count));
        assertEquals("23", text(a, R.id.tv_sms_count));
        assertEquals("1", text(a, R.id.tv_crash_count));

        click(a, R.id.cb_detailed_report);
        click(a, R.id.btn_view);
        // Day with two digits, month without padding, e.g. the 7th of May gives "07-5-" followed
        // by the year.
        String day = from.format(DateTimeFormatter.ofPattern("dd-M-yyyy"));
        Home_Details d = details(nextStarted(), day + " To " + day);
        // The detailed report lists four rows.
        assertEquals(4, HomeDetailsTest.rows(d));
        assertTrue(visibleTexts(d.getWindow().getDecorView()).contains("12"));
    }
}

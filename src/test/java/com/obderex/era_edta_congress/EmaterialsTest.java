/*
 * Drives the e-materials screens under Robolectric against the test backend, starting from a
 * logged-in delegate. Each test opens screens with buildActivity and taps controls. It then waits
 * on the main looper for dialogs, texts or started intents, and checks both the screen and the
 * orders the backend stored. Failure paths swap the app's base address for a loopback server from
 * answering() or Backend.serve() that returns chosen bodies or 500s, and offline paths use
 * Backend.offline(). The assertions read delegate 1001 after badge 123456 and delegate 1002 after
 * badge 234567.
 */
package com.obderex.era_edta_congress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obderex.era_edta_congress.Activity.ActivityDigitalServiceArea;
import com.obderex.era_edta_congress.Activity.ActivityEmaterials;
import com.obderex.era_edta_congress.Activity.ActivityEmaterialsEarnEPoints;
import com.obderex.era_edta_congress.Activity.ActivityEmaterialsLibrary;
import com.obderex.era_edta_congress.Activity.ActivityEmaterialsOrderConfirm;
import com.obderex.era_edta_congress.Activity.ActivityEmaterialsOrderReview;
import com.obderex.era_edta_congress.Activity.ActivityEraEdtaMembership;
import com.obderex.era_edta_congress.Activity.ActivityRegistration;
import com.obderex.era_edta_congress.Activity.ActivityRegistrationStep3Part1;
import com.obderex.era_edta_congress.Activity.ActivityShireHospitalityArea;
import com.obderex.era_edta_congress.Activity.ActivityTandCEMaterials;
import com.obderex.era_edta_congress.Activity.ActivityWebcast;
import com.obderex.era_edta_congress.Adapter.LibraryAdapter;
import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.Model.Library;
import com.obderex.era_edta_congress.Model.Order;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;


/** E-materials: e-points, terms, ordering by code or scan, order review and confirmation, library, earning e-points. */
@RunWith(RobolectricTestRunner.class)
public class EmaterialsTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned in loggedIn() and again when a test returns online through it, so order() queries
     * the backend that is currently running.
     */
    private BackendServer server;

    @After
    public void tearDown()
    {
        // Stops the backend and every loopback server, so no server from one test keeps answering
        // in the next.
        Backend.stop();
    }

    /**
     * Points the app's backend at a server that answers a path starting with one of the given
     * prefixes with 200 and the body after it, and any other path with 500.
     */
    private void answering(String... prefixAndBody) throws Exception
    {
        // Each request scans all pairs without stopping, so the last matching prefix decides. For
        // answering("/epointsEarned/", "33"), a path starting /epointsEarned/ gets 200 with body
        // 33 and every other path gets 500. answering() with no pairs fails every request. Only
        // Utilities.address changes, so downloads through addressEmat still reach the backend.
        Utilities.address = Backend.serve(exchange -> {
            byte[] body = new byte[0];
            int status = 500;
            for (int i = 0; i < prefixAndBody.length; i += 2)
            {
                if (exchange.getRequestURI().getPath().startsWith(prefixAndBody[i]))
                {
                    status = 200;
                    body = prefixAndBody[i + 1].getBytes("UTF-8");
                }
            }
            // An empty body is sent with length -1, which tells HttpExchange there is no body; 0
            // would mean a chunked response of unknown length.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    /** Whether a progress dialog is showing. */
    private static boolean loading()
    {
        // Checks every shown dialog rather than only the latest, so a progress dialog still open
        // under a newer message dialog counts.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing());
    }

    /** Whether the latest message is the one shown when a request fails. */
    private static boolean failed()
    {
        // Matches by prefix, so any failure text that begins with that sentence counts.
        return message() != null && message().startsWith("Something went wrong.");
    }

    /** Online and synced, then logged in on the registration screen with a badge and country, as a delegate does. */
    private void loggedIn(String badge, String country) throws Exception
    {
        // Backend.launch() returns only after the splash routes onward, so the registration screen
        // opens on the data that start-up loaded.
        server = Backend.online();
        Backend.launch();
        ActivityRegistration registration = start(ActivityRegistration.class);
        Spinner countries = (Spinner) registration.findViewById(R.id.countriesSelect);
        // The country is chosen by its position in the spinner's adapter, so the given name must
        // match an entry exactly.
        countries.setSelection(((ArrayAdapter<String>) countries.getAdapter()).getPosition(country));
        ((EditText) registration.findViewById(R.id.etBarcodeNo)).setText(badge);
        ((ToggleButton) registration.findViewById(R.id.tglRegConfirmDelegate)).setChecked(true);
        // The login is complete once the registration screen starts its next activity; the test
        // fails here if that takes longer than Backend.await's limit.
        TestData.tap(registration.findViewById(R.id.btnContinue));
        assertTrue(Backend.await(() -> shadowOf(app).getNextStartedActivity() != null));
    }

    private static <T extends Activity> T start(Class<T> type)
    {
        // setup() runs the create, start and resume steps, so any work the screen begins on
        // start-up is under way when this returns; its answers still arrive through the main
        // looper.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static String text(View parent, int id)
    {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id)
    {
        // Looks up the id from the window's decor view, so it is found anywhere on the screen.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the latest message dialog, or null when none is showing. */
    private static String message()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog without a txtMessage view, such as a ProgressDialog, also yields null.
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.txtMessage);
        return text == null ? null : text.getText().toString();
    }

    private static String startedClass(Intent intent)
    {
        // Implicit intents such as the PDF viewer's ACTION_VIEW carry no component, so they give
        // null here.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The delegate's order of this talk on the backend, or null. */
    private JSONObject order(int delegateId, int talkId) throws Exception
    {
        // Returns the first order whose ordTalkId matches. The tests below read ordStatus 0 as in
        // the basket and 1 as confirmed.
        JSONArray orders = server.orders(delegateId);
        for (int i = 0; i < orders.length(); i++)
        {
            if (orders.getJSONObject(i).getInt("ordTalkId") == talkId)
            {
                return orders.getJSONObject(i);
            }
        }
        return null;
    }

    private static ActivityEmaterials ematerialsWithPoints() throws Exception
    {
        ActivityEmaterials emat = start(ActivityEmaterials.class);
        // Used e-points read 1 for delegate 1001 once the backend's answer is shown, so waiting
        // for it means the counts have loaded.
        assertTrue(Backend.await(() -> text(emat, R.id.noUsedEPoints).equals("1")));
        return emat;
    }

    private static View firstRow(Activity activity, int gridId) throws Exception
    {
        GridView grid = (GridView) activity.findViewById(gridId);
        assertTrue(Backend.await(() -> grid.getAdapter() != null));
        // Builds row 0 fresh from the adapter with no view to reuse, so each call yields a new row
        // bound to the adapter's current data.
        return grid.getAdapter().getView(0, null, grid);
    }

    /** The check boxes as x (ticked) and - (not). */
    private static String checked(Activity activity, int[] boxes)
    {
        StringBuilder out = new StringBuilder();
        for (int box : boxes)
        {
            android.graphics.drawable.Drawable background = activity.findViewById(box).getBackground();
            // A box counts as ticked only when its background was created from check_box_true; a
            // missing background or any other drawable gives -.
            out.append(background != null && shadowOf(background).getCreatedFromResId() == R.drawable.check_box_true ? 'x' : '-');
        }
        return out.toString();
    }

    private static File downloaded(String name)
    {
        // The app's download folder under external storage, where the library tests look for the
        // saved PDF.
        return new File(Environment.getExternalStorageDirectory(), "obderex/eraedta2014/" + name);
    }

    @Test
    public void ematerialsScreenShowsAvailableAndUsedEPointsFromTheBackend() throws Exception
    {
        loggedIn("123456", "Netherlands");
        ActivityEmaterials emat = ematerialsWithPoints();

        // Available is earned less spent, as the offline and order-list tests show: here 33 − 1 =
        // 32.
        assertEquals("32", text(emat, R.id.noAvailableEPoints));
        assertEquals(View.VISIBLE, emat.findViewById(R.id.lytRegisteredEMat).getVisibility());
        assertEquals(View.GONE, emat.findViewById(R.id.lytNotRegisteredEMat).getVisibility());
    }

    @Test
    public void termsAcceptRegistersForEmaterialsAndCancelReturns() throws Exception
    {
        loggedIn("234567", "Germany");
        ActivityEmaterials emat = start(ActivityEmaterials.class);
        // Delegate 1002 has not registered for e-materials, so the not-registered layout is the
        // one shown.
        assertEquals(View.VISIBLE, emat.findViewById(R.id.lytNotRegisteredEMat).getVisibility());
        TestData.tap(emat.findViewById(R.id.btnTandCEmatShow));
        assertEquals(ActivityTandCEMaterials.class.getName(), startedClass(TestData.nextStarted()));

        ActivityTandCEMaterials terms = start(ActivityTandCEMaterials.class);
        TestData.tap(terms.findViewById(R.id.btnAccept));
        assertTrue(Backend.await(() -> message() != null && message().startsWith("An email will be sent to you shortly")));
        // Accepting both marks delegate 1002 registered on the backend and stores the acceptance
        // on the device.
        assertEquals(1, server.delegate(1002).getInt("dlgRegEmats"));
        assertTrue(new AppPreferences(app).isTandCEmatAccepted());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCloseThisMessage).performClick();
        assertEquals(ActivityEmaterials.class.getName(), startedClass(TestData.nextStarted()));

        // Close on the same terms screen also returns to the e-materials screen, and the stored
        // acceptance reads false after it.
        TestData.tap(terms.findViewById(R.id.btnClose));
        assertEquals(ActivityEmaterials.class.getName(), startedClass(TestData.nextStarted()));
        assertFalse(new AppPreferences(app).isTandCEmatAccepted());
    }

    @Test
    public void typedCodeIsOrderedIntoTheBasket() throws Exception
    {
        loggedIn("123456", "Netherlands");
        ActivityEmaterials emat = ematerialsWithPoints();
        ((EditText) emat.findViewById(R.id.editPresentationsCode)).setText("SL104");
        // SL104 orders talk 104, whose title comes back in the message; the new order sits in the
        // basket with status 0.
        TestData.tap(emat.findViewById(R.id.btnEMatOK));

        assertTrue(Backend.await(() -> message() != null));
        assertEquals("Order added to your basket.\n\nTolerance induction in kidney transplantation\n\n"
                + "To proceed with this order, go to\n\"Confirm my orders\".", message());
        assertEquals(0, order(1001, 104).getInt("ordStatus"));
    }

    @Test
    public void scannedCodeIsOrderedIntoTheBasket() throws Exception
    {
        loggedIn("123456", "Netherlands");
        // The scanner app, which answers the scan intent.
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Registers the scanner with a SCAN intent filter, so the app's scan request resolves to
        // an installed activity.
        packages.addActivityIfNotPresent(scanner);
        IntentFilter scan = new IntentFilter("com.google.zxing.client.android.SCAN");
        scan.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(scanner, scan);

        ActivityEmaterials emat = ematerialsWithPoints();
        TestData.tap(emat.findViewById(R.id.btnEMatBarcodeScan));
        ShadowActivity.IntentForResult request = shadowOf(emat).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", request.intent.getAction());
        // The scan is answered as that activity's result, with SL108 as the scanned code, which
        // orders talk 108.
        shadowOf(emat).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "SL108").putExtra("SCAN_RESULT_FORMAT", "CODE_128"));

        assertTrue(Backend.await(() -> message() != null));
        assertTrue(message().startsWith("Order added to your basket.\n\nBlood pressure targets in CKD"));
        assertEquals(0, order(1001, 108).getInt("ordStatus"));
    }

    @Test
    public void unknownCodeShowsItsMessageAndEmptyCodeDoesNothing() throws Exception
    {
        loggedIn("123456", "Netherlands");
        ActivityEmaterials emat = ematerialsWithPoints();
        // An empty code opens no dialog at all.
        TestData.tap(emat.findViewById(R.id.btnEMatOK));
        assertNull(message());

        ((EditText) emat.findViewById(R.id.editPresentationsCode)).setText("XX999");
        TestData.tap(emat.findViewById(R.id.btnEMatOK));
        assertEquals("The order code has not been recognized.\nPlease try again.", message());
        assertFalse(loading());
        // Delegate 1001 starts with two orders on the backend, talk 102 in the basket and talk 101
        // in the library. A count of 2 here shows nothing was added for XX999.
        assertEquals(2, server.orders(1001).length());
    }

    @Test
    public void offlineOrderIsKeptAndSentFromOrderReviewWhenOnline() throws Exception
    {
        loggedIn("123456", "Netherlands");
        Backend.offline();
        // The screen opens offline, so the typed code is stored in the local database rather than
        // sent.
        ActivityEmaterials emat = start(ActivityEmaterials.class);
        ((EditText) emat.findViewById(R.id.editPresentationsCode)).setText("SL104");
        TestData.tap(emat.findViewById(R.id.btnEMatOK));
        assertEquals("Your order has been captured.\n Please go online to process your orders.", message());
        assertEquals(104, new DatabaseHelper(app).getAllOrders().get(0).getTalk_id());
        ActivityEmaterialsOrderReview offlineReview = start(ActivityEmaterialsOrderReview.class);
        firstRow(offlineReview, R.id.grdOrders).findViewById(R.id.btnConfirm).performClick();
        // Confirming from the offline review passes there_was_internet false to the confirm
        // screen.
        assertFalse(TestData.nextStarted().getBooleanExtra("there_was_internet", true));

        server = Backend.online();
        // Opening the review online sends the stored order and then lists the basket: talk 102
        // plus the sent 104 make 2 rows, and the local orders are cleared.
        ActivityEmaterialsOrderReview review = start(ActivityEmaterialsOrderReview.class);
        GridView grid = (GridView) review.findViewById(R.id.grdOrders);
        assertTrue(Backend.await(() -> grid.getAdapter() != null));
        assertEquals(0, order(1001, 104).getInt("ordStatus"));
        assertEquals(2, grid.getAdapter().getCount());
        assertFalse(new DatabaseHelper(app).areThereOrders());
    }

    @Test
    public void confirmingAnOrderDebitsAnEPointAndMovesItToTheLibrary() throws Exception
    {
        loggedIn("123456", "Netherlands");
        ActivityEmaterialsOrderReview review = start(ActivityEmaterialsOrderReview.class);
        View row = firstRow(review, R.id.grdOrders);
        assertEquals(1, ((GridView) review.findViewById(R.id.grdOrders)).getAdapter().getCount());
        assertEquals("New therapeutic targets in CKD", text(row, R.id.txtTalkName));
        assertEquals("Rossi Marco", text(row, R.id.txtSpeakerName));
        // 32 available is 33 earned less 1 spent.
        assertTrue(Backend.await(() -> text(review, R.id.noAvailableEPoints).equals("32")));

        row.findViewById(R.id.btnConfirm).performClick();
        Intent confirm = TestData.nextStarted();
        assertEquals(ActivityEmaterialsOrderConfirm.class.getName(), startedClass(confirm));
        // The confirm screen is built from the started intent so that it receives the talk's
        // extras.
        ActivityEmaterialsOrderConfirm screen = Robolectric.buildActivity(ActivityEmaterialsOrderConfirm.class, confirm).setup().get();
        assertEquals("Rossi Marco", text(screen, R.id.txtSpeaker));
        TestData.tap(screen.findViewById(R.id.btnConfirm));

        assertTrue(Backend.await(() -> message() != null));
        // After the confirm, talk 102 has status 1 and spent rises to 2, so available drops to 33
        // − 2 = 31.
        assertEquals("1 e-point has been debited from your account.", message());
        assertEquals(1, order(1001, 102).getInt("ordStatus"));
        ActivityEmaterials emat = start(ActivityEmaterials.class);
        assertTrue(Backend.await(() -> text(emat, R.id.noUsedEPoints).equals("2")));
        assertEquals("31", text(emat, R.id.noAvailableEPoints));
    }

    @Test
    public void confirmingIsRefusedWithoutEPointsAndOfflineAsksToGoOnline() throws Exception
    {
        loggedIn("234567", "Germany");
        Intent intent = new Intent(app, ActivityEmaterialsOrderConfirm.class).putExtra("talk_id", 102)
                .putExtra("title", "New therapeutic targets in CKD").putExtra("speaker_id", 2).putExtra("there_was_internet", true);
        // The intent's extras are set by hand. For delegate 1002 the backend refuses this confirm,
        // and the app reports that with its failure message.
        ActivityEmaterialsOrderConfirm screen = Robolectric.buildActivity(ActivityEmaterialsOrderConfirm.class, intent).setup().get();
        TestData.tap(screen.findViewById(R.id.btnConfirm));
        assertTrue(Backend.await(() -> message() != null));
        assertTrue(message().startsWith("Something went wrong."));

        // Offline, the same tap asks to go online and leaves no progress dialog open.
        Backend.offline();
        TestData.tap(screen.findViewById(R.id.btnConfirm));
        assertEquals("Please go online to confirm your order.", message());
        assertFalse(loading());
    }

    @Test
    public void libraryDownloadsAMaterialViewsItWithAPdfViewerAndOpensTheWebcast() throws Exception
    {
        loggedIn("123456", "Netherlands");
        ActivityEmaterialsLibrary library = start(ActivityEmaterialsLibrary.class);
        View row = firstRow(library, R.id.grdLibrary);
        // The library lists only talk 101, the confirmed order, with its date and times formatted
        // as asserted.
        assertEquals(1, ((GridView) library.findViewById(R.id.grdLibrary)).getAdapter().getCount());
        assertEquals("Mechanisms of CKD progression", text(row, R.id.txtTalkName));
        assertEquals("de Vries Anna", text(row, R.id.txtSpeakerName));
        assertEquals("31.05.2014.", text(row, R.id.txtDate));
        assertEquals("14:00", text(row, R.id.txtTimeFrom));
        assertEquals("14:30", text(row, R.id.txtTimeTo));

        TestData.tap(row.findViewById(R.id.btnPDFdownload));
        // The view button appears only after the file is written, so waiting on it covers the
        // whole download.
        assertTrue(Backend.await(() -> row.findViewById(R.id.btnPDFview).getVisibility() == View.VISIBLE));
        File pdf = downloaded("sl101-ckd-progression.pdf");
        // ISO-8859-1 maps each byte to one char, so the prefix check reads the file's first four
        // bytes as the PDF header.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnPDFview).getVisibility());

        TestData.tap(row.findViewById(R.id.btnPDFview));
        Intent view = TestData.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer intent names the downloaded file's URI and the PDF type, and carries no
        // component.
        assertEquals(Uri.fromFile(pdf), view.getData());

        row.findViewById(R.id.btnWebcast).performClick();
        Intent webcast = TestData.nextStarted();
        assertEquals(ActivityWebcast.class.getName(), startedClass(webcast));
        // The webcast screen receives the talk's webcast code as an extra.
        assertEquals("WC101", webcast.getStringExtra("webcast_code"));
    }

    @Test
    public void offlineLibraryViewsTheDownloadedFileAndAsksToGoOnline() throws Exception
    {
        loggedIn("123456", "Netherlands");
        ActivityEmaterialsLibrary shown = start(ActivityEmaterialsLibrary.class);
        View online = firstRow(shown, R.id.grdLibrary);
        Backend.offline();
        // The row was built while online; tapping download after going offline refuses with a
        // message.
        TestData.tap(online.findViewById(R.id.btnPDFdownload));
        assertEquals("Please go online to download the material.", message());
        Backend.online();
        // The still-open screen's adapter gives a new row after going back online, and its
        // download now succeeds.
        View again = firstRow(shown, R.id.grdLibrary);
        TestData.tap(again.findViewById(R.id.btnPDFdownload));
        assertTrue(Backend.await(() -> again.findViewById(R.id.btnPDFview).getVisibility() == View.VISIBLE));

        Backend.offline();
        ActivityEmaterialsLibrary library = start(ActivityEmaterialsLibrary.class);
        // Offline, the library still lists talk 101 and shows the view button for the file saved
        // by the earlier download.
        View row = firstRow(library, R.id.grdLibrary);
        assertEquals("Mechanisms of CKD progression", text(row, R.id.txtTalkName));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnPDFview).getVisibility());
        row.findViewById(R.id.btnPDFview).performClick();
        Intent view = TestData.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(downloaded("sl101-ckd-progression.pdf")), view.getData());

        row.findViewById(R.id.btnWebcast).performClick();
        // The webcast needs the network, so offline it only shows a message.
        assertEquals("Please go online to view the webcast.", message());
    }

    @Test
    public void offlineScreensShowStoredEarnedLessSpentAsAvailable() throws Exception
    {
        loggedIn("123456", "Netherlands");
        // Loading the counts online first stores them, so the offline screens below have values to
        // show.
        ematerialsWithPoints();

        Backend.offline();
        // Offline, both screens show the stored 32 available, and the review also shows the stored
        // 1 used.
        assertEquals("32", text(start(ActivityEmaterials.class), R.id.noAvailableEPoints));
        ActivityEmaterialsOrderReview review = start(ActivityEmaterialsOrderReview.class);
        assertEquals("32", text(review, R.id.noAvailableEPoints));
        assertEquals("1", text(review, R.id.noUsedEPoints));
    }

    @Test
    public void earnEPointsShowsTheChecklistAndItsRowsOpenTheirScreens() throws Exception
    {
        loggedIn("123456", "Netherlands");
        ActivityEmaterialsEarnEPoints earn = start(ActivityEmaterialsEarnEPoints.class);
        int[] boxes = {R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7, R.id.img8, R.id.img9};
        // The pattern covers img2 to img9 in order: all ticked except img4 and img8.
        assertTrue(Backend.await(() -> checked(earn, boxes).equals("xx-xxx-x")));

        int[] rows = {R.id.eraEDTAmember, R.id.visitSHA, R.id.receiveInfoOnEmatAtDSA, R.id.registerShireNephrology, R.id.registerShireKE};
        Class<?>[] opens = {ActivityEraEdtaMembership.class, ActivityShireHospitalityArea.class, ActivityDigitalServiceArea.class,
                ActivityRegistrationStep3Part1.class, ActivityRegistrationStep3Part1.class};
        for (int i = 0; i < rows.length; i++)
        {
            earn.findViewById(rows[i]).performClick();
            assertEquals(opens[i].getName(), startedClass(TestData.nextStarted()));
        }
    }

    @Test
    public void failedEPointsOrderAndUploadRequestsCloseTheProgressDialogWithAMessage() throws Exception
    {
        loggedIn("123456", "Netherlands");
        // Only earned e-points answer, so the spent request fails, and the screen must close its
        // progress dialog and show the failure message.
        answering("/epointsEarned/", "33");
        start(ActivityEmaterials.class);
        assertTrue(Backend.await(() -> !loading() && failed()));

        // Now every request fails: first the counts on opening, then the order when OK is tapped.
        answering();
        ActivityEmaterials emat = start(ActivityEmaterials.class);
        assertTrue(Backend.await(() -> !loading() && failed()));
        ((EditText) emat.findViewById(R.id.editPresentationsCode)).setText("SL104");
        TestData.tap(emat.findViewById(R.id.btnEMatOK));
        assertTrue(Backend.await(() -> !loading() && failed()));

        Intent intent = new Intent(app, ActivityEmaterialsOrderConfirm.class).putExtra("talk_id", 102)
                .putExtra("title", "New therapeutic targets in CKD").putExtra("speaker_id", 2).putExtra("there_was_internet", true);
        ActivityEmaterialsOrderConfirm confirm = Robolectric.buildActivity(ActivityEmaterialsOrderConfirm.class, intent).setup().get();
        // Confirming while the backend fails gives the same message.
        TestData.tap(confirm.findViewById(R.id.btnConfirm));
        assertTrue(Backend.await(() -> !loading() && failed()));

        // The review sends a locally stored order before listing; when that send fails, the order
        // is kept on the device.
        new DatabaseHelper(app).addToOrders(104);
        start(ActivityEmaterialsOrderReview.class);
        assertTrue(Backend.await(() -> !loading() && failed()));
        assertTrue(new DatabaseHelper(app).areThereOrders());
    }

    @Test
    public void offlineOrderTheServerRefusesIsDroppedAndTheListStillLoads() throws Exception
    {
        loggedIn("123456", "Netherlands");
        // The backend refuses talk 103. The review shows the failure, drops the local order, and
        // still loads its single basket row, talk 102.
        new DatabaseHelper(app).addToOrders(103);
        ActivityEmaterialsOrderReview review = start(ActivityEmaterialsOrderReview.class);
        GridView grid = (GridView) review.findViewById(R.id.grdOrders);

        assertTrue(Backend.await(() -> grid.getAdapter() != null));
        assertTrue(failed());
        assertFalse(new DatabaseHelper(app).areThereOrders());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void orderListWithAnUnreadableBodyClosesTheDialogAndOneWithoutAStatusCountsAsBasket() throws Exception
    {
        loggedIn("123456", "Netherlands");
        // A 200 answer whose body is not JSON must still close the dialog, on both the library and
        // the review.
        answering("/ordersByDelegateId/", "Service unavailable");
        start(ActivityEmaterialsLibrary.class);
        assertTrue(Backend.await(() -> !loading()));
        start(ActivityEmaterialsOrderReview.class);
        assertTrue(Backend.await(() -> !loading()));

        // One order has a null ordStatus and the other 0, and both appear in the review. Available
        // is 5 earned − 1 spent = 4.
        answering("/ordersByDelegateId/", "[{\"ordOrderId\":7,\"ordTalkId\":102,\"ordStatus\":null},{\"ordOrderId\":8,\"ordTalkId\":104,\"ordStatus\":0}]",
                "/epointsEarned/", "5", "/epointsSpent/", "1");
        ActivityEmaterialsOrderReview review = start(ActivityEmaterialsOrderReview.class);
        assertTrue(Backend.await(() -> text(review, R.id.noAvailableEPoints).equals("4")));
        assertEquals(2, ((GridView) review.findViewById(R.id.grdOrders)).getAdapter().getCount());
    }

    @Test
    public void libraryDownloadRunsOffTheMainThreadAndAFailedOneCanBeTriedAgain() throws Exception
    {
        loggedIn("123456", "Netherlands");
        View row = firstRow(start(ActivityEmaterialsLibrary.class), R.id.grdLibrary);
        CountDownLatch answer = new CountDownLatch(1);
        // Downloads go through addressEmat. It now points at a server that holds each request
        // until the latch opens, at most 5 s, and then answers 500.
        Utilities.addressEmat = Backend.serve(exchange -> {
            try
            {
                answer.await(5, TimeUnit.SECONDS);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });

        TestData.tap(row.findViewById(R.id.btnPDFdownload));
        // The wait indicator is checked before the latch opens. This shows the tap returned while
        // the request was still held, so the download is not on the main thread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnPDFwait).getVisibility());
        answer.countDown();
        // After the 500 the row returns to its download button, with no view button and no file,
        // so the download can be tried again.
        assertTrue(Backend.await(() -> row.findViewById(R.id.btnPDFdownload).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, row.findViewById(R.id.btnPDFwait).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btnPDFview).getVisibility());
        assertFalse(downloaded("sl101-ckd-progression.pdf").exists());
    }

    @Test
    public void libraryOrderWhoseTalkIsNotStoredOffersNothingThatNeedsTheTalk() throws Exception
    {
        loggedIn("123456", "Netherlands");
        ActivityEmaterialsLibrary library = start(ActivityEmaterialsLibrary.class);
        GridView grid = (GridView) library.findViewById(R.id.grdLibrary);
        // Talk 101 is stored on the device and talk 999 is not; the adapter is built directly to
        // get a row for the missing talk.
        Order stored = new Order();
        stored.setTalk_id(101);
        Order missing = new Order();
        missing.setTalk_id(999);
        LibraryAdapter adapter = new LibraryAdapter(library, R.layout.list_item_library, new ArrayList<>(List.of(stored, missing)));

        View row = adapter.getView(0, null, grid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnPDFdownload).getVisibility());
        // Binding position 1 into the row made for position 0 shows that a reused row hides the
        // download button for the missing talk.
        adapter.getView(1, row, grid);
        assertEquals(View.GONE, row.findViewById(R.id.btnPDFdownload).getVisibility());
        row.findViewById(R.id.btnWebcast).performClick();
        View offline = new View(library);
        offline.setTag(new Library(1, 9, 999));
        // PDFview_onClick is called with a new view tagged with a Library built with 999 as its
        // last argument. Neither this nor the webcast click may start a screen.
        library.PDFview_onClick(offline);
        assertNull(TestData.nextStarted());
    }

    @Test
    public void pdfWithNoAppToOpenItSaysSoOnlineAndOffline() throws Exception
    {
        loggedIn("123456", "Netherlands");
        View row = firstRow(start(ActivityEmaterialsLibrary.class), R.id.grdLibrary);
        TestData.tap(row.findViewById(R.id.btnPDFdownload));
        assertTrue(Backend.await(() -> row.findViewById(R.id.btnPDFview).getVisibility() == View.VISIBLE));
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents
        // nothing resolves. No PDF viewer is registered, so viewing takes that path.
        shadowOf(app).checkActivities(true);

        TestData.tap(row.findViewById(R.id.btnPDFview));
        assertEquals("No app to open PDF files was found.", message());
        Backend.offline();
        // Offline, a freshly built library shows the same message from the saved file's view
        // button.
        View offline = firstRow(start(ActivityEmaterialsLibrary.class), R.id.grdLibrary);
        offline.findViewById(R.id.btnPDFview).performClick();
        assertEquals("No app to open PDF files was found.", message());
    }
}

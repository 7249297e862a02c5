/*
 * Tests the badge login, the registration steps, the OneKey sign-up and my account against the
 * local Backend. Tests read the backend's delegate records and OneKey sign-ups through server.
 * Each step stores what it learns in AppPreferences and DatabaseHelper for the following steps to
 * read, so a test that starts mid-flow first calls register to store a delegate. Screens do their
 * network work in the background, so results are polled with Backend.await: the next started
 * Intent, the text of the message dialog, or the progress dialog closing. setUp syncs through the
 * splash and empties the queue of started Intents, so each test sees only the navigation it
 * causes.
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.zxing.integration.android.IntentIntegrator;
import com.obderex.era_edta_congress.Activity.ActivityEmaterialsEarnEPoints;
import com.obderex.era_edta_congress.Activity.ActivityEraEdtaMembership;
import com.obderex.era_edta_congress.Activity.ActivityHome;
import com.obderex.era_edta_congress.Activity.ActivityMyAccount;
import com.obderex.era_edta_congress.Activity.ActivityMyAccountRegistration;
import com.obderex.era_edta_congress.Activity.ActivityRegistration;
import com.obderex.era_edta_congress.Activity.ActivityRegistrationStep1;
import com.obderex.era_edta_congress.Activity.ActivityRegistrationStep2;
import com.obderex.era_edta_congress.Activity.ActivityRegistrationStep3Part1;
import com.obderex.era_edta_congress.Activity.ActivityRegistrationStep3Part2;
import com.obderex.era_edta_congress.Activity.ActivityTandCOneKey;
import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.Model.User;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Registration by badge, the registration steps, the OneKey sign-up and my account. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned when restartWithDelegates starts a new backend, so assertions always read the
     * running instance.
     */
    private BackendServer server;

    /**
     * Holds the edited copies of the backend data; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception
    {
        server = Backend.online();
        Backend.launch();
        // Each call pops one recorded Intent, so the empty loop drains the splash's route and
        // anything else queued; without it nextStarted would first return the splash's Intent.
        while (shadowOf(app).getNextStartedActivity() != null)
        {
        }
    }

    @After
    public void tearDown()
    {
        Backend.stop();
    }

    // ---- helpers ----

    private Intent nextStarted() throws InterruptedException
    {
        // The array lets the lambda keep the Intent it pops; the Intent is taken inside the
        // condition, so it is not lost when await succeeds. On a timeout the method returns null.
        Intent[] next = new Intent[1];
        Backend.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String name(Intent intent)
    {
        // A null Intent, as after a timed-out wait, gives null rather than a NullPointerException,
        // so assertEquals reports the missing navigation.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The text of the latest app message dialog, or "" if none shows one. */
    private static String message()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing dialog, or one without a message view such as a progress dialog, gives an
        // empty string, so contains() never sees null.
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.txtMessage);
        return text == null ? "" : text.getText().toString();
    }

    private static boolean showsMessage(String part) throws InterruptedException
    {
        return Backend.await(() -> message().contains(part));
    }

    /** True once no progress dialog shows any more. */
    private static boolean spinnerCloses() throws InterruptedException
    {
        // Looks at every dialog shown so far; it passes straight away when no progress dialog was
        // ever shown.
        return Backend.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Restarts the backend stand-in with one text of its delegates file replaced. */
    private void restartWithDelegates(String from, String to) throws Exception
    {
        File data = folder.newFolder();
        // All data files are copied so the new backend has the full set, with only delegates.json
        // edited.
        for (File file : new File("stubs/backend/data").listFiles())
        {
            Files.copy(file.toPath(), data.toPath().resolve(file.getName()));
        }
        Path delegates = data.toPath().resolve("delegates.json");
        String text = Files.readString(delegates);
        // The original must contain the text, so changed data fails here instead of restarting the
        // backend unedited; replace changes every occurrence.
        assertTrue(text.contains(from));
        Files.writeString(delegates, text.replace(from, to));
        // The property is set only while Backend.online starts the server and is cleared in
        // finally, so later restarts use the default data.
        System.setProperty("backend.data", data.getPath());
        try
        {
            server = Backend.online();
        }
        finally
        {
            System.clearProperty("backend.data");
        }
    }

    /** Picks the country, types the badge, confirms and taps Continue on a badge login screen. */
    private static void login(Activity screen, String country, String badge)
    {
        Spinner countries = screen.findViewById(R.id.countriesSelect);
        // The loop does not stop at a match, so the last matching entry wins; with no match the
        // selection is left as it was.
        for (int i = 0; i < countries.getCount(); i++)
        {
            if (countries.getItemAtPosition(i).equals(country))
            {
                countries.setSelection(i);
            }
        }
        // Lets queued main-thread work run, including the spinner's selection callback, before the
        // badge is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) screen.findViewById(R.id.etBarcodeNo)).setText(badge);
        ToggleButton confirm = screen.findViewById(R.id.tglRegConfirmDelegate);
        // The toggle is clicked only when unchecked, because a click always flips it and a second
        // login on the same screen would otherwise unconfirm.
        if (!confirm.isChecked())
        {
            confirm.performClick();
        }
        TestData.tap(screen.findViewById(R.id.btnContinue));
    }

    private Intent register(String country, String badge) throws InterruptedException
    {
        login(Robolectric.buildActivity(ActivityRegistration.class).setup().get(), country, badge);
        return nextStarted();
    }

    // ---- job 1: registration ----

    @Test
    public void matchingBadgeAndCountryStoreTheDelegateAndOpenStepOne() throws Exception
    {
        ActivityRegistration screen = Robolectric.buildActivity(ActivityRegistration.class).setup().get();
        assertEquals(5, ((Spinner) screen.findViewById(R.id.countriesSelect)).getCount());

        login(screen, "Germany", "234567");

        assertEquals(ActivityRegistrationStep1.class.getName(), name(nextStarted()));
        AppPreferences prefs = new AppPreferences(app);
        assertEquals(1002, prefs.getUserId());
        assertEquals("234567", prefs.getBadgeNo());
        assertEquals("Germany", prefs.getCountryName());
        assertEquals("Lena", prefs.getUserName());
        assertTrue(prefs.isHCProf());
        User stored = new DatabaseHelper(app).getUserData().get(0);
        assertEquals("lena.schmidt@example.org", stored.getEmail());
        assertEquals(2, stored.getId_country());
    }

    @Test
    public void scannedBadgeFillsTheFieldAndADelegateWhoUsedTheAppGoesToMyAccount() throws Exception
    {
        // Registers an activity with the SCAN action and default category, so the scan Intent
        // resolves and the screen starts it.
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(scanner);
        IntentFilter scan = new IntentFilter("com.google.zxing.client.android.SCAN");
        scan.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(scanner, scan);
        ActivityRegistration screen = Robolectric.buildActivity(ActivityRegistration.class).setup().get();

        screen.findViewById(R.id.btnRegBadgeScan).performClick();
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", asked.getAction());
        // The scanner's reply is delivered as a result; the scanned "NL0123456" ends up as
        // "123456" in the badge field.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "NL0123456").putExtra("SCAN_RESULT_FORMAT", "CODE_128"));
        assertEquals("123456", ((EditText) screen.findViewById(R.id.etBarcodeNo)).getText().toString());

        login(screen, "Netherlands", "123456");
        // Jan has already used the app, so his login goes to my account and marks the user as
        // registered.
        assertEquals(ActivityMyAccount.class.getName(), name(nextStarted()));
        assertTrue(new AppPreferences(app).isUserReg());
    }

    @Test
    public void registrationRefusesMismatchUnconfirmedDelegateOfflineAndEmptyScan() throws Exception
    {
        ActivityRegistration screen = Robolectric.buildActivity(ActivityRegistration.class).setup().get();

        // Badge 123456 belongs to a Netherlands delegate, so Germany is refused and no user id is
        // stored.
        login(screen, "Germany", "123456");
        assertTrue(showsMessage("Your badge number and country do not match."));
        assertEquals(0, new AppPreferences(app).getUserId());

        ((ToggleButton) screen.findViewById(R.id.tglRegConfirmDelegate)).performClick();
        TestData.tap(screen.findViewById(R.id.btnContinue));
        assertTrue(showsMessage("please confirm that you are a registered delegate"));

        Backend.offline();
        // Offline with the toggle still unchecked, the online message appears, so the connection
        // check comes before the confirmation check.
        TestData.tap(screen.findViewById(R.id.btnContinue));
        assertTrue(showsMessage("Please go online to register."));

        // Called directly with the integrator's request code, a cancelled result and no data: a
        // toast is shown and nothing is started.
        screen.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals("No scan data received. Please, try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLoginReplyWithoutAMemberFlagStoresANonMemberOnBothLoginScreens() throws Exception
    {
        // The member flag in the delegate's record becomes null; both login screens must treat
        // that as a non-member.
        restartWithDelegates("\"dlgIsERAMember\": 0, \"dlgIsHealthPro\": 0", "\"dlgIsERAMember\": null, \"dlgIsHealthPro\": 0");

        assertEquals(ActivityRegistrationStep1.class.getName(), name(register("United Kingdom", "345678")));
        assertEquals(1003, new AppPreferences(app).getUserId());
        assertFalse(new AppPreferences(app).isERAEDTAMember());

        login(Robolectric.buildActivity(ActivityMyAccountRegistration.class).setup().get(), "United Kingdom", "345678");
        assertEquals(ActivityRegistrationStep1.class.getName(), name(nextStarted()));
    }

    // ---- job 2: step 1, the e-mail ----

    @Test
    public void stepOneRefusesAMailInUseAndSavesAFreeOneBeforeStepTwo() throws Exception
    {
        register("Germany", "234567");
        ActivityRegistrationStep1 screen = Robolectric.buildActivity(ActivityRegistrationStep1.class).setup().get();
        EditText mail = screen.findViewById(R.id.editUserEmailAddress);
        // The screen fills the address in the background, so it is awaited before being replaced.
        assertTrue(Backend.await(() -> mail.getText().toString().equals("lena.schmidt@example.org")));

        // Jan's address belongs to another delegate, so it is refused and the backend record keeps
        // Lena's address.
        mail.setText("jan.bakker@example.org");
        TestData.tap(screen.findViewById(R.id.btnContinue));
        assertTrue(showsMessage("Sorry, that mail is in use."));
        assertEquals("lena.schmidt@example.org", server.delegate(1002).getString("email"));

        mail.setText("lena.schmidt@charite.example.org");
        TestData.tap(screen.findViewById(R.id.btnContinue));
        assertEquals(ActivityRegistrationStep2.class.getName(), name(nextStarted()));
        // The local save may land after navigation, so it is awaited before the backend and
        // preferences are checked.
        assertTrue(Backend.await(() -> "lena.schmidt@charite.example.org".equals(new DatabaseHelper(app).getUserEmail())));
        assertEquals("lena.schmidt@charite.example.org", server.delegate(1002).getString("email"));
        assertEquals("lena.schmidt@charite.example.org", new AppPreferences(app).getUserEmail());
    }

    @Test
    public void stepOneClosesTheSpinnerOfAContinueThatSendsNoCheck() throws Exception
    {
        register("Germany", "234567");
        ActivityRegistrationStep1 screen = Robolectric.buildActivity(ActivityRegistrationStep1.class).setup().get();
        View next = screen.findViewById(R.id.btnContinue);
        assertTrue(spinnerCloses());

        long now = SystemClock.uptimeMillis();
        // A press followed by a cancel never completes a click, so no mail check is sent, yet the
        // spinner must still close.
        next.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        next.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertTrue(spinnerCloses());

        Backend.offline();
        TestData.tap(next);
        assertTrue(showsMessage("Please go online to register."));
        assertTrue(spinnerCloses());
    }

    // ---- job 3: step 2, details and the healthcare question ----

    /** Answers the healthcare question in the dialog the question button opens. */
    private static void answer(Activity screen, int button)
    {
        // The question button opens a dialog, and the answer is a button inside the latest dialog.
        TestData.tap(screen.findViewById(R.id.btnAreYouHCProf));
        TestData.tap(ShadowDialog.getLatestDialog().findViewById(button));
    }

    @Test
    public void stepTwoSendsChangedDetailsAndCompletesRegistrationOfANonProfessional() throws Exception
    {
        register("United Kingdom", "345678");
        ActivityRegistrationStep2 screen = Robolectric.buildActivity(ActivityRegistrationStep2.class).setup().get();
        EditText city = screen.findViewById(R.id.txtRegCity);
        assertEquals("Manchester", city.getText().toString());

        city.setText("Leeds");
        // Answering no turns the button into Register, so Continue completes registration without
        // step 3.
        answer(screen, R.id.btnNotHCProf);
        assertEquals("Register", ((TextView) screen.findViewById(R.id.txtContinueTxt)).getText().toString());
        TestData.tap(screen.findViewById(R.id.btnContinue));

        assertTrue(showsMessage("Thank you for registering. A total of 18 e-points"));
        assertEquals("Leeds", server.delegate(1003).getString("city"));
        assertEquals("Leeds", new DatabaseHelper(app).getUserData().get(0).getCity());
        // The backend records the new city, the non-professional answer and the completed app
        // visit.
        assertEquals(0, server.delegate(1003).getInt("dlgIsHealthPro"));
        assertEquals(1, server.delegate(1003).getInt("dlgVisitApp"));
        assertTrue(new AppPreferences(app).isUserReg());
        // Closing the thank-you message opens the home screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCloseThisMessage).performClick();
        assertEquals(ActivityHome.class.getName(), name(nextStarted()));
    }

    @Test
    public void stepTwoWantsTheHealthcareAnswerAndSendsAProfessionalToStepThree() throws Exception
    {
        register("Germany", "234567");
        ActivityRegistrationStep2 screen = Robolectric.buildActivity(ActivityRegistrationStep2.class).setup().get();

        // Continue before the healthcare question is answered only shows the message.
        TestData.tap(screen.findViewById(R.id.btnContinue));
        assertTrue(showsMessage("Please confirm whether you are a healthcare professional."));

        ((EditText) screen.findViewById(R.id.txtRegCity)).setText("Potsdam");
        answer(screen, R.id.btnYesHCProf);
        TestData.tap(screen.findViewById(R.id.btnContinue));
        assertEquals(ActivityRegistrationStep3Part1.class.getName(), name(nextStarted()));
        assertTrue(new AppPreferences(app).isHCProf());
        assertEquals("Potsdam", new AppPreferences(app).getUserCity());
        // A professional goes on to step 3.1, so the app visit is not recorded yet and stays 0.
        assertEquals(0, server.delegate(1002).getInt("dlgVisitApp"));
    }

    @Test
    public void stepTwoLeavesRegistrationOpenWhenTheServerDoesNotRecordIt() throws Exception
    {
        register("United Kingdom", "345678");
        // The request then carries a badge the backend has no record for, so completion is not
        // recorded and the user stays unregistered.
        new AppPreferences(app).saveBadgeNo("999999");
        ActivityRegistrationStep2 screen = Robolectric.buildActivity(ActivityRegistrationStep2.class).setup().get();

        answer(screen, R.id.btnNotHCProf);
        TestData.tap(screen.findViewById(R.id.btnContinue));

        assertTrue(showsMessage("There has been an error, please try again."));
        assertFalse(new AppPreferences(app).isUserReg());
        assertEquals(0, server.delegate(1003).getInt("dlgVisitApp"));
    }

    // ---- job 4: step 3.1, the opt-ins ----

    @Test
    public void stepThreeOneOpensSignUpForASiteOrCompletesRegistrationWithTheEmaterialsRequest() throws Exception
    {
        register("Germany", "234567");
        ActivityRegistrationStep3Part1 screen = Robolectric.buildActivity(ActivityRegistrationStep3Part1.class).setup().get();
        TextView label = screen.findViewById(R.id.txtBtnRight);

        // With the site sign-up on, the button reads Continue and opens step 3.2; otherwise it
        // reads Register and completes here.
        screen.findViewById(R.id.tglSignUpShireSite).performClick();
        assertEquals("Continue", label.getText().toString());
        TestData.tap(screen.findViewById(R.id.btnContinue));
        assertEquals(ActivityRegistrationStep3Part2.class.getName(), name(nextStarted()));

        screen.findViewById(R.id.tglSignUpShireSite).performClick();
        // Site off and e-materials info on: completion records the app visit and the e-materials
        // request but no site visit, and the message gives 21 e-points.
        screen.findViewById(R.id.tglEmatInfoSend).performClick();
        assertEquals("Register", label.getText().toString());
        TestData.tap(screen.findViewById(R.id.btnContinue));
        assertTrue(showsMessage("Thank you for registering. A total of 21 e-points"));
        assertEquals(1, server.delegate(1002).getInt("dlgVisitApp"));
        assertEquals(1, server.delegate(1002).getInt("dlgEmatInfo"));
        assertEquals(0, server.delegate(1002).getInt("dlgVisitShire"));
        assertTrue(new AppPreferences(app).isUserReg());
    }

    // ---- job 5: step 3.2, the OneKey sign-up ----

    /** Opens step 3.2 for the nephrology site, types the phone and passwords and accepts the OneKey terms. */
    private ActivityRegistrationStep3Part2 signUpScreen(String phone, String password1, String password2) throws Exception
    {
        ActivityRegistrationStep3Part1 sites = Robolectric.buildActivity(ActivityRegistrationStep3Part1.class).setup().get();
        sites.findViewById(R.id.tglSignUpShireSite).performClick();
        TestData.tap(sites.findViewById(R.id.btnContinue));
        ActivityRegistrationStep3Part2 screen = Robolectric.buildActivity(ActivityRegistrationStep3Part2.class, nextStarted()).setup().get();
        // OneKey terms start unaccepted, so the first Continue only shows the terms message.
        assertFalse(((ToggleButton) screen.findViewById(R.id.tglOneKeyAccepted)).isChecked());
        ((EditText) screen.findViewById(R.id.editTelephone)).setText(phone);
        ((EditText) screen.findViewById(R.id.editPassword1)).setText(password1);
        ((EditText) screen.findViewById(R.id.editPassword2)).setText(password2);

        TestData.tap(screen.findViewById(R.id.btnContinue));
        assertTrue(showsMessage("Please accept OneKey Terms and conditions to continue."));

        TestData.tap(screen.findViewById(R.id.lytAcceptOneKeyTandC));
        Intent terms = nextStarted();
        assertEquals(ActivityTandCOneKey.class.getName(), name(terms));
        ActivityTandCOneKey accept = Robolectric.buildActivity(ActivityTandCOneKey.class, terms).setup().get();
        TestData.tap(accept.findViewById(R.id.btnAccept));
        Intent back = nextStarted();
        assertEquals(ActivityRegistrationStep3Part2.class.getName(), name(back));
        // Accepting the terms starts step 3.2 again, and the screen is rebuilt from that Intent;
        // the toggle is now checked and the typed phone is kept.
        screen = Robolectric.buildActivity(ActivityRegistrationStep3Part2.class, back).setup().get();
        assertTrue(((ToggleButton) screen.findViewById(R.id.tglOneKeyAccepted)).isChecked());
        assertEquals(phone, ((EditText) screen.findViewById(R.id.editTelephone)).getText().toString());
        return screen;
    }

    private boolean mailSentTo(String login) throws InterruptedException
    {
        // Await's condition cannot throw a checked exception, so JSONException is wrapped; the
        // match relies on the compact text form with no spaces after the colon.
        return Backend.await(() -> {
            try
            {
                return server.oneKeyMails().toString().contains("\"login\":\"" + login + "\"");
            }
            catch (org.json.JSONException e)
            {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void signUpRegistersANewOneKeyUserAndRecordsTheSiteVisitWithItsId() throws Exception
    {
        register("Germany", "234567");
        ActivityRegistrationStep3Part2 screen = signUpScreen("+49 30 450 50", "nephron2014", "nephron2014");

        TestData.tap(screen.findViewById(R.id.btnContinue));

        assertTrue(mailSentTo("lena.schmidt@example.org"));
        String userId = server.oneKeyUser("lena.schmidt@example.org").getString("userId");
        assertEquals("Lena", server.oneKeyUser("lena.schmidt@example.org").getString("firstname"));
        assertEquals("Schmidt", server.oneKeyUser("lena.schmidt@example.org").getString("name"));
        assertEquals("+49 30 450 50", server.oneKeyUser("lena.schmidt@example.org").getString("telephone"));
        // The user id the OneKey sign-up created must be stored on the delegate along with the
        // site and app visits.
        assertEquals(userId, server.delegate(1002).getString("dlgOneKeyUserId"));
        assertEquals(1, server.delegate(1002).getInt("dlgVisitShire"));
        assertEquals(1, server.delegate(1002).getInt("dlgVisitApp"));
        // The registered flag is set in the background, so it is awaited.
        assertTrue(Backend.await(() -> new AppPreferences(app).isUserReg()));
        assertTrue(showsMessage("Thank you for registering. A total of 18 e-points"));
    }

    @Test
    public void signUpRulesEachShowTheirMessage() throws Exception
    {
        register("Germany", "234567");
        ActivityRegistrationStep3Part2 screen = signUpScreen("", "nephron2014", "nephron2014");
        View page = screen.findViewById(R.id.lytRegistrationStep2);
        EditText password2 = screen.findViewById(R.id.editPassword2);

        // With an empty phone the telephone rule is reported first.
        TestData.tap(screen.findViewById(R.id.btnContinue));
        assertTrue(showsMessage("You need to fill in your telephone number."));

        ((EditText) screen.findViewById(R.id.editTelephone)).setText("+49 30 450 50");
        password2.setText("nephron2015");
        TestData.tap(page);
        TestData.tap(screen.findViewById(R.id.btnContinue));
        assertTrue(showsMessage("Passwords do not match."));

        ((EditText) screen.findViewById(R.id.editPassword1)).setText("kidney");
        password2.setText("kidney");
        TestData.tap(page);
        TestData.tap(screen.findViewById(R.id.btnContinue));
        assertTrue(showsMessage("Password needs to be at least 6 characters long."));
        // None of the refused attempts created a OneKey user.
        assertNull(server.oneKeyUser("lena.schmidt@example.org"));
    }

    @Test
    public void signUpOfAKnownOneKeyLoginChecksItsPasswordAndRecordsTheVisitWithoutAnId() throws Exception
    {
        register("Netherlands", "123456");
        ActivityRegistrationStep3Part2 screen = signUpScreen("+31 20 566 9111", "kidney2015", "kidney2015");

        TestData.tap(screen.findViewById(R.id.btnContinue));
        // Jan already has a OneKey login, so a wrong password is refused; with the right one, the
        // mail is sent and his existing OneKey id is stored.
        assertTrue(showsMessage("You are already registered with OneKey and your password is incorrect."));

        ((EditText) screen.findViewById(R.id.editPassword1)).setText("kidney2014");
        ((EditText) screen.findViewById(R.id.editPassword2)).setText("kidney2014");
        TestData.tap(screen.findViewById(R.id.btnContinue));
        assertTrue(mailSentTo("jan.bakker@example.org"));
        assertEquals("OK100001", server.delegate(1001).getString("dlgOneKeyUserId"));
        assertEquals(1, server.delegate(1001).getInt("dlgVisitShire"));
    }

    @Test
    public void signUpClosesTheSpinnerWithAMessageWhenTheSignUpOrItsRecordingFails() throws Exception
    {
        register("Germany", "234567");
        AppPreferences prefs = new AppPreferences(app);
        ActivityRegistrationStep3Part2 screen = signUpScreen("+49 30 450 50", "nephron2014", "nephron2014");

        // An empty stored address makes the sign-up fail with the error message; it is restored
        // for the next case.
        prefs.saveUserEmail("");
        TestData.tap(screen.findViewById(R.id.btnContinue));
        assertTrue(showsMessage("There has been an error, please try again."));
        assertTrue(spinnerCloses());
        prefs.saveUserEmail("lena.schmidt@example.org");

        // The OneKey address now points at a local address where the sign-up is expected to fail,
        // so no user is created; the rebuilt screen gets no Intent.
        System.setProperty("congress.onekey", "http://127.0.0.1:9/");
        screen = Robolectric.buildActivity(ActivityRegistrationStep3Part2.class).setup().get();
        TestData.tap(screen.findViewById(R.id.btnContinue));
        assertTrue(showsMessage("There has been an error, please try again."));
        assertTrue(spinnerCloses());
        assertNull(server.oneKeyUser("lena.schmidt@example.org"));

        // With the OneKey address restored but an unknown badge stored, the sign-up mail is sent
        // but recording the visit fails, so registration stays incomplete.
        System.setProperty("congress.onekey", server.url() + "onekey/");
        prefs.saveBadgeNo("999999");
        screen = Robolectric.buildActivity(ActivityRegistrationStep3Part2.class).setup().get();
        TestData.tap(screen.findViewById(R.id.btnContinue));
        assertTrue(mailSentTo("lena.schmidt@example.org"));
        assertTrue(showsMessage("There has been an error, please try again."));
        assertTrue(spinnerCloses());
        assertFalse(prefs.isUserReg());
    }

    // ---- job 6: my account ----

    @Test
    public void myAccountShowsTheStoredAccountRefreshedFromTheBackend() throws Exception
    {
        Intent account = register("Netherlands", "123456");
        AppPreferences prefs = new AppPreferences(app);
        // The stored name "Johannes" must be replaced by the backend's "Jan"; with 33 earned and 1
        // spent, the screen shows 33 - 1 = 32 available and 1 used.
        prefs.saveUserName("Johannes");
        AppPreferences.setUserEpointsEarned(33);
        AppPreferences.setUserEpointsSpent(1);

        ActivityMyAccount screen = Robolectric.buildActivity(ActivityMyAccount.class, account).setup().get();

        EditText firstName = screen.findViewById(R.id.txtRegName);
        assertTrue(Backend.await(() -> firstName.getText().toString().equals("Jan")));
        assertEquals("Bakker", ((EditText) screen.findViewById(R.id.txtRegLastName)).getText().toString());
        assertEquals("Netherlands", ((EditText) screen.findViewById(R.id.txtRegCountry)).getText().toString());
        assertEquals("Amsterdam", ((EditText) screen.findViewById(R.id.txtRegCity)).getText().toString());
        assertEquals("jan.bakker@example.org", ((EditText) screen.findViewById(R.id.txtRegEmail)).getText().toString());
        assertEquals("123456", ((TextView) screen.findViewById(R.id.txtBadgeNo)).getText().toString());
        assertEquals("Yes", ((TextView) screen.findViewById(R.id.txtERAMember)).getText().toString());
        assertEquals("32", ((TextView) screen.findViewById(R.id.noAvailableEPoints)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.noUsedEPoints)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lytEmaterialsAreRegistered).getVisibility());
        assertEquals("Jan", prefs.getUserName());
    }

    @Test
    public void myAccountShowsTheEpointsOfADelegateWhoSpentNone() throws Exception
    {
        Intent account = register("Netherlands", "123456");
        // With nothing spent, all 20 earned points are available and the e-points panel is
        // visible.
        AppPreferences.setUserEpointsEarned(20);
        AppPreferences.setUserEpointsSpent(0);

        ActivityMyAccount screen = Robolectric.buildActivity(ActivityMyAccount.class, account).setup().get();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.lytEPointsCount).getVisibility());
        assertEquals("20", ((TextView) screen.findViewById(R.id.noAvailableEPoints)).getText().toString());
    }

    @Test
    public void myAccountOfflineShowsTheStoredCopy() throws Exception
    {
        Intent account = register("Netherlands", "123456");
        // Offline the stored copy is shown, the e-points panel stays invisible and the spinner
        // still closes.
        Backend.offline();

        ActivityMyAccount screen = Robolectric.buildActivity(ActivityMyAccount.class, account).setup().get();

        assertEquals("Jan", ((EditText) screen.findViewById(R.id.txtRegName)).getText().toString());
        assertEquals("Netherlands", ((EditText) screen.findViewById(R.id.txtRegCountry)).getText().toString());
        assertEquals("123456", ((TextView) screen.findViewById(R.id.txtBadgeNo)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.lytEPointsCount).getVisibility());
        assertTrue(spinnerCloses());
    }

    @Test
    public void myAccountClosesTheSpinnerWhenTheReplyFailsOrCannotBeRead() throws Exception
    {
        // The delegate's country becomes null, and the stored country id 0 matches nothing, so the
        // reply cannot be read.
        restartWithDelegates("\"dlgBadge\": 234567, \"id_country\": 2", "\"dlgBadge\": 234567, \"id_country\": null");
        AppPreferences prefs = new AppPreferences(app);
        prefs.saveBadgeNo("234567");
        prefs.saveCountryId(0);
        Robolectric.buildActivity(ActivityMyAccount.class).setup();
        assertTrue(spinnerCloses());

        // The address moves to a path the backend does not serve and then to another endpoint's
        // path; in each case the spinner must close.
        Utilities.address = server.url() + "missing/";
        Robolectric.buildActivity(ActivityMyAccount.class).setup();
        assertTrue(spinnerCloses());

        Utilities.address = server.url() + "epointsSpent/";
        Robolectric.buildActivity(ActivityMyAccount.class).setup();
        assertTrue(spinnerCloses());
    }

    @Test
    public void myAccountLinksToEpointsAndMembershipAndLogOutClearsTheData() throws Exception
    {
        Intent account = register("Netherlands", "123456");
        ActivityMyAccount screen = Robolectric.buildActivity(ActivityMyAccount.class, account).setup().get();

        TestData.tap(screen.findViewById(R.id.btnViewEpointsPage));
        assertEquals(ActivityEmaterialsEarnEPoints.class.getName(), name(nextStarted()));
        TestData.tap(screen.findViewById(R.id.txtGoToEraEdtaPage));
        assertEquals(ActivityEraEdtaMembership.class.getName(), name(nextStarted()));

        TestData.tap(screen.findViewById(R.id.btnLogOut));
        // The first button of the confirmation dialog logs out: home opens, this screen finishes
        // and the stored account is cleared.
        TestData.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnMessage1));
        assertEquals(ActivityHome.class.getName(), name(nextStarted()));
        assertTrue(screen.isFinishing());
        assertTrue(spinnerCloses());
        AppPreferences prefs = new AppPreferences(app);
        assertFalse(prefs.isUserReg());
        assertEquals("", prefs.getUserName());
        // After logout the name is empty, the badge is "000000" and the user table no longer
        // exists.
        assertEquals("000000", prefs.getBadgeNo());
        assertFalse(new DatabaseHelper(app).isTableExisting("user", true));
    }

    @Test
    public void myAccountLoginOfANewDelegateStoresTheirDetailsAndStartsRegistration() throws Exception
    {
        // The my-account login of a delegate who never used the app stores the address details and
        // starts registration at step 1, with no e-materials registration.
        login(Robolectric.buildActivity(ActivityMyAccountRegistration.class).setup().get(), "Germany", "234567");

        assertEquals(ActivityRegistrationStep1.class.getName(), name(nextStarted()));
        AppPreferences prefs = new AppPreferences(app);
        assertEquals("234567", prefs.getBadgeNo());
        assertEquals("Berlin", prefs.getUserCity());
        assertEquals("Chariteplatz 1", prefs.getUserAddress());
        assertTrue(prefs.isHCProf());
        assertFalse(prefs.isTandCEmatAccepted());
        User stored = new DatabaseHelper(app).getUserData().get(0);
        assertEquals(1002, stored.getDelegate_id());
        assertEquals(0, stored.getReg_emats());
    }
}

/*
 * Shows and edits a set of conference-session filters whose values are held in AppPreferences,
 * mostly through static getters and setters. onCreate loads the eMaterials filter data from the
 * database if it is missing and shows a summary of each stored choice. It shows only the day rows
 * on which the chosen presentation types have sessions, then attaches listeners. Day toggles and
 * the eMaterials toggle write to preferences as soon as they change. The other rows open their own
 * editing screens, Search opens the results screen, and Reset clears both the views and the stored
 * filter data. The Reset button stays visible while any filter is active.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds no filter state of its own beyond the views; every choice is read from and written to
 * AppPreferences, so other screens see changes made here at once.
 */
public class ActivityAdvancedFilter extends Activity {

  LinearLayout lytBack;
  RelativeLayout btnHome, lytSessionCat;
  LinearLayout lytPresentationType, Day1, Day2, Day3, Day4, lytTime, categoryList;
  LinearLayout lytSessionNo, lytRoom, lytSpeaker;
  Button btnSearch, btnReset;
  TextView txtPType, txtSelectedTime, txtSesCat1;
  TextView txtSelectedSessionNo, txtSelectedRoom;
  ToggleButton tglDay1, tglDay2, tglDay3, tglDay4;
  boolean showReset;
  TextView txtSelectedSpeaker;
  /**
   * Mirrors the stored eMaterials flag; day changes uncheck it, and once its listener is attached
   * that unchecking also stores false.
   */
  ToggleButton emat_available;


  /**
   * Instance used for the getters that are not static: the presentation-type flags and the room
   * and speaker name lists.
   */
  AppPreferences _appPrefs;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.advanced_filter);

    _appPrefs = new AppPreferences(getApplicationContext());
    showReset = false;

    // Views
    lytBack = (LinearLayout) findViewById(R.id.lytBack);
    btnHome = (RelativeLayout) findViewById(R.id.btnHome);
    lytPresentationType = (LinearLayout) findViewById(R.id.lytPresentationType);
    Day1 = (LinearLayout) findViewById(R.id.Day1);
    Day2 = (LinearLayout) findViewById(R.id.Day2);
    Day3 = (LinearLayout) findViewById(R.id.Day3);
    Day4 = (LinearLayout) findViewById(R.id.Day4);
    lytTime = (LinearLayout) findViewById(R.id.lytTime);
    lytSessionCat = (RelativeLayout) findViewById(R.id.lytSessionCat);
    lytSessionNo = (LinearLayout) findViewById(R.id.lytSessionNo);
    lytRoom = (LinearLayout) findViewById(R.id.lytRoom);
    lytSpeaker = (LinearLayout) findViewById(R.id.lytSpeaker);
    btnSearch = (Button) findViewById(R.id.btnSearch);
    btnReset = (Button) findViewById(R.id.btnReset);
    txtPType = (TextView) findViewById(R.id.txtPType);
    tglDay1 = (ToggleButton) findViewById(R.id.tglDay1);
    tglDay2 = (ToggleButton) findViewById(R.id.tglDay2);
    tglDay3 = (ToggleButton) findViewById(R.id.tglDay3);
    tglDay4 = (ToggleButton) findViewById(R.id.tglDay4);
    txtSelectedTime = (TextView) findViewById(R.id.txtSelectedTime);
    categoryList = (LinearLayout) findViewById(R.id.categoryList);
    txtSesCat1 = (TextView) findViewById(R.id.txtSesCat1);
    txtSelectedSessionNo = (TextView) findViewById(R.id.txtSelectedSessionNo);
    txtSelectedRoom = (TextView) findViewById(R.id.txtSelectedRoom);
    txtSelectedSpeaker = (TextView) findViewById(R.id.txtSelectedSpeaker);
    emat_available = (ToggleButton) findViewById(R.id.tglEmatAvailable);

    // Initialise filter data structures if not done yet
    if (AppPreferences.getFilterEmatAll().length() == 0) {
      DatabaseHelper db = new DatabaseHelper(this);
      db.getFilterMaterials();
      db.close();
    }

    // Presentation Type
    if (AppPreferences.getFilterPresentationType().equals("")) {
      txtPType.setVisibility(View.GONE);
    } else {
      txtPType.setVisibility(View.VISIBLE);
      txtPType.setText(AppPreferences.getFilterPresentationType());
      btnReset.setVisibility(View.VISIBLE);
    }

    // Days - for the selected presentation type it calculates the possible Days when Sessions take place.
    // If no presentation type is selected all Days are shown.
    ArrayList<String> ptTypes = new ArrayList<>();
    if (_appPrefs.isPTLecture())
      ptTypes.add("lecture");
    if (_appPrefs.isPTSymposium())
      ptTypes.add("symposium");
    if (_appPrefs.isPTPoster())
      ptTypes.add("poster");
    // The four date strings map in order onto the rows Day1 to Day4; the loop below compares them
    // literally.
    String[] filter_days = {"31-05", "01-06", "02-06", "03-06"};

    // All day rows start hidden, and a row is shown if any chosen type has sessions that day, so
    // the result is a union. For example, lecture on "01-06" and poster on "02-06" leaves Day2 and
    // Day3 visible.
    Day1.setVisibility(View.GONE);
    Day2.setVisibility(View.GONE);
    Day3.setVisibility(View.GONE);
    Day4.setVisibility(View.GONE);
    // One helper serves every query in the nested loop and is closed once afterwards, including
    // when no type is chosen and no query is run.
    DatabaseHelper dbDaysByType = new DatabaseHelper(this);
    if (_appPrefs.isPTLecture() || _appPrefs.isPTSymposium() || _appPrefs.isPTPoster()) {
      for (String pt_type : ptTypes) {
        for (String filter_day : filter_days) {
          if (dbDaysByType.getDayByPType(pt_type, filter_day)) {

            if (filter_day.equals("31-05"))
              Day1.setVisibility(View.VISIBLE);
            if (filter_day.equals("01-06"))
              Day2.setVisibility(View.VISIBLE);
            if (filter_day.equals("02-06"))
              Day3.setVisibility(View.VISIBLE);
            if (filter_day.equals("03-06"))
              Day4.setVisibility(View.VISIBLE);
          }
        }
      }
    } else {
      // With no presentation type chosen, every day is offered.
      Day1.setVisibility(View.VISIBLE);
      Day2.setVisibility(View.VISIBLE);
      Day3.setVisibility(View.VISIBLE);
      Day4.setVisibility(View.VISIBLE);
    }
    dbDaysByType.close();

    // The stored day flags are restored before any listener is attached, so this restore does not
    // run the handlers that rewrite preferences and hide the other summaries.
    tglDay1.setChecked(AppPreferences.isFilterDay1());
    tglDay2.setChecked(AppPreferences.isFilterDay2());
    tglDay3.setChecked(AppPreferences.isFilterDay3());
    tglDay4.setChecked(AppPreferences.isFilterDay4());
    if (tglDay1.isChecked() || tglDay2.isChecked() || tglDay3.isChecked() || tglDay4.isChecked())
      btnReset.setVisibility(View.VISIBLE);

    tglDay1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the other three day toggles are consulted. Unchecking Day1 while Day3 is checked
        // keeps Reset visible, and unchecking the last checked day hides it whatever other filters
        // are set. Checking a day always shows it.
        if (!isChecked && (tglDay2.isChecked() || tglDay3.isChecked() || tglDay4.isChecked()))
          btnReset.setVisibility(View.VISIBLE);
        else
          btnReset.setVisibility(View.GONE);
        if (isChecked)
          btnReset.setVisibility(View.VISIBLE);

        // The new flag is stored before clearFilterIfDaysChanged is called, so that call sees the
        // updated day. The summaries for time, categories, session number, room and speaker are
        // then hidden, and unchecking eMaterials stores false through that toggle's listener.
        AppPreferences.setFilterDay1(isChecked);
        AppPreferences.clearFilterIfDaysChanged();
        txtSelectedTime.setVisibility(View.GONE);
        categoryList.setVisibility(View.GONE);
        txtSelectedSessionNo.setVisibility(View.GONE);
        txtSelectedRoom.setVisibility(View.GONE);
        txtSelectedSpeaker.setVisibility(View.GONE);
        emat_available.setChecked(false);
      }
    });
    // Same handling as the Day1 toggle, applied to the second day's flag.
    tglDay2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked && (tglDay1.isChecked() || tglDay3.isChecked() || tglDay4.isChecked()))
          btnReset.setVisibility(View.VISIBLE);
        else
          btnReset.setVisibility(View.GONE);
        if (isChecked)
          btnReset.setVisibility(View.VISIBLE);

        AppPreferences.setFilterDay2(isChecked);
        AppPreferences.clearFilterIfDaysChanged();
        txtSelectedTime.setVisibility(View.GONE);
        categoryList.setVisibility(View.GONE);
        txtSelectedSessionNo.setVisibility(View.GONE);
        txtSelectedRoom.setVisibility(View.GONE);
        txtSelectedSpeaker.setVisibility(View.GONE);
        emat_available.setChecked(false);
      }
    });
    // Same handling as the Day1 toggle, applied to the third day's flag.
    tglDay3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked && (tglDay1.isChecked() || tglDay2.isChecked() || tglDay4.isChecked()))
          btnReset.setVisibility(View.VISIBLE);
        else
          btnReset.setVisibility(View.GONE);
        if (isChecked)
          btnReset.setVisibility(View.VISIBLE);

        AppPreferences.setFilterDay3(isChecked);
        AppPreferences.clearFilterIfDaysChanged();
        txtSelectedTime.setVisibility(View.GONE);
        categoryList.setVisibility(View.GONE);
        txtSelectedSessionNo.setVisibility(View.GONE);
        txtSelectedRoom.setVisibility(View.GONE);
        txtSelectedSpeaker.setVisibility(View.GONE);
        emat_available.setChecked(false);
      }
    });
    // Same handling as the Day1 toggle, applied to the fourth day's flag.
    tglDay4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked && (tglDay1.isChecked() || tglDay2.isChecked() || tglDay3.isChecked()))
          btnReset.setVisibility(View.VISIBLE);
        else
          btnReset.setVisibility(View.GONE);
        if (isChecked)
          btnReset.setVisibility(View.VISIBLE);

        AppPreferences.setFilterDay4(isChecked);
        AppPreferences.clearFilterIfDaysChanged();
        txtSelectedTime.setVisibility(View.GONE);
        categoryList.setVisibility(View.GONE);
        txtSelectedSessionNo.setVisibility(View.GONE);
        txtSelectedRoom.setVisibility(View.GONE);
        txtSelectedSpeaker.setVisibility(View.GONE);
        emat_available.setChecked(false);
      }
    });

    // Times
    if (AppPreferences.getFilterTimes().equals(""))
      txtSelectedTime.setVisibility(View.GONE);
    else {
      // The stored time text is shown as it is.
      txtSelectedTime.setText(AppPreferences.getFilterTimes());
      txtSelectedTime.setVisibility(View.VISIBLE);
      btnReset.setVisibility(View.VISIBLE);

      // These hides hold only while the session number and room preferences are empty, because
      // their sections below set visibility again from the stored values. The eMaterials toggle is
      // unchecked before its listener exists, and the eMaterials section then sets it from the
      // stored flag.
      txtSelectedSessionNo.setVisibility(View.GONE);
      txtSelectedRoom.setVisibility(View.GONE);
      emat_available.setChecked(false);
    }

    // Session Categories
    if (AppPreferences.getFilterCategory().equals(""))
      txtSesCat1.setVisibility(View.GONE);
    else {
      // The stored category value is a whitespace-separated list of codes "1" to "8", and each
      // code adds its label followed by a blank line. For example, "2 5" gives "Kidney
      // Transplantation", a blank line, then the acute kidney injury label. Unknown codes, and the
      // empty tokens that doubled spaces produce, add nothing.
      String cat = "";
      List<String> checked = Arrays.asList(AppPreferences.getFilterCategory().split("\\s"));
      for (String item : checked) {
        Log.d("EDTA", item);
        if (item.equals("1"))
          cat += "Hereditary disorders, development, pregnancy, paediatrics\n\n";
        if (item.equals("2"))
          cat += "Kidney Transplantation\n\n";
        if (item.equals("3"))
          cat += "Fluids, electrolytes, tubular transport, physiology and renal regeneration\n\n";
        if (item.equals("4"))
          cat += "Glomerular diseases and clinical nephrology from basic science to therapy\n\n";
        if (item.equals("5"))
          cat += "Acute Kidney Injury: Pathophysiology and critical care\n\n";
        if (item.equals("6"))
          cat += "Chronic Kidney Disease (CKD): pathophysiology, epidemiology, prevention, progression\n\n";
        if (item.equals("7"))
          cat += "Hypertension, vascular diseases\n\n";
        if (item.equals("8"))
          cat += "End Stage Kidney Disease and Dialysis\n\n";

        // Runs on every pass of the loop, so the text ends up holding every label gathered by the
        // last item.
        txtSesCat1.setVisibility(View.VISIBLE);
        txtSesCat1.setText(cat);
        btnReset.setVisibility(View.VISIBLE);
      }
    }

    // Session Numbers
    if (AppPreferences.getFilterSessionNo().equals(""))
      txtSelectedSessionNo.setVisibility(View.GONE);
    else {
      txtSelectedSessionNo.setVisibility(View.VISIBLE);
      // The session number string is shown unformatted.
      txtSelectedSessionNo.setText(AppPreferences.getFilterSessionNo());
      btnReset.setVisibility(View.VISIBLE);
    }

    // Rooms
    if (AppPreferences.getFilterRoom().equals(""))
      txtSelectedRoom.setVisibility(View.GONE);
    else {
      txtSelectedRoom.setVisibility(View.VISIBLE);
      // Emptiness is tested on the stored room value, but the readable room names from the
      // instance getter are what is displayed.
      txtSelectedRoom.setText(_appPrefs.getFilterRoomNames());
      btnReset.setVisibility(View.VISIBLE);
    }

    // Speakers
    if (_appPrefs.getFilterSpeakerNames().equals(""))
      txtSelectedSpeaker.setVisibility(View.GONE);
    else {
      txtSelectedSpeaker.setVisibility(View.VISIBLE);
      txtSelectedSpeaker.setText(_appPrefs.getFilterSpeakerNames());
      btnReset.setVisibility(View.VISIBLE);
    }

    // eMaterials availability
    emat_available.setChecked(AppPreferences.isFilterEmatAvailable());
    // The flag is stored before Reset visibility is decided. When it is unchecked, Reset stays
    // visible if any other filter is set, judged from the stored strings and the day toggles; when
    // it is checked, Reset is always shown.
    emat_available.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.setFilterEmatAvailable(isChecked);

        if (!isChecked && (!AppPreferences.getFilterPresentationType().equals("") || tglDay1.isChecked() || tglDay2.isChecked() || tglDay3.isChecked() || tglDay4.isChecked() || !AppPreferences.getFilterTimes().equals("") || !AppPreferences.getFilterCategory().equals("") || !AppPreferences.getFilterSessionNo().equals("") || !AppPreferences.getFilterRoom().equals("") || !_appPrefs.getFilterSpeakerNames().equals("")))
          btnReset.setVisibility(View.VISIBLE);
        else
          btnReset.setVisibility(View.GONE);
        if (isChecked)
          btnReset.setVisibility(View.VISIBLE);
      }
    });



    // On Touch Listeners
    btnHome.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The touch handlers below share one pattern: ACTION_DOWN highlights the control,
        // ACTION_UP restores it and acts, and any other action returns false.
        boolean result = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          Log.d("EDTA", "Going to HOME Activity.");
          btnHome.setBackgroundColor(Color.WHITE);
          // Opens the home screen; this screen is not finished here.
          Intent home = new Intent(getApplicationContext(), ActivityHome.class);
          startActivity(home);
        } else {
          result = false;
        }
        return result;
      }
    });
    lytBack.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          Log.d("EDTA", "Going back to CongressProgramme Activity.");
          lytBack.setBackgroundColor(Color.WHITE);
          // Goes back by starting the programme screen with a new intent rather than by finishing
          // this activity.
          Intent home = new Intent(getApplicationContext(), ActivityCongressProgramme.class);
          startActivity(home);
        } else {
          result = false;
        }
        return result;
      }
    });
    lytPresentationType.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          // Pressing highlights the row with orange and bold white text; ACTION_CANCEL and
          // ACTION_UP put back the blue text and a transparent background, since alpha 00 makes
          // "#00e87526" fully clear.
          TextView txt = (TextView) findViewById(R.id.txtPresentationType);
          txt.setTextColor(Color.WHITE);
          txt.setTypeface(null, Typeface.BOLD);
          lytPresentationType.setBackgroundColor(Color.parseColor("#e87526"));

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
          TextView txt = (TextView) findViewById(R.id.txtPresentationType);
          txt.setTextColor(Color.parseColor("#0074c9"));
          txt.setTypeface(null, Typeface.NORMAL);
          lytPresentationType.setBackgroundColor(Color.parseColor("#00e87526"));
          result = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          TextView txt = (TextView) findViewById(R.id.txtPresentationType);
          txt.setTextColor(Color.parseColor("#0074c9"));
          txt.setTypeface(null, Typeface.NORMAL);
          lytPresentationType.setBackgroundColor(Color.parseColor("#00e87526"));

          // The chosen type is saved by the opened screen through AppPreferences; nothing is
          // passed in the intent.
          Intent present = new Intent(getApplicationContext(), ActivityFilterPresentationType.class);
          startActivity(present);
        } else {
          result = false;
        }
        return result;
      }
    });
    lytTime.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          // Same press styling as the presentation-type row; the opened screen edits the stored
          // times.
          TextView txt = (TextView) findViewById(R.id.txtTime);
          txt.setTextColor(Color.WHITE);
          txt.setTypeface(null, Typeface.BOLD);
          lytTime.setBackgroundColor(Color.parseColor("#e87526"));

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
          TextView txt = (TextView) findViewById(R.id.txtTime);
          txt.setTextColor(Color.parseColor("#0074c9"));
          txt.setTypeface(null, Typeface.NORMAL);
          lytTime.setBackgroundColor(Color.parseColor("#00e87526"));
          result = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          TextView txt = (TextView) findViewById(R.id.txtTime);
          txt.setTextColor(Color.parseColor("#0074c9"));
          txt.setTypeface(null, Typeface.NORMAL);
          lytTime.setBackgroundColor(Color.parseColor("#00e87526"));

          Intent present = new Intent(getApplicationContext(), ActivityFilterTime.class);
          startActivity(present);
        } else {
          result = false;
        }
        return result;
      }
    });
    lytSessionCat.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          // This row restores to the solid "#f1f1f1" background instead of a transparent one.
          TextView txt = (TextView) findViewById(R.id.txtSessionCat);
          txt.setTextColor(Color.WHITE);
          txt.setTypeface(null, Typeface.BOLD);
          lytSessionCat.setBackgroundColor(Color.parseColor("#e87526"));

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
          TextView txt = (TextView) findViewById(R.id.txtSessionCat);
          txt.setTextColor(Color.parseColor("#0074c9"));
          txt.setTypeface(null, Typeface.NORMAL);
          lytSessionCat.setBackgroundColor(Color.parseColor("#f1f1f1"));
          result = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          TextView txt = (TextView) findViewById(R.id.txtSessionCat);
          txt.setTextColor(Color.parseColor("#0074c9"));
          txt.setTypeface(null, Typeface.NORMAL);
          lytSessionCat.setBackgroundColor(Color.parseColor("#f1f1f1"));

          Intent present = new Intent(getApplicationContext(), ActivityFilterSessionCategory.class);
          startActivity(present);
        } else {
          result = false;
        }
        return result;
      }
    });
    lytSessionNo.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          // Same press styling as the presentation-type row, opening the session-number editor.
          TextView txt = (TextView) findViewById(R.id.txtSessionNo);
          txt.setTextColor(Color.WHITE);
          txt.setTypeface(null, Typeface.BOLD);
          lytSessionNo.setBackgroundColor(Color.parseColor("#e87526"));

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
          TextView txt = (TextView) findViewById(R.id.txtSessionNo);
          txt.setTextColor(Color.parseColor("#0074c9"));
          txt.setTypeface(null, Typeface.NORMAL);
          lytSessionNo.setBackgroundColor(Color.parseColor("#00e87526"));
          result = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          TextView txt = (TextView) findViewById(R.id.txtSessionNo);
          txt.setTextColor(Color.parseColor("#0074c9"));
          txt.setTypeface(null, Typeface.NORMAL);
          lytSessionNo.setBackgroundColor(Color.parseColor("#00e87526"));

          Intent present = new Intent(getApplicationContext(), ActivityFilterSessionNo.class);
          startActivity(present);
        } else {
          result = false;
        }
        return result;
      }
    });
    lytRoom.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          // Like the session-category row, this row restores to "#f1f1f1".
          TextView txt = (TextView) findViewById(R.id.txtRoom);
          txt.setTextColor(Color.WHITE);
          txt.setTypeface(null, Typeface.BOLD);
          lytRoom.setBackgroundColor(Color.parseColor("#e87526"));

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
          TextView txt = (TextView) findViewById(R.id.txtRoom);
          txt.setTextColor(Color.parseColor("#0074c9"));
          txt.setTypeface(null, Typeface.NORMAL);
          lytRoom.setBackgroundColor(Color.parseColor("#f1f1f1"));
          result = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          TextView txt = (TextView) findViewById(R.id.txtRoom);
          txt.setTextColor(Color.parseColor("#0074c9"));
          txt.setTypeface(null, Typeface.NORMAL);
          lytRoom.setBackgroundColor(Color.parseColor("#f1f1f1"));

          Intent present = new Intent(getApplicationContext(), ActivityFilterRoom.class);
          startActivity(present);
        } else {
          result = false;
        }
        return result;
      }
    });
    lytSpeaker.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          // Same press styling as the presentation-type row, opening the speaker editor.
          TextView txt = (TextView) findViewById(R.id.txtSpeaker);
          txt.setTextColor(Color.WHITE);
          txt.setTypeface(null, Typeface.BOLD);
          lytSpeaker.setBackgroundColor(Color.parseColor("#e87526"));

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
          TextView txt = (TextView) findViewById(R.id.txtSpeaker);
          txt.setTextColor(Color.parseColor("#0074c9"));
          txt.setTypeface(null, Typeface.NORMAL);
          lytSpeaker.setBackgroundColor(Color.parseColor("#00e87526"));
          result = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          TextView txt = (TextView) findViewById(R.id.txtSpeaker);
          txt.setTextColor(Color.parseColor("#0074c9"));
          txt.setTypeface(null, Typeface.NORMAL);
          lytSpeaker.setBackgroundColor(Color.parseColor("#00e87526"));

          Intent present = new Intent(getApplicationContext(), ActivityFilterSpeaker.class);
          startActivity(present);
        } else {
          result = false;
        }
        return result;
      }
    });
    btnSearch.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          btnSearch.setTextColor(Color.BLACK);
          btnSearch.setTypeface(null, Typeface.NORMAL);
          btnSearch.setBackgroundColor(Color.WHITE);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
          btnSearch.setTextColor(Color.WHITE);
          btnSearch.setTypeface(null, Typeface.BOLD);
          btnSearch.setBackgroundColor(Color.parseColor("#0074c9"));
          result = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          btnSearch.setTextColor(Color.WHITE);
          btnSearch.setTypeface(null, Typeface.BOLD);
          btnSearch.setBackgroundColor(Color.parseColor("#0074c9"));

          // No extras are sent, because every filter value is already stored in AppPreferences
          // when this starts.
          Intent present = new Intent(getApplicationContext(), ActivityFilterViewSessions.class);
          startActivity(present);
        } else {
          result = false;
        }
        return result;
      }
    });
    btnReset.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          btnReset.setTextColor(Color.BLACK);
          btnReset.setTypeface(null, Typeface.NORMAL);
          btnReset.setBackgroundColor(Color.GRAY);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
          btnReset.setTextColor(Color.WHITE);
          btnReset.setTypeface(null, Typeface.BOLD);
          btnReset.setBackgroundColor(Color.parseColor("#e87526"));
          result = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          btnReset.setTextColor(Color.WHITE);
          btnReset.setTypeface(null, Typeface.BOLD);
          btnReset.setBackgroundColor(Color.parseColor("#e87526"));

          // clear filter settings
          txtPType.setVisibility(View.GONE);
          // With the type filter cleared, every day row becomes available again.
          Day1.setVisibility(View.VISIBLE);
          Day2.setVisibility(View.VISIBLE);
          Day3.setVisibility(View.VISIBLE);
          Day4.setVisibility(View.VISIBLE);
          // Unchecking a checked day fires its listener, which stores false and calls
          // clearFilterIfDaysChanged before resetFilterData runs below. Unchecking eMaterials
          // likewise stores false.
          tglDay1.setChecked(false);
          tglDay2.setChecked(false);
          tglDay3.setChecked(false);
          tglDay4.setChecked(false);
          txtSelectedTime.setVisibility(View.GONE);
          txtSesCat1.setVisibility(View.GONE);
          txtSelectedSessionNo.setVisibility(View.GONE);
          txtSelectedRoom.setVisibility(View.GONE);
          txtSelectedSpeaker.setVisibility(View.GONE);
          emat_available.setChecked(false);
          // Clears the stored filter data after the view changes, so any writes made by the
          // listeners above end up reset as well.
          AppPreferences.resetFilterData();
          showReset = false;
          // Hidden last, because the day and eMaterials listeners fired above may have made Reset
          // visible again.
          btnReset.setVisibility(View.GONE);
          btnSearch.setTextColor(Color.WHITE);
          btnSearch.setTypeface(null, Typeface.BOLD);
          btnSearch.setBackgroundColor(Color.parseColor("#0074c9"));
        } else {
          result = false;
        }
        return result;
      }
    });
  }
}

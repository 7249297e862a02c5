/*
 * Builds one row per order. It finds the order's talk in the local database and adds that talk to
 * the library table if it is missing. It then shows the title, speaker, date and times, and picks
 * one of three PDF buttons: not available, download or view, depending on whether material exists
 * and whether its file is already on external storage. Pressing download swaps in a wait button;
 * on release, if online, an AsyncTask saves the material into obderex/eraedta2014 and then shows
 * the view or download button. The view button opens the saved file through an ACTION_VIEW intent
 * for application/pdf. The pdfURL and pdfName fields are shared by all rows and listeners.
 */
package com.obderex.era_edta_congress.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.Model.Materials;
import com.obderex.era_edta_congress.Model.Order;
import com.obderex.era_edta_congress.Model.Speakers;
import com.obderex.era_edta_congress.Model.Talks;
import com.obderex.era_edta_congress.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Binds Order items to list_item_library rows; list is the ArrayList given to the constructor, and
 * getView reads each row's order from it by position.
 */
public class LibraryAdapter extends ArrayAdapter<Order> {
    final ArrayList<Order> list;
    /**
     * Shared by every row and by both touch listeners, so each bind or touch overwrites them; the
     * listeners re-read the material from the database before use instead of relying on whatever
     * another row left here.
     */
    String pdfURL, pdfName = "";

    public LibraryAdapter(Context context, int idViewResource, ArrayList<Order> objects) {
        super(context, idViewResource, objects);
        list = objects;
    }

    /**
     * convertView may be a recycled row, so every view that matters must be set again on each
     * call; each bind also attaches fresh touch listeners that capture this row's talk list,
     * buttons and storage path.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_library, parent, false);
        }

        // The order becomes the tag of the row and of the webcast button, so code reading those
        // tags gets the Order for this position.
        final Order order = list.get(position);
        final Button PDFnotAvailable = (Button) row.findViewById(R.id.btnPDFnotAvailable);
        final Button PDFdownload = (Button) row.findViewById(R.id.btnPDFdownload);
        final Button PDFview = (Button) row.findViewById(R.id.btnPDFview);
        final Button Webcast = (Button) row.findViewById(R.id.btnWebcast);
        final Button PDFwait = (Button) row.findViewById(R.id.btnPDFwait);
        TextView txtDate = (TextView) row.findViewById(R.id.txtDate);
        final TextView txtTimeFrom = (TextView) row.findViewById(R.id.txtTimeFrom);
        final TextView txtTimeTo = (TextView) row.findViewById(R.id.txtTimeTo);
        TextView title = (TextView) row.findViewById(R.id.txtTalkName);
        final TextView txtSpeaker = (TextView) row.findViewById(R.id.txtSpeakerName);

        DatabaseHelper db = new DatabaseHelper(getContext());
        // Only the first talk returned is used; an empty result leads to the else branch below.
        final ArrayList<Talks> talk = db.getThatTalk(list.get(position).getTalk_id());

        // Root of external storage; material files are both looked up and saved under
        // obderex/eraedta2014 beneath it.
        final String extStorageDirectory = Environment.getExternalStorageDirectory().toString();


        DatabaseHelper db2 = new DatabaseHelper(getContext());
        final DatabaseHelper getMaterial = new DatabaseHelper(getContext());

        // When no talk matches the order, the recycled row keeps its previous texts, but its
        // buttons are reset below.
        if (talk.size() > 0) {
            // Add the talk to the library table if it isn't there yet.
            DatabaseHelper lib1 = new DatabaseHelper(getContext());
            boolean inLibrary = lib1.isItInLibrary(talk.get(0).getTalk_id());
            lib1.close();
            if (!inLibrary) {
                DatabaseHelper lib2 = new DatabaseHelper(getContext());
                lib2.addToLibrary(talk.get(0).getTalk_id(), list.get(position).getOrder_id());
                lib2.close();
            }

            // speaker.get(0) needs at least one speaker for the talk's speaker id; an empty list
            // throws IndexOutOfBoundsException.
            final ArrayList<Speakers> speaker = db2.getThatSpeaker(talk.get(0).getSpeaker_id());
            final ArrayList<Materials> material = getMaterial.getThatMaterial(talk.get(0).getTalk_id());

            String speakerName = speaker.get(0).getLast_name() + " " + speaker.get(0).getName();

            String talkTitle = talk.get(0).getTitle();
            // A stored title holding the text "null" is shown as an empty title.
            if (talkTitle.equals("null")) {
                talkTitle = "";
            }
            String startTime = talk.get(0).getStart_time();
            String endTime = talk.get(0).getEnd_time();

            db.close();

            row.setTag(order);
            Webcast.setTag(order);

            title.setText(talkTitle);
            txtSpeaker.setText(speakerName);

            // Times are stored as full yyyy-MM-dd HH:mm:ss timestamps; a start ending in
            // "09:30:00" is shown as "09:30", and the date line uses dd.MM.yyyy. with a trailing
            // dot. If either value fails to parse, the exception is only printed and the time and
            // date views keep what a recycled row held.
            try {
                SimpleDateFormat toFullDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date timeStart = toFullDate.parse(startTime);
                Date timeEnd = toFullDate.parse(endTime);

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                String shortTimeStart = sdf.format(timeStart);
                String shortTimeEnd = sdf.format(timeEnd);

                txtTimeFrom.setText(shortTimeStart);
                txtTimeTo.setText(shortTimeEnd);

                SimpleDateFormat sdd = new SimpleDateFormat("dd.MM.yyyy.");
                String shortDateSession = sdd.format(timeStart);
                txtDate.setText(shortDateSession);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (material.size() > 0) {
                // The file name is the part of the first material's URL after its last slash:
                // "files/slides/t12.pdf" gives "t12.pdf", and a URL without a slash is used whole
                // because lastIndexOf returns -1.
                pdfURL = material.get(0).getFile_url();
                pdfName = pdfURL.substring(pdfURL.lastIndexOf("/")+1);
                File myFile = new File(extStorageDirectory, "obderex/eraedta2014/" + pdfName);
                // A file already saved under that name shows the view button, otherwise the
                // download button; in each branch exactly one of the three PDF buttons is left
                // visible.
                if (myFile.exists()) {
                    PDFnotAvailable.setVisibility(View.GONE);
                    PDFdownload.setVisibility(View.GONE);
                    PDFview.setVisibility(View.VISIBLE);
                } else {
                    PDFnotAvailable.setVisibility(View.GONE);
                    PDFdownload.setVisibility(View.VISIBLE);
                    PDFview.setVisibility(View.GONE);
                }
            } else {
                // No material for the talk, so only the not-available button is shown.
                PDFnotAvailable.setVisibility(View.VISIBLE);
                PDFdownload.setVisibility(View.GONE);
                PDFview.setVisibility(View.GONE);
            }
        } else {
            // Without a talk there is nothing to download or view, and the webcast button carries
            // this order, not the one the row showed before.
            Webcast.setTag(order);
            PDFnotAvailable.setVisibility(View.VISIBLE);
            PDFdownload.setVisibility(View.GONE);
            PDFview.setVisibility(View.GONE);
        }

        db2.close();
        getMaterial.close();

        // Raw touches are handled instead of clicks: ACTION_DOWN shows the wait button at once and
        // returns true, so the same gesture's ACTION_UP is delivered here too, and that is where
        // the download starts.
        PDFdownload.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // do when button is pressed
                    PDFdownload.setVisibility(View.GONE);
                    PDFwait.setVisibility(View.VISIBLE);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // do when button is released
                    if (Utilities.isInternetAvailable()) {
                        // Only logs the storage state; the download goes ahead whatever it
                        // reports.
                        checkExternalMedia();

                        final DatabaseHelper getMaterial = new DatabaseHelper(getContext());
                        // Re-reads the material for this row's talk because the shared pdfURL may
                        // hold another row's value. The download button is made visible only when
                        // a talk and a material were found, so both get(0) calls had an entry at
                        // bind time.
                        ArrayList<Materials> material = getMaterial.getThatMaterial(talk.get(0).getTalk_id());

                        pdfURL = material.get(0).getFile_url();
                        pdfName = pdfURL.substring(pdfURL.lastIndexOf("/")+1);
                        getMaterial.close();

                        // mkdirs also creates a missing "obderex" parent, which mkdir alone cannot
                        // do.
                        File folder = new File(extStorageDirectory, "obderex/eraedta2014");
                        folder.mkdir();
                        folder.mkdirs();
                        final File pdfFile = new File(folder, pdfName);
                        try {
                            // The empty target file is created before the request; if that fails
                            // the error is only printed, and opening the FileOutputStream below
                            // creates the file or throws.
                            pdfFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The download runs off the main thread; the request address is
                        // Utilities.addressEmat followed by the stored file URL.
                        new AsyncTask<String, String, Boolean>() {
                            @Override
                            protected Boolean doInBackground(String... uri) {
                                try {
                                    FileOutputStream fileOut;

                                    fileOut = new FileOutputStream(pdfFile);
                                    URL url = new URL(uri[0]);
                                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                    urlConnection.setRequestMethod("GET");
                                    urlConnection.setDoOutput(false);
                                    urlConnection.connect();

                                    InputStream inputStream = urlConnection.getInputStream();

                                    int size = 0;
                                    byte[] buffer = new byte[1024];
                                    // now we are reading till end of file..
                                    while ((size = inputStream.read(buffer)) > 0) {
                                        // write each chunk to the file output stream
                                        fileOut.write(buffer, 0, size);
                                    }
                                    fileOut.close();
                                    return true;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // An empty or partial file is removed, so it is not offered for viewing.
                                    pdfFile.delete();
                                    return false;
                                }
                            }

                            // Called on the main thread, so it may change the buttons captured
                            // from getView.
                            @Override
                            protected void onPostExecute(Boolean downloaded) {
                                // Runs after success or after any exception: the wait button is replaced
                                // by the view button, or by the download button again after a failure.
                                PDFwait.setVisibility(View.GONE);
                                (downloaded ? PDFview : PDFdownload).setVisibility(View.VISIBLE);
                            }
                        }.execute(Utilities.addressEmat + pdfURL);
                    } else {
                        // Offline: a message is shown and no file is created or requested.
                        Utilities.Message(getContext(),"Please go online to download the material.");
                    }
                    // ACTION_UP is consumed whether or not a download started; other actions, such
                    // as ACTION_MOVE, return false.
                    return true;
                }
                return false;
            }
        });

        // Same gesture pattern as the download button: ACTION_DOWN is claimed so ACTION_UP
        // arrives, and the file path is rebuilt from the database rather than from the shared
        // fields.
        PDFview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Going to Home Activity.");

                    final DatabaseHelper getMaterial = new DatabaseHelper(getContext());
                    ArrayList<Materials> material = getMaterial.getThatMaterial(talk.get(0).getTalk_id());

                    pdfURL = material.get(0).getFile_url();
                    pdfName = pdfURL.substring(pdfURL.lastIndexOf("/")+1);
                    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                    File file = new File(extStorageDirectory, "obderex/eraedta2014/" + pdfName);
                    getMaterial.close();

                    // Uri.fromFile gives a file: URI for the saved PDF; when no installed app
                    // handles application/pdf, startActivity throws ActivityNotFoundException and
                    // a message is shown instead.
                    Intent pdfIntent = new Intent();
                    pdfIntent.setAction(Intent.ACTION_VIEW);
                    Uri data = Uri.fromFile(file);
                    pdfIntent.setDataAndType(data, "application/pdf");
                    try {
                        getContext().startActivity(pdfIntent);
                    } catch (ActivityNotFoundException e) {
                        Utilities.Message(getContext(), "No app to open PDF files was found.");
                    }
                    return true;
                }
                return false;
            }
        });

        return row;
    }

    /**
     * Maps the external storage state to readable and writable flags and logs them: MEDIA_MOUNTED
     * sets both, MEDIA_MOUNTED_READ_ONLY sets only readable, and any other state sets neither.
     * Nothing is returned or stored, so callers are not stopped by it.
     */
    private void checkExternalMedia() {
        boolean mExternalStorageAvailable;
        boolean mExternalStorageWriteable;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // Can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // Can't read or write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        Log.d("EDTA", "External Media: readable = " + mExternalStorageAvailable + ", writable = " + mExternalStorageWriteable);

    }
}

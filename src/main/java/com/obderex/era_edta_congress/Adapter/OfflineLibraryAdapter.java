/*
 * Fills the same list_item_library rows as the online library list, but from Library records and
 * without touch handling or downloads. For each record it looks up the talk, its speaker and its
 * first material in the local database. It shows title, speaker, date and times, and tags the row
 * and all four buttons with the record. It shows one of the PDF buttons depending on whether the
 * material's file exists on external storage.
 */
package com.obderex.era_edta_congress.Adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.Library;
import com.obderex.era_edta_congress.Model.Materials;
import com.obderex.era_edta_congress.Model.Speakers;
import com.obderex.era_edta_congress.Model.Talks;
import com.obderex.era_edta_congress.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OfflineLibraryAdapter extends ArrayAdapter<Library> {
    /**
     * The ArrayList given to the constructor; rows are read from it by position.
     */
    final ArrayList<Library> list;

    public OfflineLibraryAdapter(Context context, int idViewResource, ArrayList<Library> objects) {
        super(context, idViewResource, objects);
        list = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is only changed when a talk is found, so a record without a talk keeps
        // the previous row's texts, button states and tags.
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_library, parent, false);
        }

        Library order = list.get(position);
        Button btnPDFnotAvailable = (Button) row.findViewById(R.id.btnPDFnotAvailable);
        Button btnPDFdownload = (Button) row.findViewById(R.id.btnPDFdownload);
        Button btnPDFview = (Button) row.findViewById(R.id.btnPDFview);
        Button btnWebcast = (Button) row.findViewById(R.id.btnWebcast);

        DatabaseHelper db = new DatabaseHelper(getContext());
        ArrayList<Talks> talk = db.getThatTalk(list.get(position).getTalk_id());

        DatabaseHelper db2 = new DatabaseHelper(getContext());
        DatabaseHelper getMaterial = new DatabaseHelper(getContext());

        if (talk.size() > 0) {
            // speaker.get(0) needs at least one speaker for the talk's speaker id, otherwise
            // IndexOutOfBoundsException is thrown.
            ArrayList<Speakers> speaker = db2.getThatSpeaker(talk.get(0).getSpeaker_id());
            ArrayList<Materials> material = getMaterial.getThatMaterial(talk.get(0).getTalk_id());

            String speakerName = speaker.get(0).getLast_name() + " " + speaker.get(0).getName();

            String talkTitle = talk.get(0).getTitle();
            // A title stored as the literal text "null" is shown as empty.
            if (talkTitle.equals("null")) {
                talkTitle = "";
            }
            String startTime = talk.get(0).getStart_time();
            String endTime = talk.get(0).getEnd_time();

            db.close();

            // Every button carries the record as its tag, so code reading a button's tag gets the
            // Library item of its row.
            row.setTag(order);
            btnWebcast.setTag(order);
            btnPDFnotAvailable.setTag(order);
            btnPDFdownload.setTag(order);
            btnPDFview.setTag(order);

            TextView txtDate = (TextView) row.findViewById(R.id.txtDate);
            TextView txtTimeFrom = (TextView) row.findViewById(R.id.txtTimeFrom);
            TextView txtTimeTo = (TextView) row.findViewById(R.id.txtTimeTo);
            TextView title = (TextView) row.findViewById(R.id.txtTalkName);
            TextView txtSpeaker = (TextView) row.findViewById(R.id.txtSpeakerName);

            title.setText(talkTitle);
            txtSpeaker.setText(speakerName);

            // Start and end are parsed as yyyy-MM-dd HH:mm:ss and shown as HH:mm, and the date
            // uses dd.MM.yyyy. with a trailing dot; a parse failure is only printed.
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
                // The file name comes from the material's name, not its URL: ".pdf" is appended,
                // the whole is lowercased and all whitespace removed, so "Talk Slides" becomes
                // "talkslides.pdf". LibraryAdapter uses the last segment of the file URL instead,
                // so both find the same file only when those two names agree.
                String pdfName = material.get(0).getName().concat(".pdf").toLowerCase().replaceAll("\\s+","");
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File myFile = new File(extStorageDirectory, "obderex/eraedta2014/" + pdfName);
                // Exactly one of the three PDF buttons is left visible, chosen by whether that
                // file exists.
                if (myFile.exists()) {
                    btnPDFnotAvailable.setVisibility(View.GONE);
                    btnPDFdownload.setVisibility(View.GONE);
                    btnPDFview.setVisibility(View.VISIBLE);
                } else {
                    btnPDFnotAvailable.setVisibility(View.GONE);
                    btnPDFdownload.setVisibility(View.VISIBLE);
                    btnPDFview.setVisibility(View.GONE);
                }
            } else {
                btnPDFnotAvailable.setVisibility(View.VISIBLE);
                btnPDFdownload.setVisibility(View.GONE);
                btnPDFview.setVisibility(View.GONE);
            }
        }

        db.close();
        db2.close();
        getMaterial.close();


        return row;
    }
}

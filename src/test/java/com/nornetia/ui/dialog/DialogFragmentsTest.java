/*
 * Robolectric tests for three dialog fragments made by their builders: two list dialogs and one
 * text dialog. Each test builds a fragment on a set-up activity and idles the main looper so the
 * fragment's AlertDialog exists. It then clicks the list or a button. The listeners write what
 * they receive into the one-slot mResult array, and the assertions read that slot. JUnit makes a
 * new instance for each test method, so the slot starts as null in every test.
 */
package com.nornetia.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.nornetia.model.booking.BookingCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogFragmentsTest {

    /**
     * A field initializer, so each test gets a newly created, started and resumed activity, which
     * the builders take as their context.
     */
    private final AppCompatActivity mActivity = Robolectric.setupActivity(AppCompatActivity.class);
    /**
     * A one-element array, so that anonymous listeners and lambdas can hand a value back to the
     * test; it stays null until a listener writes to it.
     */
    private final String[] mResult = new String[1];

    /**
     * Idles the main looper before reading the fragment's dialog, so any work the builder queued
     * there has run; the cast expects the dialog to be an AlertDialog.
     */
    private static AlertDialog shown(AppCompatDialogFragment fragment) {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) fragment.getDialog();
    }

    private static void choose(AppCompatDialogFragment fragment, int position) {
        ListView list = shown(fragment).getListView();
        // The row view comes from the adapter, and position is passed as both the position and the
        // id, so the list's item click listener fires as it would for a user tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Only onChoiceSelected records anything: the position as a decimal string, so position 4
     * becomes "4", which the first test parses back.
     */
    private final ListDialogFragment.OnActionDialogSelectedListener mListListener = new ListDialogFragment.OnActionDialogSelectedListener() {
        @Override
        public void onChoiceSelected(int position) {
            mResult[0] = Integer.toString(position);
        }

        @Override
        public void onCancelClick() {
        }

        @Override
        public void onClearClick() {
        }
    };

    @Test
    public void listDialogsGiveTheChosenEntryOrAction() {
        // Chooses row 4 of the diet dialog; fromInteger maps the recorded index back to an entry,
        // and that entry is expected to be FOOD_BY_BARCODE.
        choose(new DiaryDietDialogFragment.Builder(mActivity).setOnActionDialogSelectedListener(mListListener).create(), 4);
        assertEquals(DiaryDietDialogFragment.DiaryDietEntry.FOOD_BY_BARCODE, DiaryDietDialogFragment.DiaryDietEntry.fromInteger(Integer.parseInt(mResult[0])));

        // Only the calendars that have a link are listed, and the action keeps its own value.
        BookingCalendar calendar = new BookingCalendar();
        // Only the outlook field of the calendar is set, so a single row is expected.
        calendar.outlook = "https://outlook.example/event";
        ListDialogFragment dialog = new BookingDialogFragment.Builder(mActivity, calendar)
                .setOnActionDialogSelectedListener(action -> mResult[0] = BookingDialogFragment.getAction(action).name()).create();
        // A count of 1 shows that the calendar fields left unset add no rows.
        assertEquals(1, shown(dialog).getListView().getAdapter().getCount());
        // Row 0 is the only row; getAction maps the value the listener receives to an enum, and
        // its name, OUTLOOK, goes into mResult.
        choose(dialog, 0);
        assertEquals("OUTLOOK", mResult[0]);
    }

    @Test
    public void textDialogRefusesATextShorterThanTheMinimum() {
        // The minimum is one character; the error message id points at a platform string resource.
        TextDialogFragment dialog = new TextDialogFragment.Builder(mActivity).setMinChars(1).setErrorMinCharsResId(android.R.string.cancel)
                .setOnActionDialogSelectedListener(new TextDialogFragment.OnActionDialogSelectedListener() {
                    @Override
                    public void onPositiveClick(String value) {
                        mResult[0] = value;
                    }

                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                }).create();
        AlertDialog alertDialog = shown(dialog);
        EditText editText = alertDialog.findViewById(android.R.id.edit);
        assertNotNull(editText);
        // The field is still empty, so OK must not reach onPositiveClick: mResult stays null and
        // the dialog stays open.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(mResult[0]);
        assertTrue(alertDialog.isShowing());
        // Five characters meet the minimum, so the second click delivers the text to the listener.
        editText.setText("Lunch");
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Lunch", mResult[0]);
    }
}

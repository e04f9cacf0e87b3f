/*
 * Drives the submit form through the UI. openForm launches the app to home and taps Add Group.
 * Each test then fills in the form and checks either the validation errors or that the new group
 * appears in the chosen category's list after a fresh launch.
 */
package com.pelvero.groupslinkforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.pelvero.groupslinkforwhatsapp.Activity.HomeActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AddGroupTest extends AppTest {

    private static Activity openForm() throws Exception {
        StartApp.launch(HomeActivity.class).findViewById(R.id.txtAddGroup).performClick();
        return StartApp.next();
    }

    @Test
    public void aSubmittedGroupIsListedUnderTheChosenCategory() throws Exception {
        // The index 2 picked below is Jobs, the third category in the server's order Friends,
        // Study, Jobs.
        Activity form = openForm();
        ((Spinner) form.findViewById(R.id.spinnercat)).setSelection(2);
        EditText name = form.findViewById(R.id.txtName);
        EditText link = form.findViewById(R.id.txtLink);
        name.setText("Night Shift");
        link.setText("https://chat.whatsapp.com/jobs02");
        form.findViewById(R.id.txtAdd).performClick();
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for both fields to be cleared after the confirmation is accepted makes sure the
        // submit finished before home is launched again.
        StartApp.waitFor(() -> name.length() + link.length() == 0);

        RecyclerView list = openCategory("Jobs").findViewById(R.id.listCategory);
        StartApp.waitFor(() -> list.getChildCount() == 2);
        // Jobs already holds Remote Jobs, so the new group follows it as the second row.
        assertEquals(Arrays.asList("Remote Jobs", "Night Shift"), rows(list));
    }

    @Test
    public void theNameThenTheLinkMustBeGiven() throws Exception {
        Activity form = openForm();
        EditText name = form.findViewById(R.id.txtName);
        EditText link = form.findViewById(R.id.txtLink);
        // With both fields empty, only the name is flagged. The link is checked only once a name
        // is given.
        form.findViewById(R.id.txtAdd).performClick();
        assertEquals("Please Enter Group Name", name.getError());
        assertNull(link.getError());
        name.setText("Night Shift");
        form.findViewById(R.id.txtAdd).performClick();
        assertEquals("Please Enter Group Link", link.getError());
        // No dialog at any point means neither tap got past validation to the confirmation dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
